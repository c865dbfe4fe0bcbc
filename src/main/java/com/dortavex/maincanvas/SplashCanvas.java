/*
 * Full-screen splash whose constructor schedules a Timer running RepaintTask at once and then
 * every second; each paint advances frameCount. The first two paints show the logo on black, later
 * ones the scaled splash image with one frame of the name sprite picked by the language index, and
 * paints after delayFrames add a hint bar in that language. A key or touch after that point asks
 * GameMidlet to show the main menu and cancels the timer.
 */
package com.dortavex.maincanvas;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import smapps.TouchSupport;

import unnamed.ImageScaler;

public final class SplashCanvas extends Canvas {

    private int screenHeight;
    private int screenWidth;

    private Timer timer;
    private static Image splashImage;
    private Image logoImage;
    private Image nameImage;
    private int nameX,
            nameY;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int frameCount = 0;
    /**
     * Gates input and the hint bar together with frameCount; the constructor also sets it true.
     */
    public boolean ready = false  ;
    /**
     * Key and touch input are ignored and no hint bar is drawn until frameCount passes this value,
     * that is, until the sixth paint.
     */
    private int delayFrames = 5;
    private Sprite nameSprite;

    public SplashCanvas(GameMidlet midlet, boolean bl) {
        setFullScreenMode(true);
        this.ready = true;
        screenHeight = getHeight();
        screenWidth = getWidth();
        try {
            splashImage = Image.createImage("/res/splash/splash.png");
            logoImage = Image.createImage("/res/splash/main.png");
            nameImage = Image.createImage("/res/menu/name.png");
            if (screenHeight < 200) {
                // The name image holds 15 frames stacked vertically; on short screens each frame
                // is scaled to 16% of the height, so 160 pixels gives 25 per frame and a 375-pixel
                // strip.
                nameImage = ImageScaler.scaleImage(nameImage, getWidth(),
                        ((getHeight() * 16) / 100) * 15);
            }
            nameSprite = new Sprite(nameImage, nameImage.getWidth(),
                    nameImage.getHeight() / 15);
            System.out.println("scale image");
            splashImage = ImageScaler.scaleImage(splashImage, getWidth(),
                    getHeight());
            screenHeight = getHeight();
            // Centers the sprite horizontally; the default reference pixel is the top-left corner,
            // so the sprite sits 10 pixels from the top.
            nameX = (screenWidth - nameImage.getWidth()) / 2;
            nameY = 10;
        } catch (Exception e) {
            System.out.println("ldcanvas=" + e.getMessage());
        }
        showLoadingScreen();
    }

    private void showLoadingScreen() {
        // The null check keeps a canvas to a single scheduled timer; stopTimer clears the field
        // again.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new RepaintTask(this), 0, 1000);
        }

    }

    private void stopTimer() {
        System.out.println("call logo");
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public final void paint(Graphics g) {
        g.setFont(font);
        frameCount = frameCount + 1;
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (splashImage != null && frameCount > 2) {
            g.drawImage(splashImage, getWidth() / 2, 0,
                    Graphics.HCENTER | Graphics.TOP);
            // selectedIndex selects both the sprite frame and the hint string, so it must stay
            // below 15.
            nameSprite.setFrame(LanguageScreen.selectedIndex);
            nameSprite.setRefPixelPosition(nameX, nameY);

            nameSprite.paint(g);

        }
        if (frameCount <= 2 && logoImage != null) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(logoImage, getWidth() / 2, getHeight()/2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
        if (ready && frameCount > delayFrames) {
        	// Screens wider than 128 get a taller bar: with a 14-pixel font on a 320-pixel screen
        	// the bar starts at y 286, is 34 high, and the text sits one pixel below its top.
        	if (screenWidth > 128) {
				g.setColor(0);
				g.fillRect(0, screenHeight - (font.getHeight() + 20),
						screenWidth, font.getHeight() + 20);
				g.setColor(0xffffff);
				g.drawString(ScanStrings.hints[LanguageScreen.selectedIndex],
						screenWidth / 2, screenHeight
								- (font.getHeight() + 19),
						Graphics.HCENTER | Graphics.TOP);
			} else {
				g.setColor(0);
				g.fillRect(0, screenHeight - (font.getHeight() + 5),
						screenWidth, font.getHeight() + 5);
				g.setColor(0xffffff);
				g.drawString(ScanStrings.hints[LanguageScreen.selectedIndex],
						screenWidth / 2, screenHeight
								- (font.getHeight() + 4),
						Graphics.HCENTER | Graphics.TOP);
			}
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Touch is flagged as available on the first press, even before input is accepted.
        TouchSupport.setTouchEnabled(true);
        if (frameCount > delayFrames && ready) {
            GameMidlet.mobj.callMainCanvas();
            stopTimer();
            // Drops the images once the menu is up; splashImage is static, so the shared reference
            // goes too.
            splashImage = null;
            logoImage = null;
        }
    }

    protected final void keyPressed(int i) {
        // Key presses take the same path as touch but leave the images referenced.
        if (frameCount  > delayFrames && ready ) {
            GameMidlet.mobj.callMainCanvas();
            stopTimer();

        }
    }

}
