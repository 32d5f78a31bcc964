/*
 * Exercises the exit question from the main menu. Right soft there sets midlet.exiting while the
 * MIDlet stays current. A second right soft answers No and returns to the same menu, and left soft
 * after asking again answers Yes and ends the MIDlet.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends MidletHarness {

    @Test
    public void exitAsksFirstNoDismissesYesEndsTheMidlet() throws Exception {
        passSoundScreen();
        press(RIGHT_SOFT);
        MenuScreen menu = menu();

        press(RIGHT_SOFT);
        assertTrue("asks first", midlet.exiting);
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        press(RIGHT_SOFT);
        assertFalse("No dismisses the question", midlet.exiting);
        assertSame(menu, current());

        press(RIGHT_SOFT);
        press(LEFT_SOFT);
        // The end is seen as the bridge's current MIDlet changing, so it is polled rather than
        // asserted at once.
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
