/*
 * Resizes an image by nearest-neighbour sampling over its ARGB pixel array and returns a new image
 * with alpha, or returns the source image unchanged if any Exception or Error is thrown.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageScaler {
    
    public static Image scaleImage(Image src, int dstWidth, int dstHeight) {
        Image dst = null;
        int srcWidth, srcHeight;
   try{
        srcWidth = src.getWidth();
        srcHeight = src.getHeight();
    
        int srcRGB[] = new int[srcWidth * srcHeight];
        src.getRGB(srcRGB, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int dstRGB[] = new int[dstWidth * dstHeight];
        for (int y = 0; y < dstHeight; y++) {
            int line = y * dstWidth;
            // Integer division picks the source row: with srcHeight 320 and dstHeight 160,
            // destination row 3 reads source row 6.
            int srcLine = (y * srcHeight / dstHeight) * srcWidth;
            for (int x = 0; x < dstWidth; x++) {
                dstRGB[x + line] = srcRGB[(x * srcWidth / dstWidth) + srcLine];
            }
        }
        dst = Image.createRGBImage(dstRGB, dstWidth, dstHeight, true);
   
    }catch(Exception e){ return src; }
    catch (Error ee){ return src; }
        return dst;
    }
}
