/*
 * Runs the start with sound left on: FIRE on the sound screen stores 0 and plays tune 0. Right
 * soft on the title opens the main menu, whose FIRE starts a game with tune 7. Pausing into the
 * menu frees every player. Fire on the title shown again resumes the saved game rather than
 * starting anew.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class TitleTest extends MidletHarness {

    // StartTest ends with fire starting a new game from the title screen
    @Test
    public void rightSoftOpensMenuAndFireResumesASavedGame() throws Exception {
        waitForSoundScreen();
        press(key(Canvas.FIRE));
        assertEquals("sound on is stored as 0", 0, SaveData.loadSoundSetting("Hadippa"));
        assertTrue("the welcome tune", playing(0));

        press(RIGHT_SOFT);
        MenuScreen menu = menu();
        assertEquals(1, Hadippa.menuState);
        assertEquals("New Game, Info, Sound", 3, menu.itemCount);

        press(key(Canvas.FIRE));
        BrickCanvas game = midlet.game;
        waitFor("a new game", () -> current() == game && game.gameState == 1);
        waitFor("the level music", () -> playing(7));
        game.score = 12;
        press(RIGHT_SOFT);
        menu();
        // Pausing clears every player slot back to null.
        waitFor("the music to stop", () -> Arrays.equals(new Player[8], players()));

        // the title screen is shown again, as on the next start
        Hadippa.display.setCurrent(welcome);
        waitFor("the title screen", () -> current() == welcome);
        press(key(Canvas.FIRE));
        waitFor("the game", () -> current() == game);
        // A score of 12 and the playing state show the title's FIRE resumed the saved game.
        assertEquals("resumed, not started afresh", 12, game.score);
        assertEquals(1, game.gameState);
    }
}
