/*
 * Draws and drives a full-screen menu whose view is picked by state: main buttons, help text,
 * options or about, with AdManager painting an ad on top. Key presses and pointer taps move
 * selectedButton over buttonImages and act on it. Choosing help, options or about first sets state
 * 6 and stores pendingState, so paint shows the full-screen ad until it ends, then restoreState
 * switches to the stored view. Key -7, the back image or the BACK command returns one level, and
 * the static isRunning flag carries the sound toggle into later instances.
 */
package com.dortavex.maincanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import smapps.AdManager;
import unnamed.ImageScaler;

public final class MainMenuCanvas extends Canvas implements CommandListener,AdListener {

	/**
	 * Set false when sound is switched off and true when switched back on; read by the
	 * constructor.
	 */
	public static boolean isRunning = true;

	private int screenHeight;

	private int screenWidth;

	/**
	 * Current view: 1 main, 2 help, 3 options, 4 about, or 6 while the full-screen ad plays before
	 * pendingState takes over.
	 */
	private int state = 1;

	private int mainMenuState = 1;

	private int helpState = 2;

	private int optionsState = 3;

	private int aboutState = 4;

	/**
	 * Indices 0-3 are main-view buttons (play, help, options, exit); 4 is the sound toggle and 5
	 * the about button on the options view.
	 */
	private int buttonCount = 6;

	/**
	 * Main-view buttons drawn and navigable; reduced to 3 on ASHA_501, which hides the exit button
	 * at index 3.
	 */
	private int visibleButtonCount = 4;

	private Image[] buttonImages = new Image[buttonCount];

	private int[] buttonX = new int[buttonCount];

	private int[] buttonY = new int[buttonCount];

	private Image privacyImage;

	private Image backImage;

	private Image helpImage;

	private Image backgroundImage;

	private Image soundOffImage;

	private Image soundOnImage;

	private Image selectImage;

	/**
	 * 1 when sound is on, 0 when off; kept in step with isRunning and the image at index 4.
	 */
	private int soundOn = 1;

	/**
	 * Highlighted index into buttonImages: 0-3 on the main view, 4-5 on options.
	 */
	private int selectedButton;

	private int privacyY;

	private boolean privacyFocused;

	private AdManager adManager;

	private Command backCommand;

	/**
	 * View to enter once the full-screen ad ends; set to -1 after restoreState consumes it.
	 */
	private int pendingState;

