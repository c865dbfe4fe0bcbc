/*
 * Boots the app: reads JAD properties into AppProperties, sets up the camera, picks a capture
 * locator, then decides whether ads run and keeps that decision as "Yes" under the "CheckADD"
 * record. When ads are already cleared, the constructor builds the menu canvas and starts the
 * AdHandler start ad. Otherwise callLocal first shows the language list, when no language is
 * stored, or the splash screen, and the AdStatus result decides whether the start ad also runs.
 * From the splash, callMainCanvas shows the menu and prepares the XrayCanvas that callGameCanvas
 * later displays. midpStop exits directly or through an exit ad, depending on passFlag.
 */
package com.dortavex.maincanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdHandler;
import smapps.AdListener;

import unnamed.CameraCapture;
import unnamed.XrayCanvas;

public class GameMidlet extends MIDlet implements AdListener
 {

    public XrayCanvas gc;
    private Display display;
    /**
     * Record key whose stored value is the chosen language index; an absent value or 0 means no
     * language has been chosen yet.
     */
    public static String langSetKey = "0";
    public static String langKey;
    public static GameMidlet mobj;
    /**
     * Holds "Yes" once ads are cleared; midpStop reads it to choose between an exit ad and a
     * direct exit.
     */
    public static String passFlag = "";
    private AdHandler adHandler;
    public static String pasString = "Yes";
    private String addCheckKey = "CheckADD";
    private boolean adChecked = false;
    public int fulladSkipAction;
    public static int callBackJuggar = -1;
    public static boolean ASHA_501;
    public CameraCapture ci;
    public String captureLocator;
    private SplashCanvas splashCanvas;

    public GameMidlet() {
        mobj = this;
        try {
            AppProperties.version = "Version "
                    + this.getAppProperty("MIDlet-Version");
            AppProperties.smid = this.getAppProperty("SMID");
            AppProperties.stats = this.getAppProperty("STATS");
            AppProperties.iof = this.getAppProperty("IOF");

            // The other properties are assigned before this parse, so a missing or non-numeric
            // SMID only leaves smidNumber at its previous value.
            AppProperties.smidNumber = Integer
                    .parseInt(AppProperties.smid);


        } catch (Exception e) {
        }
        String value = "";

        display = Display.getDisplay(this);
        ASHA_501 = isNokiaAsha501();
        ci = new CameraCapture(display);
        // langKey is never assigned in this class, so the lookup key is built from null, giving
        // "#null#". An empty result keeps the default selectedIndex.
        String lang = RecordStoreHelper.readValue(langKey);


        // A stored index such as "3" selects the fourth language; the splash uses it to index
        // ScanStrings.hints and the name sprite frames.
        if(lang.length()>0){
            LanguageScreen.selectedIndex=Integer.parseInt(lang);
        }

        /*-----------------------for videoRecord mode or not-----------------*/

        String video = System.getProperty("supports.video.capture");
        boolean hasVideo = (video != null) && video.equals("true");
        // Without a "true" video capture property the constructor stops here, before the ad check
        // and before any screen is set.
        if (!hasVideo) {
            return;
        }
        // Exactly one locator is chosen: video capture when the snapshot encodings contain both
        // "png" and "image/bmp", image capture otherwise.
        if (!isVideoSnapshotSupported())
            captureLocator = "capture://image";
        if (isVideoSnapshotSupported())
            captureLocator = "capture://video";

//-----------------------------------Ad Handler ----------------------------------

        try {
            // With IOF set to "No", ads are switched off by storing "Yes", which the read just
            // below then returns.
            if (AppProperties.iof.equalsIgnoreCase("No")) {
                passFlag = pasString;
                RecordStoreHelper.writeValue(addCheckKey, pasString);
            }

            passFlag = RecordStoreHelper.readValue(addCheckKey);

            // Not yet cleared: the local screen goes up first, then the status query decides
            // whether the start ad runs.
            if (!passFlag.equalsIgnoreCase(pasString)) {
                callLocal();
                try {

                    value = AdStatus.getInstance()
                            .getStatus();
                } catch (Exception e) {
                }

                // A failed query or a null status counts as not cleared.
                if (value == null) {
                    value = "";
                }
                // Once "Yes" is stored, later launches skip the status query and go straight to
                // the start ad.
                if (value.equalsIgnoreCase(pasString)) {
                    adChecked = true;
                    passFlag = pasString;
                    RecordStoreHelper.writeValue(addCheckKey, pasString);

                    new MainMenuCanvas();
                    startAdFlow();

                    return;
                }
                new MainMenuCanvas();
                // splashCanvas is only created when callLocal reached drawLoadingCvs; ready lets
                // its key and touch handlers continue. The language list leaves it null.
                if (splashCanvas != null) {
                    splashCanvas.ready = true;
                }
                return;
            }

            new MainMenuCanvas();
            startAdFlow();
            return;
        } catch (Exception e) {
        }
    }

    private static boolean isVideoSnapshotSupported() {
        boolean isSupported = false;
        String encodings = System.getProperty("video.snapshot.encodings");
        // These are substring checks, so for example "image/png" satisfies the png test, while
        // encodings listing only jpeg give false.
        if (encodings != null && encodings.indexOf("png") != -1
                && encodings.indexOf("image/bmp") != -1) {
            isSupported = true;
        }
        return isSupported;
    }

    public void iOpenUrl(String url) {
        System.out.println("iOpenUrl " + url);
        try {
            System.out.println("iOpenUrl " + url);
            // The result of platformRequest is ignored and any failure is swallowed, so nothing
            // reports a URL that did not open.
            platformRequest(url);
        } catch (Exception e) {
        }
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void vibratePhone() {
        Display.getDisplay(this).vibrate(800);
    }

    public static boolean isNokiaAsha501() {
        String model = System.getProperty("microedition.platform");
        // Any platform string containing "501" counts, not only one exact model name.
        return (model != null && model.indexOf("501") != -1);
    }

    /**
     * Reads the language record: "#0#2" yields 2 and goes to the splash, while an absent record or
     * "0" shows the language list; a non-numeric value throws NumberFormatException.
     */
    public void callLocal() {

        String rmsId = RecordStoreHelper.readValue(langSetKey);
        int rmsInt = 0;
        if (rmsId.length() > 0) {
            rmsInt = Integer.parseInt(rmsId);
        }


       if (rmsInt == 0) {
            LanguageScreen languageScreen = new LanguageScreen(display);
            display.setCurrent(languageScreen.languageList);
            return;
        }



        drawLoadingCvs();

    }

    public void callMainCanvas() {

        // A fresh menu canvas is built on every call, while the XrayCanvas is built once and
        // reused.
        MainMenuCanvas mainListCanvas = new MainMenuCanvas();
        display.setCurrent(mainListCanvas);

        if (gc == null) {
            gc = new XrayCanvas();
        }

    }


    public void callGameCanvas() {
        // gc is only created in callMainCanvas, so that must run first; the capture flag is reset
        // for the new session.
        display.setCurrent(gc);
        ci.captured = false;
    }

    public void genrateCI() {
        if (ci == null) {
            ci = new CameraCapture(display);
        }
    }

    public void setForm() {
    }

//-----------------------------------methods for Ad Handler-----------------------------------

    public void midpStop() {
        // Without ads cleared the app closes at once; otherwise a new AdHandler shows the exit ad.
        if (!passFlag.equalsIgnoreCase(pasString))
            destroyApp(true);
        else {
            adHandler = new AdHandler(this,
                    AppProperties.smidNumber, AppProperties.stats, this);
            adHandler.exitAd();
        }
    }

    private void startAdFlow() {
        adHandler = new AdHandler(this, AppProperties.smidNumber,
                AppProperties.stats, this);
        adHandler.startAd();
    }

    public void drawLoadingCvs() {

        splashCanvas = new SplashCanvas(this, true);

        display.setCurrent(splashCanvas);

    }

    /**
     * Re-runs callLocal, so after the start ad the user sees the language list or the splash
     * according to the stored language.
     */
    public void startMainApp() {
        callLocal();
    }

    public void ExisMainApp() {

        destroyApp(true);
    }

}
