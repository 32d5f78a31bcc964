/*
 * Follows a first start. It checks the 32 records made in the store, the white splash with its
 * centred logo, and that the sound screen survives an interruption. UP and DOWN toggle sound, and
 * FIRE stores the choice and shows the title. FIRE on the title then starts level 1 with 3 lives
 * and score 0. Screens are identified by the plain colour of placeholder images at sample pixels.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest extends MidletHarness {

    @Test
    public void splashSoundScreenThenTitleWhoseFireStartsANewGame() throws Exception {
        // Opening without create proves the store already exists.
        RecordStore store = RecordStore.openRecordStore("Hadippa", false);
        assertEquals("records made on first start", 32, store.getNumRecords());
        store.closeRecordStore();

        Image splash = paint(welcome::paint);
        assertEquals(0xFFFFFF, rgb(splash, 0, 0));
        assertEquals(colourOf("/M4masti40.png"), rgb(splash, 120, 160));

        int offColour = colourOf("/soundscreen/sound_off.png");
        waitForSoundScreen();
        // an interruption hides the sound screen, which is then shown again
        Hadippa.display.setCurrent(new Form(""));
        waitFor("the interruption", () -> current() instanceof Form);
        Hadippa.display.setCurrent(welcome);
        waitFor("the sound screen again", () -> current() == welcome);
        assertEquals(colourOf("/soundscreen/bottom_rect.png"), rgb(paint(welcome::paint), 120, 310));
        // The sound option at (120, 60) does not show the off image until DOWN is pressed.
        assertNotEquals("sound starts on", offColour, rgb(paint(welcome::paint), 120, 60));
        press(key(Canvas.DOWN));
        assertEquals(offColour, rgb(paint(welcome::paint), 120, 60));
        press(key(Canvas.UP));
        assertNotEquals(offColour, rgb(paint(welcome::paint), 120, 60));
        press(key(Canvas.DOWN));

        press(key(Canvas.FIRE));
        assertEquals("sound off is stored as 1", 1, SaveData.loadSoundSetting("Hadippa"));
        // The title screen is recognised by front.jpg's colour in its corner.
        assertEquals(colourOf("/front.jpg"), rgb(paint(welcome::paint), 0, 0));
        assertTrue(current() instanceof WelcomeScreen);

        press(key(Canvas.FIRE));
        BrickCanvas game = midlet.game;
        waitFor("a new game", () -> current() == game && game.gameState == 1);
        assertEquals(1, game.level);
        assertEquals(3, game.lives);
        assertEquals(0, game.score);
        int paddleX = game.paddleX;
        // Key 4 moves the paddle left, so a smaller paddleX shows that level frames are running.
        game.keyPressed(52);
        waitFor("a frame of the level", () -> game.paddleX < paddleX);
        game.keyReleased(52);
        // With sound off, all eight player slots stay null.
        assertArrayEquals("no music with sound off", new Player[8], players());
    }
}
