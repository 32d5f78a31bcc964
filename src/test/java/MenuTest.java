/*
 * Walks the menu tree through key presses. menuState 1 is the main menu, 2 is Info and 3 is Help.
 * choose moves the selection with RIGHT and fires it. show opens an Info or Help entry, checks its
 * title and Ok command, and returns the joined text. The class shares one MIDlet, so each test
 * first calls showScreen(1) to get back to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest extends MidletHarness {

    @BeforeClass
    public static void openMenu() throws Exception {
        passSoundScreen();
        press(RIGHT_SOFT);
        menu();
    }

    static MenuScreen choose(int index) {
        MenuScreen menu = menu();
        // Relies on RIGHT wrapping round, so any index within the item count is reached; one
        // outside it never is.
        while (menu.selectedIndex != index) {
            press(key(Canvas.RIGHT));
        }
        press(key(Canvas.FIRE));
        return menu;
    }

    static String text(InfoScreen screen) {
        StringBuffer text = new StringBuffer();
        String[] lines = (String[]) field(screen, "lines");
        for (int i = 0; i < (Integer) field(screen, "lineCount"); i++) {
            // Lines are joined without separators, so the result only suits exact short texts or
            // startsWith checks.
            text.append(lines[i]);
        }
        return text.toString().trim();
    }

    /** Chooses an Info or Help entry, checks the text screen and returns with Ok. */
    static String show(int index, String title) {
        choose(index);
        waitFor(title, () -> current() instanceof InfoScreen);
        InfoScreen info = (InfoScreen) current();
        assertEquals(title, field(info, "title"));
        assertEquals("Ok", info.leftCommand.getLabel());
        String text = text(info);
        press(LEFT_SOFT);
        // Ok returns to the menu the entry was chosen from, still visible.
        assertTrue(menu().visible);
        return text;
    }

    @Test
    public void mainMenuListsItsEntriesWrapsRoundAndStartsANewGame() {
        serially(() -> midlet.showScreen(1));
        MenuScreen menu = menu();
        assertEquals("New Game, Info, Sound", 3, menu.itemCount);
        assertEquals(0, menu.selectedIndex);
        assertEquals("the first entry is shown", 0, menu.lastVisible);
        press(key(Canvas.LEFT));
        // LEFT on the first entry wraps to the last (index 2), and RIGHT wraps back to 0.
        assertEquals(2, menu.selectedIndex);
        press(key(Canvas.RIGHT));
        assertEquals(0, menu.selectedIndex);

        press(LEFT_SOFT);
        BrickCanvas game = midlet.game;
        waitFor("a new game", () -> current() == game && game.gameState == 1);
        // One life here proves that New Game below starts afresh with 3 rather than resuming.
        game.lives = 1;
        press(RIGHT_SOFT);
        menu();
        assertEquals("Resume, New Game, Info, Sound", 4, menu.itemCount);
        assertTrue(midlet.hasResume);

        // With Resume at the top, New Game moves to index 1.
        choose(1);
        waitFor("a new game", () -> current() == game && game.gameState == 1);
        assertEquals(3, game.lives);
        assertEquals("no saved game", 0, (int) serially(() -> SaveData.loadHasResume("Hadippa")));
    }

    @Test
    public void soundEntryFlipsTheSettingAndStaysSelected() {
        serially(() -> midlet.showScreen(1));
        int sound = menu().itemCount - 1;
        // The sound screen was left with sound off, stored as 1. Choosing Sound flips it to 0 and
        // back.
        assertEquals(1, (int) serially(() -> SaveData.loadSoundSetting("Hadippa")));
        MenuScreen menu = choose(sound);
        assertEquals(0, (int) serially(() -> SaveData.loadSoundSetting("Hadippa")));
        assertEquals(sound, menu.selectedIndex);
        assertEquals(sound, menu.lastVisible);
        assertTrue(menu.visible);
        choose(sound);
        assertEquals(1, (int) serially(() -> SaveData.loadSoundSetting("Hadippa")));
        assertEquals(sound, menu.selectedIndex);
    }

    @Test
    public void infoShowsHighScoreHelpDisclaimerAndAboutUsThenBackLeadsToMainMenu() {
        serially(() -> midlet.showScreen(1));
        // Info is second from last whether or not Resume is listed.
        MenuScreen menu = choose(menu().itemCount - 2);
        assertEquals(2, Hadippa.menuState);
        assertEquals("High Score, Help, Disclaimer, About Us", 4, menu.itemCount);
        assertTrue(menu.visible);
        Command back = (Command) field(menu, "rightCommand");
        assertEquals("Back", back.getLabel());

        assertEquals("0", show(0, "High Score"));
        // High Score reads the store each time it is shown, so the saved 57 appears at once.
        serially(() -> SaveData.saveHighScore("Hadippa", 57));
        assertEquals("57", show(0, "High Score"));
        assertTrue(show(2, "Disclaimer").startsWith("By running this application"));
        assertTrue(show(3, "About Us").startsWith("Copyright"));

        choose(1);
        assertEquals(3, Hadippa.menuState);
        assertEquals("Theme, Controls", 2, menu.itemCount);
        assertTrue(show(0, "Theme").startsWith("Saddi Rani"));
        assertTrue(show(1, "Controls").startsWith("Use the 4 and 6 keys"));
        assertSame(menu, current());

        // Back steps up one level at a time: Help to Info, then Info to the main menu, without
        // raising the exit question.
        press(RIGHT_SOFT);
        assertEquals("Help goes back to Info", 2, Hadippa.menuState);
        press(RIGHT_SOFT);
        assertEquals(1, Hadippa.menuState);
        assertFalse(midlet.exiting);
        assertTrue(menu.visible);
        // Whether Resume is listed depends on a save left by earlier tests.
        assertEquals(midlet.hasResume ? 4 : 3, menu.itemCount);
    }
}
