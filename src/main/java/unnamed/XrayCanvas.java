/*
 * Runs a full-screen X-ray mini game driven by a Timer that runs an UpdateTask every 100 or 150
 * ms, while key, touch and command events move it between screens. On the menu the player picks
 * one of two icons, which loads that platform's frames; on the ray screen a four-frame sprite
 * bounces between 30% and 80% of the screen height until four turnarounds count as a catch. The
 * canvas then shows a still X-ray with an animated wait message, steps through the loaded frames
 * and hands the whole screen to an overlay. The static screenState and skipCode carry the current
 * screen and the screen to return to, and soundTrack records the last sound requested so that
 * playTrack runs once per change.
 */
package unnamed;

import com.dortavex.maincanvas.GameMidlet;
import com.dortavex.maincanvas.LanguageScreen;
import com.dortavex.maincanvas.MainMenuCanvas;
import com.dortavex.maincanvas.ScanStrings;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import smapps.Overlay;
import smapps.OverlayListener;

/**
 * Main game Java Canvas.
 *
 */
public final class XrayCanvas extends Canvas implements CommandListener, OverlayListener {

    /**
     * Holds 0 to 3, matching the state fields below, or 6 while the full-screen overlay owns the
     * display; as a static field it is shared by every canvas, so a new canvas starts on whatever
     * screen the last one left.
     */
    private static int screenState = 0;
    private int stateMenu = 0;
    private int stateRay = 1;
    private int stateClear = 2;
    private int stateOver = 3;
    /**
     * Static, so a new canvas can stop the updates of the one before it.
     */
    private static Timer timer;
    private static int screenHeight;
    private static int screenWidth;
    /**
     * Screen to switch to once the full-screen overlay ends: 1 means the ray screen, 2 the
     * game-over screen; applySkipCode sets it to -1 after use.
     */
    private static int skipCode;
    private Image backIcon;// back button icon image
    private Image tryAgainImage;// try again button image
    Image currentFrame;// current X-ray due to hitting Ray
    private Image rayImage,//ray sprite image
            rayImage2;//sudden ray graphics
    private Image bgImage,
            frameImage,
            platformImage,//first x-ray image shown when the ray is caught
            modeImage;
    /**
     * Sprite for Ray in X-ray
     */
    private Sprite raySprite;
    /**
     * Filled by loadPlatform when a platform is chosen, emptied by resetState; after a catch,
     * update shows them in index order.
     */
    private Image[] platformFrames = new Image[2];
    private Image[] iconImages = new Image[2];
 /**
  * Code of the last sound requested: 0 stops the current sound, 1 to 6 each start a track in
  * playTrack; every caller first checks for a different value so a repeating tick does not restart
  * the same track.
  */
 private int soundTrack;
    /**
     * Path of the sound file to play
     */
    String soundPath = "";
    private int rayX; //x position of ray
    private int rayY; //y position of ray
    private int rayStartY; // the intial y position of ray sprite
    private int rayMaxY; // the final y position of ray sprite
    /**
     * Starts at -100, above the visible area, and moves down 30 pixels per update once hitCount
     * passes 2.
     */
    private int rayDropY; //drop position of ray
    private int spriteFrame; //Sprite frame for ray
    /**
     * False while the ray moves down toward rayMaxY, true while it moves back up toward rayStartY.
     */
    private boolean rayPhase;
    private boolean rayStarted;
    private boolean caught;
  
