/*
 * Word-wraps a string into lines and draws a vertically scrolled window of them beside a
 * proportional thumb. Call setTextDimensions before setText, because wrapping and thumb size use
 * textWidth and textHeight; setPosition places the view. scrollUp and scrollDown move the offset
 * by 25 px, clamped to the content. paint translates and clips the Graphics, then undoes both
 * translations.
 */
package com.dortavex.maincanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextScroller {

	public int scrollBarWidth = 4;

	public int padding = 1;

	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	private int textColor = 0xffffff;

	int inset = 1;

	private int lineSpacing = 2;

	int viewWidth = 0;

	int viewHeight = 0;

	int textWidth = 0;

	int textHeight = 0;

	/**
	 * Pixels of content above the view, kept within 0..max(0, contentHeight - textHeight).
	 */
	private int scrollOffset = 0;

	/**
	 * Number of lines times font height plus lineSpacing.
	 */
	private int contentHeight = 0;

	private String lines[] = null;

	private int originX;

	private int originY;

	public final void setPosition(int x, int y) {
		originX = x;
		originY = y;

	}

	// the text area is the view minus padding, inset and scroll bar
	public final void setTextDimensions(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		// Example: width 230 gives textWidth 230 - 2 - 2 - 4 = 222.
		textWidth = width - 2 * padding - 2 * inset - scrollBarWidth;
		textHeight = height - 2 * padding - 2 * inset;
	}

	public final void paint(Graphics g) {

		// The translations are reversed at the end so the caller's origin is kept; the clip is
		// left at the view size.
		g.translate(originX, originY);

		// first draw the text viewport 
		g.setColor(textColor);
		g.setFont(font);

		g.translate(padding + inset, padding + inset);
		// Lines scrolled partly out are cut at the text area's edges.
		g.setClip(0, 0, textWidth, textHeight);

		if (lines != null) {
			// Line i is drawn at i * (font height + 2) minus the scroll offset.
			for (int i = 0; i < lines.length; i++)
				g.drawString(lines[i], 0, i * (font.getHeight() + lineSpacing)
						- scrollOffset, Graphics.TOP | Graphics.LEFT);
		}

		// Widens the clip to the whole view so the thumb, right of textWidth, is visible.
		g.setClip(0, 0, viewWidth, viewHeight);

		// set the position and size of the thumb
		if (thumbHeight < (viewHeight - 15)) {
			g.setColor(thumbColor);
			g.fillRect(textWidth, thumbY, scrollBarWidth, thumbHeight);

		}
		g.translate(-(padding + inset), -(padding + inset));
		g.translate(-originX, -originY);

	}

	public final void scrollDown() {
		this.scrollBy(25);
	}

	public final void scrollUp() {
		this.scrollBy(-25);
	}

	private void scrollBy(int rel) {
		// adjust scroll offset
		scrollOffset += rel;

		// Example: content 400 and textHeight 200 cap the offset at 200; content shorter than the
		// view pins it at 0.
		if (scrollOffset < 0)
			scrollOffset = 0;
		else if (scrollOffset > contentHeight - textHeight) {

			scrollOffset = Math.max(0, contentHeight - textHeight);
		}

		// Example: textHeight 200, offset 100 and content 400 give thumbY 50. No text counts as
		// a content height of 1.
		thumbY = textHeight * scrollOffset / Math.max(1, contentHeight);
	}

	private int thumbHeight = 0;

	private int thumbY = 0;

	private int thumbColor = 0xff;

	public final void setText(String text) {

		int start = 0;
		// A '!' right after a space forces a break: the word before it ends the line and the '!'
		// is skipped.
		String marker = "";
		String newLineStr = "!";

		Vector strings = new Vector();

		StringBuffer sb = new StringBuffer();
		int pos, width_total = 0;
		// Text with no space is one word ending at its end; text must be non-null or indexOf
		// throws.
		if ((pos = text.indexOf(' ')) == -1)
			pos = text.length();
		int width_space = font.stringWidth(" ");
		int nextLineWidth;

		while (pos != -1) {

			String thisWord = text.substring(start, pos);

			marker = "";
			// Empty when the space is the last character, so no break is forced there.
			if (pos < text.length() - 1)
				marker = text.substring(pos + 1, pos + 2);


			nextLineWidth = font.stringWidth(thisWord);

			width_total += nextLineWidth;

			if (sb.length() > 0)
				width_total += width_space;

			if (sb.length() > 0 && width_total > textWidth
					|| newLineStr.equalsIgnoreCase(marker)) {
				if (newLineStr.equalsIgnoreCase(marker)) {
					if (sb.length() > 0) {
						sb.append(' ');
					}
					sb.append(thisWord);

				}
				strings.addElement(sb.toString());
				sb.setLength(0);

				if (!newLineStr.equalsIgnoreCase(marker))
					sb.append(thisWord);

				// The new line's running width restarts at the carried word's width, or 0 after a
				// forced break.
				width_total = sb.length() > 0 ? nextLineWidth : 0;
			} else {
				if (sb.length() > 0) {
					sb.append(' ');

				}
				sb.append(thisWord);
			}

			if (pos == text.length())
				break;

			// After a forced break, the next word starts past both the space and the '!'.
			if (newLineStr.equalsIgnoreCase(marker)) {
				start = pos + 2;

			} else
				start = pos + 1;

			if ((pos = text.indexOf(' ', start)) == -1)
				pos = text.length();

		}

		if (sb.length() > 0) {
			strings.addElement(sb.toString());

		}

		lines = new String[strings.size()];
		strings.copyInto(lines);

		// Example: 20 lines of a 10 px font take 20 * 12 = 240 px.
		contentHeight = lines.length * (lineSpacing + font.getHeight());

		// Thumb height is textHeight squared over contentHeight, capped at textHeight. Example:
		// 200 visible of 400 gives 100. Empty text gets the full height, which is not drawn.
		thumbHeight = Math.min(textHeight, textHeight * textHeight
				/ Math.max(1, contentHeight));

		// New text always starts scrolled to the top.
		thumbY = 0;
		scrollOffset = 0;

	}

}
