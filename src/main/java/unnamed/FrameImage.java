/*
 * Pairs an image with an integer index; both fields are public and mutable.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class FrameImage {
	public Image image;
	public int index;

	public FrameImage(Image image, int index) {
		this.image = image;
		this.index = index;
	}
}