    private boolean showRayEffect;
    private boolean gameOver;
    /**
     * Counts turnarounds at either end of the ray's travel; 3 shows the drop effect and 4 means
     * caught.
     */
    private int hitCount;
    /**
     * Counts update ticks spent on the wait message before the next platform frame is shown.
     */
    private int textTimer;
    private int platformIndex;
    private String dots = ".";
    private String[] platformNames = {"hand", "head"};
    private int iconX;
    private int iconY;
    private int iconSpacing;
    /**
     * Index into iconImages; set to -1 when a touch on the menu misses every icon.
     */
    private int selectedIcon;
    /**
     * Both the menu label and the wait message use this font, and the label's position and backing
     * box come from its height and string width.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private Overlay overlay;
    private Command backCommand;
    SoundManager soundManager = new SoundManager(GameMidlet.mobj);
    private boolean ready;

    /**
     * Constructs Game Canvas
     * <p>
     * <b>NOTE:</b> Load and initialize all your assets in this constructs. As
     * Constructor will call first in LifeCycle of this Class.
     */
    public XrayCanvas() {
        // Full-screen mode is set before the size is read so the cached width and height cover the
        // whole display.
        setFullScreenMode(true);
        screenHeight = getHeight();
        screenWidth = getWidth();
        overlay = Overlay.create(GameMidlet.mobj, getWidth(),
                getHeight(), this, this, GameMidlet.passFlag);
        try {

            backIcon = Image.createImage("/res/menu/back.png");
            tryAgainImage = Image.createImage("/res/menu/tryagain.png");
            rayImage = Image.createImage("/res/game/ray.png");
            rayImage2 = Image.createImage("/res/game/ray2.png");
            bgImage = Image.createImage("/res/game/bg.png");
            frameImage = Image.createImage("/res/game/frame.png");
            platformImage = Image.createImage("/res/game/xrayplat/0.png");
            modeImage = Image.createImage("/res/game/mode.png");
            for (int i = 0; i < iconImages.length; i++) {
                iconImages[i] = Image.createImage("/res/game/icon/" + i + ".png");
            }
            // Art is used at its own size only on a 240x320 screen; on any other size the
            // background, frame overlay and first X-ray are stretched to the screen.
            if (screenWidth != 240 || screenHeight != 320) {
                bgImage = ImageScaler.scaleImage(bgImage, screenWidth, screenHeight);
                frameImage = ImageScaler.scaleImage(frameImage, screenWidth, screenHeight);
                 platformImage = ImageScaler.scaleImage(platformImage, screenWidth, screenHeight);
               
            }
            // On screens shorter than 240 pixels the smaller images are sized as percentages of
            // the screen: on 176x208 each icon becomes 45x41 (26% of 176, 20% of 208, integer
            // division).
            if (screenHeight < 240) {
                for (int i = 0; i < iconImages.length; i++) {
                    iconImages[i] = ImageScaler.scaleImage(iconImages[i], 26 * screenWidth / 100, 20 * screenHeight / 100);
                }

                backIcon = ImageScaler.scaleImage(backIcon, 14 * screenWidth / 100, 11 * screenHeight / 100);
                tryAgainImage = ImageScaler.scaleImage(tryAgainImage, 14 * screenWidth / 100, 11 * screenHeight / 100);
                // The ray strip holds four frames stacked vertically, so the height is four times
                // 8% of the screen: on a 208-pixel screen, 208*8/100 = 16, times 4 gives 64.
                rayImage = ImageScaler.scaleImage(rayImage, screenWidth, screenHeight * 8 / 100 * 4);
                rayImage2 = ImageScaler.scaleImage(rayImage2, screenWidth, screenHeight * 15 / 100);
            }
            // Each frame is the full strip width and a quarter of its height, giving the four
            // frames paint cycles through with spriteFrame.
            raySprite = new Sprite(rayImage, rayImage.getWidth(), rayImage.getHeight() / 4);

        } catch (IOException ex) {
            // A missing resource is only printed; construction carries on with whatever images did
            // load.
            ex.printStackTrace();
        }
        // When this GameMidlet flag is set, a BACK command is added, and commandAction turns it
        // into the right soft key code -7.
        if (GameMidlet.ASHA_501) {
            backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(backCommand);
            this.setCommandListener(this);
        }
        resetState();
        /**
         * Adding repaint() task in Timer as schedule to repaint() canvas in
         * specific times.
         */
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        UpdateTask updateTask = new UpdateTask(this);
        if (screenHeight >= 240) {
            timer.schedule(updateTask, 0, 100);
        } else {
            timer.schedule(updateTask, 0, 150);
        }

    }

