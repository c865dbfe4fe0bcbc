/*
 * Shows a selectable list of fifteen language names and records the user's choice. The constructor
 * fills an implicit List, gives every entry a large monospace font, and attaches only the OK
 * command, with this object as listener. When OK or any SCREEN-type command fires, the selected
 * index goes into the static selectedIndex and is persisted. The loading canvas is then requested.
 */
package com.dortavex.maincanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;

public final class LanguageScreen implements CommandListener {

    /**
     * Index into the entries appended below, 0 for English; MainMenuCanvas uses it to pick entries
     * from the ScanStrings arrays.
     */
    public static int selectedIndex = 0;

    private static Command exitCommand = new Command("Exit",
            Command.EXIT, 2);

    private static Command backCommand = new Command("Back",
            Command.BACK, 0);

    private static Command mainCommand = new Command("Main",
            Command.SCREEN, 1);

    private static Command okCommand = new Command("OK",
            Command.OK, 0);

    public LanguageScreen(Display display) {

        languageList = new List("Choose Langauge", List.IMPLICIT);
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);

        // Append order defines each entry's index, so reordering or inserting entries changes what
        // a stored index refers to.
        languageList.append("English",  null);
        languageList.append("عربي",  null);
        languageList.append("汉语",  null);
        languageList.append("Bahasa Indonesia",  null);
        languageList.append("Türkçe",  null);
        languageList.append("فارسی",  null);
        languageList.append("Português",  null);
        languageList.append("Español",  null);
        languageList.append("Dutch",  null);
        languageList.append("हिन्दी",  null);
        languageList.append("اُردُو",  null);
        languageList.append("বাংলা",  null);
        languageList.append("తెలుగు",  null);
        languageList.append("தமிழ்",  null);
        languageList.append("मराठी",  null);

        for (int i = 0; i < languageList.size(); i++) {
            languageList.setFont(i, font);
        }

        languageList.addCommand(okCommand);
        languageList.setCommandListener(this);
    }

    public final void commandAction(Command comm, Displayable displayable) {
        System.out.println("comT=" + comm.getCommandType());

        if (comm == okCommand || comm.getCommandType() == Command.SCREEN) {

            // On an IMPLICIT list this is the focused entry, never -1 here because the list is
            // never empty.
            selectedIndex = languageList.getSelectedIndex();
            // The index is stored as its decimal string; the flag under langSetKey is written only
            // after drawLoadingCvs returns.
            RecordStoreHelper.writeValue(GameMidlet.langKey, selectedIndex + "");
            GameMidlet.mobj.drawLoadingCvs();
            RecordStoreHelper.writeValue(GameMidlet.langSetKey, "1");
        }
        
    }

    List languageList;

}