	private Font font = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_LARGE);

	private TextScroller scroller = new TextScroller();

	public MainMenuCanvas() {

		setFullScreenMode(true);

		screenHeight = getHeight();
		screenWidth = getWidth();

		// Must run before layout, because every position below uses button 0's size, which
		// loadImages may scale.
		loadImages();

		// isRunning outlives each menu, so a new one starts from it.
		if (!isRunning) {
			soundOn = 0;
			buttonImages[buttonCount - 2] = soundOffImage;
		}

		// 5% of the height, e.g. 16 px on a 320-high screen.
		int gap = screenHeight * 5 / 100;

		buttonX[0] = (screenWidth - buttonImages[0].getWidth()) / 2;
		// Buttons 1 and 2 sit side by side: 1 starts where a strip four buttons wide would begin,
		// and 2 mirrors it from the right edge. Example: width 240 and button width 40 give x 40
		// and 160.
		buttonX[1] = (screenWidth - (buttonImages[0].getWidth() * 4)) / 2;
		buttonX[2] = screenWidth
				- (buttonX[1] + buttonImages[0].getWidth());
		buttonX[3] = (screenWidth - buttonImages[0].getWidth()) / 2;
		buttonX[4] = (screenWidth - buttonImages[0].getWidth()) / 2;
		buttonX[5] = buttonX[0];

                // Example with height 320 and button height 40: button 0 at y 96, the pair 1-2 at
                // 176, button 3 at 196.
                buttonY[0] = screenHeight * 30 / 100;
                buttonY[1] = buttonY[0] + (buttonImages[0].getHeight() * 2);
		buttonY[2] = buttonY[1];
		// Options buttons 4 and 5 are centred as a block of two heights plus the gap. Example:
		// height 320, button height 40, gap 16 give y4 = (320 - 96) / 2 = 112 and y5 = 168.
		buttonY[4] = (screenHeight - (gap + (buttonImages[0]
				.getHeight() * 2))) / 2;
		buttonY[5] = buttonY[4] + buttonImages[0].getHeight() + gap;
		buttonY[3] = buttonY[1] + (buttonImages[0].getHeight() / 2);


                // Below the three about-text lines, which start at 40% of the height; on a
                // 320-high screen that is 128 plus four font heights.
                privacyY = ((screenHeight) * 4) / 10 + (font.getHeight() * 4);


		adManager = AdManager.create(GameMidlet.mobj,
				getWidth(), getHeight(), this,this, GameMidlet.passFlag);

		if (GameMidlet.ASHA_501) {
			backCommand = new Command("BACK", Command.BACK, 1);
			addCommand(backCommand);
			setCommandListener(this);
			// ASHA_501 gets a BACK command and only buttons 0-2; keyPressed also refuses exit
			// there.
			visibleButtonCount--;
		}

		scroller.setTextDimensions(screenWidth - 10, screenHeight);
		// Help text starts 5 px below the ad banner and 5 px in from the left.
		scroller.setPosition(5, adManager.getBannerHeight() + 5);
		scroller.setText(ScanStrings.instructions[LanguageScreen.selectedIndex]);

	}

	private void loadImages() {

		String menuPath = "/res/" + "menu/";
		try {
			for (int i = 0; i < buttonImages.length; i++) {
				// Buttons 0-5 load from 0.png to 5.png; 6.png below is the sound-off variant of
				// button 4.
				buttonImages[i] = Image.createImage("/res/" + "menu/buttons/"
						+ i + ".png");
			}

			// Keeps the sound-on image so toggling can put it back at index 4.
			soundOnImage = buttonImages[buttonCount - 2];
			soundOffImage = Image.createImage("/res/" + "menu/buttons/" + 6
					+ ".png");

			backgroundImage = Image.createImage("/res/" + "game/bg.png");

			helpImage = Image.createImage(menuPath + "help.png");

			backImage = Image.createImage(menuPath + "back.png");

			privacyImage = Image.createImage(menuPath + "pp.png");


			selectImage = Image.createImage("/res/" + "menu/buttons/select.png");


			// The background is scaled to the screen unless the screen is exactly 240x320.
			if (screenHeight != 320 || screenWidth != 240) {
				backgroundImage = ImageScaler.scaleImage(
						backgroundImage, screenWidth, screenHeight);
			}

			// Below 240 px of height, images are scaled to fixed screen fractions; buttons become
			// 19% by 16%, e.g. 33x33 on a 176x208 screen.
			if (screenHeight < 240) {

				for (int i = 0; i < buttonImages.length; i++) {
					buttonImages[i] = ImageScaler.scaleImage(
							buttonImages[i], (screenWidth * 19) / 100,
							(screenHeight * 16) / 100);
				}

				backImage = ImageScaler.scaleImage(backImage,
                                        (screenWidth*14)/100, (screenHeight *11)/100);

				privacyImage = ImageScaler.scaleImage(privacyImage,
                                        (screenWidth*62)/100, (screenHeight * 8) / 100);

				soundOffImage = ImageScaler.scaleImage(soundOffImage,
                                        (screenWidth*19)/100, (screenHeight * 16) / 100);

				// soundOnImage was taken before the loop rescaled buttonImages, so it is scaled on
				// its own to match.
				soundOnImage = ImageScaler.scaleImage(soundOnImage,
                                        (screenWidth*19)/100, (screenHeight * 16) / 100);

				selectImage = ImageScaler.scaleImage(selectImage,
                                        (screenWidth*19)/100, (screenHeight * 16) / 100);


			}

		} catch (IOException e) {
			// On a failed load, the images not yet loaded stay null and only the trace is printed.
			e.printStackTrace();
		}

	}

	protected void hideNotify() {

	}

	protected void paint(Graphics g) {

		adManager.setCanvas(this);

		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);

		if (backgroundImage != null) {
			g.drawImage(backgroundImage, 0, 0, 0);
		}

		// Highlights the selected button with selectImage unless the ad holds focus.
		if (state == mainMenuState) {

			for (int i = 0; i < visibleButtonCount; i++) {
				g.drawImage(buttonImages[i], buttonX[i], buttonY[i], 0);

				if (selectedButton == i && !AdManager.isFocused()) {
					g.drawImage(selectImage, buttonX[i], buttonY[i], 0);
				}

			}

		} else if (state == optionsState) {

			// Only indices 4 and 5 belong to the options view.
			for (int i = buttonCount - 2; i < buttonCount; i++) {
				g.drawImage(buttonImages[i], buttonX[i], buttonY[i], 0);

				if (selectedButton == i && !AdManager.isFocused()) {
					g.drawImage(selectImage, buttonX[i], buttonY[i], 0);
				}

			}

		
		} else if (state == helpState) {

                        // The help image is centred, then the scroller draws the text over it at
                        // its set position.
                        g.drawImage(helpImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                                scroller.paint(g);
               } else if (state == aboutState) {

                    // Three centred lines from 40% of the height, spaced by font height plus 3.
                    int language=LanguageScreen.selectedIndex;
                    int y = (screenHeight * 4) / 10;
                    int height = font.getHeight() + 3;
                    int x = getCenteredX(ScanStrings.appNames[language]);

                    g.drawString(ScanStrings.appNames[language], x, y, 0);

                    x = getCenteredX(AppProperties.version);
                    g.drawString(AppProperties.version, x, y + height, 0);

                    x = getCenteredX(ScanStrings.vendors[language]);

                    g.drawString(ScanStrings.vendors[language], x, y + (height * 2),
                                    0);



                    g.drawImage(privacyImage,(screenWidth - privacyImage.getWidth()) / 2, privacyY, Graphics.TOP | Graphics.LEFT);

                    // Two nested red rectangles form a 2 px focus frame around the privacy image.
                    if (privacyFocused) {
                            g.setColor(0xff0000);
                            g.drawRect(
                                            (screenWidth - privacyImage.getWidth()) / 2,
                                            privacyY, privacyImage.getWidth(),
                                            privacyImage.getHeight());

                            g.drawRect(
                                            ((screenWidth - privacyImage
                                                            .getWidth()) / 2) -1,
                                            privacyY-1, (privacyImage.getWidth()+1),
                                            privacyImage.getHeight()+1);
                    }



            }

		
		// state 6 shows the full-screen overlay until it is closed, then pendingState takes over
		if (state == 6) {

			adManager.setFullScreen(true);
			// Returns false once the overlay is over, which moves on through restoreState.
			boolean showing = adManager.paintFullScreen(g);

			if (!showing) {
				restoreState();
			}

			
		} else {

			adManager.setFullScreen(false);
			adManager.paint(g, 0, 0);

			// The back image sits at the bottom-right on every view except main, and is not drawn
			// on Asha 501.
			if (!GameMidlet.isNokiaAsha501() && state != mainMenuState) {
				g.drawImage(backImage, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);

			}
		}

	}
        /**
         * Measures with the bold large font field; the result is negative for text wider than the
         * screen.
         */
        private int getCenteredX(String text) {
            return (screenWidth - font.stringWidth(text)) / 2;
        }

	/**
	 * -1 and -3 move the selection back, -2 and -4 forward, -5 activates, and -7 returns one view;
	 * anything else only reaches the ad manager.
	 */
	protected void keyPressed(int key) {

		if (state == mainMenuState) {

			if (key == -1) {

				// Past the first button, setFocus(true, false) is called instead of moving; past
				// the last, setFocus(false, true).
				if (selectedButton > 0) {
					adManager.setFocus(false, false);

					selectedButton--;

				} else
					adManager.setFocus(true, false);

			} else if (key == -2) {

				if (selectedButton < visibleButtonCount - 1) {
					selectedButton++;
					adManager.setFocus(false, false);
				} else
					adManager.setFocus(false, true);

			} else if (key == -3) {

				if (selectedButton > 0) {
					adManager.setFocus(false, false);

					selectedButton--;
				} else
					adManager.setFocus(true, false);

			} else if (key == -4) {

				if (selectedButton < visibleButtonCount - 1) {
					adManager.setFocus(false, false);
					selectedButton++;
				} else
					adManager.setFocus(false, true);

			} else if (key == -5) {

				if (selectedButton == 0) {

					GameMidlet.mobj.callGameCanvas();

				} else if (selectedButton == 1) {

					pendingState = helpState;
					// Help, options and about are entered through state 6, so the full-screen ad
					// paints first.
					state = 6;

				} else if (selectedButton == 2) {
					// 2 + 2 makes the sound toggle at index 4 the initial selection on the options
					// view.
					selectedButton += 2;
					pendingState = optionsState;
					state = 6;

				} else if ((selectedButton == 3 && !GameMidlet.ASHA_501)) {

					// Exit is skipped on ASHA_501, where only three buttons are shown.
					GameMidlet.mobj.midpStop();

				}
			}

		} else if (state == optionsState) {

			if (key == -1) {

				// Navigation here stays within 4..5; beyond either end the ad receives focus.
				if (selectedButton > buttonCount - 2) {
					adManager.setFocus(false, false);
					selectedButton--;
				} else
					adManager.setFocus(true, false);

			} else if (key == -2) {

				if (selectedButton < buttonCount - 1) {
					adManager.setFocus(false, false);
					selectedButton++;
				} else
					adManager.setFocus(false, true);

			} else if (key == -5) {

				if (selectedButton == buttonCount - 2) {

					// Flips soundOn between 1 and 0, swapping the index-4 image and mirroring the
					// value into isRunning.
					if (soundOn == 1) {

						isRunning = false;
						buttonImages[buttonCount - 2] = soundOffImage;
						soundOn = 0;

					} else if (soundOn == 0) {

						isRunning = true;
						buttonImages[buttonCount - 2] = soundOnImage;
						soundOn = 1;

					}

				} else if (selectedButton == buttonCount - 1) {

					pendingState = aboutState;
					state = 6;

				}

                       }


		} else if (state == helpState) {

			// Each press scrolls by 25 px, and any key in help gives the ad focus.
			if (key == -1) {
				scroller.scrollUp();
			} else if (key == -2) {
				scroller.scrollDown();
			}


			adManager.setFocus(true, false);

		} else if (state == aboutState) {

			// Up or down alternates focus between the privacy image and the ad.
			if (key == -1 || key == -2) {

				if (privacyFocused) {
					privacyFocused = false;
					adManager.setFocus(true, false);
				} else {
					privacyFocused = true;
					adManager.setFocus(false, false);
				}

			} else if (key == -5) {

				if (privacyFocused) {
					GameMidlet.mobj.iOpenUrl(ScanStrings.privacyUrl);
				}

			}

		}

		// Handled after the view-specific keys: help and options return to main, with options
		// reselecting button 2; about returns to options; on main it does nothing.
		if (key == -7) {

			if (state == helpState || state == optionsState) {

				if (state == optionsState) {
					selectedButton = 2;
				}

				state = mainMenuState;

			} else if (state == aboutState) {

				state = optionsState;
			}

		}

		// Every key, including ones replayed from taps, also reaches the ad manager.
		adManager.keyPressed(key);

		repaint();

	}

	protected void pointerPressed(int x, int y) {

		if (state == mainMenuState) {

			// Scans indices 0 to 3; a miss sets selectedButton to -1, so no button is highlighted.
			selectedButton = getButtonAt(x, y, 0, 4);

			if (selectedButton != -1) {
				// A hit is activated by replaying the select key.
				keyPressed(-5);
			}

		} else if (state == optionsState) {

			// A tap that misses both buttons keeps the selection.
			int button = getButtonAt(x, y, 4, 6);

			if (button == 4 || button == 5) {
				selectedButton = button;
				keyPressed(-5);
			}

		} else if (state == helpState) {

		} else if (state == aboutState) {

                    // The tap must fall strictly inside the centred privacy image to open the
                    // privacy URL.
                    int temp = (getWidth() - privacyImage.getWidth()) / 2;

                    if (x > temp
                                    && x < getWidth() - temp
                                    && y > privacyY
                                    && y < privacyY + privacyImage.getHeight()) {
                            GameMidlet.mobj.iOpenUrl(ScanStrings.privacyUrl);
                    }

		}

		if (!GameMidlet.isNokiaAsha501()) {

			// The back image's bottom-right area acts as key -7 wherever it is tapped, even on the
			// main view, where -7 does nothing.
			if (x > screenWidth - backImage.getWidth() && x < screenWidth
					&& y > screenHeight - backImage.getHeight()
					&& y < screenHeight) {
				keyPressed(-7);
			}

		}

		adManager.pointerPressed(x, y);

		repaint();

	}

	/**
	 * Hit-tests indices from startIndex up to count - 1, each boxed at button 0's size with strict
	 * edges, so border taps miss; returns the first hit or -1.
	 */
	private int getButtonAt(int x, int y, int startIndex, int count) {

		int buttonHeight = buttonImages[0].getHeight();
		int buttonWidth = buttonImages[0].getWidth();

		for (int i = startIndex; i < count; i++) {

			if (x > buttonX[i] && x < buttonX[i] + buttonWidth
					&& y > buttonY[i] && y < buttonY[i] + buttonHeight) {
				return i;
			}

		}

		return -1;
	}

	/**
	 * Called from paint when the full-screen ad ends; only help, options or about are accepted,
	 * and any other pending value leaves state unchanged.
	 */
	public void restoreState() {

		if (pendingState == helpState) {
			state = helpState;
		} else if (pendingState == optionsState) {
			state = optionsState;
		} else if (pendingState == aboutState) {
			state = aboutState;
		}

		// Clearing pendingState makes a repeated call leave state as it is.
		pendingState = -1;

		repaint();

	}

	/**
	 * Public hook that only schedules a repaint.
	 */
	public void refresh() {
		repaint();
	}


	public void commandAction(Command c, Displayable d) {

		// BACK acts like key -7 off the main view and stops the MIDlet on it.
		if (c == backCommand) {

			if (state != mainMenuState) {
				keyPressed(-7);
			} else
				GameMidlet.mobj.midpStop();

		}

	}

}