    /**
     * Loads one frame per entry of platformNames, which has as many entries as platformFrames,
     * from the folder named by platform, so platform must be 0 or 1; each frame is stretched like
     * the background, and a frame that fails to load leaves its slot null.
     */
    private void loadPlatform(int platform) {
        for (int i = 0; i < platformNames.length; i++) {
            try {
                platformFrames[i] = Image.createImage("/res/game/xrayplat/" + platformNames[platform] + "/" + i + ".png");
                if (screenWidth != 240 || screenHeight != 320) {
                    platformFrames[i] = ImageScaler.scaleImage(platformFrames[i], screenWidth, screenHeight);
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Puts the ray screen back to its starting layout; it reads rayImage and iconImages, so it
     * must run after they load, and it leaves hitCount, textTimer, dots, selectedIcon, screenState
     * and soundTrack unchanged.
     */
    private void resetState() {
        gameOver = false;
        showRayEffect = false;
        caught = false;
        rayStarted = false;
        rayPhase = false;
        currentFrame = null;
        platformIndex = 0;
        // On a 320-pixel screen the ray starts at y 96 and turns back at y 256.
        rayY = rayStartY = (30 * screenHeight) / 100;
        rayMaxY = (80 * screenHeight) / 100;
        rayX = (screenWidth - rayImage.getWidth()) / 2;
        rayDropY = -100;
        iconX = (screenWidth - iconImages[0].getWidth()) / 2;
        iconY = (30 * screenHeight) / 100;
        // Vertical step from one icon to the next: icon height plus a gap of 2% of the screen
        // height.
        iconSpacing = (2 * screenHeight) / 100 + iconImages[0].getHeight();
        for (int i = 0; i < platformFrames.length; i++) {

            // The frames are dropped so the next round gets the set that loadPlatform loads for
            // the newly chosen platform.
            if (platformFrames[i] != null) {
                platformFrames[i] = null;

            }

        }
    }

    /**
     * All the rendering part and logical representation of graphics will place
     * inside this. This method is called by repaint method timely.
     * <b>paint()</b> is the one of more important method. So Take care as less
     * as possible about implementation and logic inside paint().
     * <p>
     * Use Graphics() as you want to draw on phone screen.
     */
    protected final void paint(Graphics g) {

        overlay.attach(this);
        g.drawImage(bgImage, 0, 0, 0);

        if (screenState == stateMenu) {
            g.drawImage(modeImage, screenWidth / 2, iconY - (modeImage.getHeight() + 20), Graphics.HCENTER | Graphics.TOP);
            String s = ScanStrings.targets[LanguageScreen.selectedIndex];
            // Local copy shadows the field so the label sits just above the first icon, one pixel
            // clear of it.
            int iconY = this.iconY - (font.getHeight() + 1);
            int x = (screenWidth - font.stringWidth(s)) / 2;
            System.out.println("SW=" + screenWidth);
            System.out.println("font.stringWidth(s)" + font.stringWidth(s));
            g.setColor(0x0000FF);
            // A blue box exactly the size of the text sits behind the grey label.
            g.fillRect(x, iconY, font.stringWidth(s), font.getHeight());
            g.setColor(0xc0c0c0);
            g.drawString(s, x, iconY, 0);
            int y = this.iconY;
            for (int i = 0; i < iconImages.length; i++) {
                g.drawImage(iconImages[i], iconX, y, 0);
                // The selected icon gets two white outlines one pixel apart, giving a two-pixel
                // border.
                if (i == selectedIcon) {
                    g.setColor(0xffffff);
                    g.drawRect(iconX, y, iconImages[0].getWidth(), iconImages[0].getHeight());
                    g.drawRect(iconX - 1, y - 1, iconImages[0].getWidth() + 2, iconImages[0].getHeight() + 2);
                }
                y += iconSpacing;
            }
        } else if (screenState == stateRay) {
            // currentFrame stays null until the ray is caught, so before that only the sprite
            // branch below draws anything.
            if (currentFrame != null) {
                g.drawImage(currentFrame, 0, 0, 0);
                if (caught && !gameOver) {
                    g.setColor(0xff0000);
                    String waitMessage = ScanStrings.waitMessages[LanguageScreen.selectedIndex];
                    int messageX = (screenWidth - font.stringWidth(waitMessage)) / 2;
                    g.drawString(waitMessage + dots, messageX, (screenHeight / 2), 0);
                }
                if (showRayEffect) {
                    // rayImage2 follows rayDropY, which starts above the screen and slides down 30
                    // pixels per tick after the third turnaround.
                    g.drawImage(rayImage2, rayX, rayDropY, 0);
                }
            }
            if (!caught) {
                raySprite.setFrame(spriteFrame);
                raySprite.setRefPixelPosition(rayX, rayY);
                raySprite.paint(g);
                g.drawImage(frameImage, 0, 0, 0);
            }
        } else if (screenState == stateClear) {
            g.drawImage(null, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            if (soundTrack != 2) {
                soundTrack = 2;
            }
        } else if (screenState == stateOver) {
            g.drawImage(null, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            if (soundTrack != 3) {
                soundTrack = 3;
            }
        }
        // In state 6 the overlay draws the whole screen; once paintFullScreen reports it is no
        // longer showing, applySkipCode picks the next screen.
        if (screenState == 6) {
            overlay.setFullScreen(true);
            boolean showing = overlay.paintFullScreen(g);
            if (!showing) {
                applySkipCode();
            }
        } else {
            overlay.setFullScreen(false);
            overlay.paint(g, 0, 0);
            if (!GameMidlet.isNokiaAsha501()) {
                g.drawImage(backIcon, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
            // The try-again image sits bottom-left, where pointerPressed maps a touch to key -6,
            // and appears only after the round ends on the ray screen.
            if (gameOver && screenState == stateRay) {
                g.drawImage(tryAgainImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        // Until the catch, each paint advances the sprite one frame in the cycle 1, 2, 3, 0,
        // resetting frameCounter on the fourth paint.
        if (!caught) {
            frameCounter++;
            if (frameCounter == 1) {
                spriteFrame = 1;
            }
            if (frameCounter == 2) {
                spriteFrame = 2;
            }
            if (frameCounter == 3) {
                spriteFrame = 3;
            }
            if (frameCounter == 4) {
                spriteFrame = 0;
                frameCounter = 0;
            }
        }
    }
    /**
     * Only paint reads and writes this counter.
     */
    private int frameCounter;

    /**
     * This will add all the non-graphics representation or logic of game or
     * update value of variables. This will trigger by
     * <b>UpdateTask <b/> as per the time specified.
     * <p>
     * Do not implements any heavy/long lasting processing on this, otherwise
     * <b>UI Thread</b> will wait so your application will hang.
     */
    public final void update() {

        if (screenState == stateRay) {
            if (rayStarted && !caught) {
                // The ray moves 5 pixels per tick; on a 320-pixel screen it takes 32 ticks from 96
                // to 256, then one more tick counts a hit and reverses it.
                if (rayY < rayMaxY && !rayPhase) {
                    rayY += 5;
                } else if (!rayPhase) {
                    hitCount++;
                    rayPhase = true;
                } else if (rayY > rayStartY && rayPhase) {
                    rayY -= 5;
                } else {
                    hitCount++;
                    rayPhase = false;
                }
                // Four turnarounds make a catch: the phone vibrates, the still X-ray replaces the
                // sprite and any playing sound is stopped.
                if (hitCount == 4) {
                    caught = true;
                    GameMidlet.mobj.vibratePhone();
                    hitCount = 0;
                    currentFrame = platformImage;
                    if (soundTrack != 0) {
                        soundTrack = 0;
                        playTrack();
                    }
                } else if (hitCount == 3) {
                    showRayEffect = true;
                }
                if (hitCount > 2) {
                    rayDropY += 30;
                }
                // The ray sound starts on the first moving tick and is not restarted while
                // soundTrack stays 1.
                if (soundTrack != 1 && !caught) {
                    soundTrack = 1;
                    playTrack();
                }

            } else if (caught && !gameOver) {
                // Each platform frame stays for 51 ticks (textTimer 0 to 50) while the dots grow
                // from one to seven and wrap back to one.
                if (textTimer <= 50) {
                    if (dots.length() > 6) {
                        dots = ".";
                    } else {
                        dots = "." + dots;
                    }
                    textTimer++;
                    return;
                }
                // Shows the next frame; when platformIndex reaches 2 the second frame has just
                // been shown, so the round ends and control passes to the overlay, which returns
                // to the ray screen where try-again is drawn.
                currentFrame = platformFrames[platformIndex];
                platformIndex++;
                textTimer = 0;
                if (platformIndex == platformFrames.length) {
                    dots = " ";
                    gameOver = true;
                    skipCode = 1;// return to the ray screen once the overlay is done
                    screenState = 6;
                }
            }
        } else if (screenState == stateMenu) {
            // Entering the menu stops any playing sound once.
            if (soundTrack != 0) {
                soundTrack = 0;
                playTrack();
            }
        }
    }

    /**
     * Use this method if you want to perform Some specific operations on
     * <b>Key Press</b> event of GameCanvas.
     *
     * @param keyCode
     */
    public final void keyPressed(int keyCode) {
        // -5 select, -1 up, -2 down, -6 left soft key, -7 right soft key
        if (screenState == stateMenu) {
            // Select loads the chosen platform and starts PlatformLoadTask on its own thread
            // before switching to the ray screen; selectedIcon -1 (a touch that missed) does
            // nothing.
            if (keyCode == -5) {
                if (selectedIcon != -1) {
                    loadPlatform(selectedIcon);
                    new Thread(new PlatformLoadTask(this)).start();
                    screenState = stateRay;
                }
            } else if (keyCode == -7) {
                GameMidlet.mobj.callMainCanvas();
            }
            if (keyCode == -1) {
                if (selectedIcon > 0) {
                    selectedIcon--;
                }
            } else if (keyCode == -2) {
                if (selectedIcon < iconImages.length - 1) {
                    selectedIcon++;
                }
            }
        } else if (screenState == stateRay) {
            // Up and down still move selectedIcon here; the value is only read once the menu shows
            // again.
            if (keyCode == -1) {
                if (selectedIcon > 0) {
                    selectedIcon--;
                }
            } else if (keyCode == -2) {
                if (selectedIcon < iconImages.length - 1) {
                    selectedIcon++;
                }
            } else if (keyCode == -5) {
                // Select only starts the ray; once started it keeps running until caught.
                if (!rayStarted) {
                    rayStarted = true;
                }
            } else if (keyCode == -7 && gameOver || keyCode == -6 && gameOver) {
                if (soundTrack != 0) {
                    soundTrack = 0;
                    playTrack();
                }
                resetState();
                screenState = stateMenu;
            }


        }
        // The overlay receives every key, after the game's own handling, unless Overlay reports
        // keys as locked.
        if (!Overlay.isKeyLocked()) {
            overlay.keyPressed(keyCode);
        }
    }

    /**
     * Use this method if you want to perform Some specific operations on
     * <b>Key Release</b> event of GameCanvas.
     *
     * @param keyCode
     */
    public final void keyReleased(int keyCode) {
    }

    /**
     * Use this method if you want to perform Some specific operations on
     * <b>Pointer Pressed</b> event of GameCanvas.
     *
     * @param x
     * @param y
     */
    public final void pointerPressed(int x, int y) {
        // Hit test uses strict bounds, so touching an icon's edge misses; a miss leaves
        // selectedIcon at -1, which makes the key -5 below do nothing, while a hit loads the
        // platform here and again in keyPressed.
        if (screenState == stateMenu) {
            int iconWidth = iconImages[0].getWidth();
            int iconHeight = iconImages[0].getHeight();
            int iconY = this.iconY;
            int id = -1;
            for (int i = 0; i < iconImages.length; i++) {
                if (x > this.iconX && x < this.iconX + iconWidth && y > iconY && y < iconY + iconHeight) {
                    loadPlatform(i);
                    id = i;
                    break;
                }
                iconY += iconSpacing;
            }
            selectedIcon = id;
            keyPressed(-5);
        } else if (screenState == stateRay) {
            if (!rayStarted) {
                keyPressed(-5);
            }
        }
        // A backIcon-sized area in the bottom-left corner acts as the left soft key, which retries
        // after game over.
        if ((x > 0 && x < backIcon.getWidth()) && (y > screenHeight - backIcon.getHeight() && y < screenHeight)) {
            keyPressed(-6);
        }
        // The bottom-right area acts as the right soft key unless the flag is set, in which case
        // the BACK command does this instead.
        if ((x > screenWidth - backIcon.getWidth() && x < screenWidth) && (y > screenHeight - backIcon.getHeight() && y < screenHeight)) {
            if (!GameMidlet.ASHA_501) {
                keyPressed(-7);
            }
        }
        overlay.pointerPressed(x, y);
        repaint();
    }

    /**
     * Use this method if you want to perform Some specific operations on
     * <b>Pointer released</b> event of GameCanvas.
     *
     * @param x
     * @param y
     */
    protected final void pointerReleased(int x, int y) {
    }

    /**
     * Nothing happens unless MainMenuCanvas.isRunning; code 0 only stops the current sound, and
     * codes 1 to 6 set soundPath and then start their own task on a new thread.
     */
    private void playTrack() {
          if(MainMenuCanvas.isRunning){
        if (soundTrack == 0) {
            if (soundManager.current != null) {
                SoundManager.stop(soundManager.current);
            }
        } else if (soundTrack == 1) {
            if (soundManager.current != null) {
                SoundManager.stop(soundManager.current);
            }
            soundPath = "/sound/rays.amr";
            new Thread(new RaysSoundTask(this)).start();
        } else if (soundTrack == 2) {
            SoundManager.stop(soundManager.current);
            soundPath = "/sound/gc.mid";
            new Thread(new ClearMidiTask(this)).start();
        } else if (soundTrack == 3) {
            SoundManager.stop(soundManager.current);
            soundPath = "/sound/go.mid";
            new Thread(new GameOverMidiTask(this)).start();
        } else if (soundTrack == 4) {
            SoundManager.stop(soundManager.current);
            soundPath = "/sound/tc.amr";
            new Thread(new TryAgainSoundTask(this)).start();
        } else if (soundTrack == 5) {
            SoundManager.stop(soundManager.current);
            soundPath = "/sound/gc.mid";
            new Thread(new ClearEndMidiTask(this)).start();
        } else if (soundTrack == 6) {
            SoundManager.stop(soundManager.current);
            soundPath = "/sound/go.mid";
            new Thread(new GameOverEndMidiTask(this)).start();
        }}
    }

    /**
     * Called from paint when the full-screen overlay ends; any skipCode other than 1 or 2 leaves
     * screenState unchanged.
     */
    public final void applySkipCode() {
        System.out.println("screen" + screenState);
        System.out.println("skipcode" + skipCode);
        if (skipCode == 1) {
            screenState = stateRay;
        } else if (skipCode == 2) {
            screenState = stateOver;
        }
        skipCode = -1;
        this.repaint();
    }

    /**
     * Public repaint hook that other classes can call on this canvas.
     */
    public final void refresh() {
        repaint();
    }

    /**
     * The BACK command acts as the right soft key, so on the ray screen it does something only
     * after game over.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            keyPressed(-7);
        }
    }

    /**
     * Static accessor for a canvas's ready flag.
     */
    static boolean isReady(XrayCanvas canvas) {
        return canvas.ready;
    }

    static boolean setReady(XrayCanvas canvas, boolean value) {
        canvas.ready = true;
        return true;
    }
}
