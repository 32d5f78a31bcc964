/*
 * Checks how InfoScreen wraps text, by reading its private lines and lineCount fields, and how far
 * it scrolls. Explicit newlines always break a line, and wrapped lines fit 240 - 35 pixels.
 * Scrolling clamps at the top and at the offset where the last line is shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class InfoScreenTest extends MidletHarness {

    static List<String> lines(InfoScreen screen) {
        List<String> lines = new ArrayList<String>();
        String[] all = (String[]) field(screen, "lines");
        for (int i = 0; i < (Integer) field(screen, "lineCount"); i++) {
            // Lines are trimmed, so spaces left at a break do not count.
            lines.add(all[i].trim());
        }
        return lines;
    }

    @Test
    public void newlineBreaksALineAndLinesFitTheWidth() {
        InfoScreen screen = new InfoScreen(midlet, "Theme", midlet);
        screen.setText("one two\nthree");
        assertEquals(Arrays.asList("one two", "three"), lines(screen));

        String text = "Start as an amateur and climb the cricket ladder, buck up and roll up your socks";
        screen.setText(text);
        List<String> lines = lines(screen);
        assertTrue(lines.size() > 1);
        for (String line : lines) {
            assertTrue(line, BitmapFont.getStringWidth(line) <= 240 - 35);
        }
        // Rejoining with single spaces gives back the original text, showing that wrapping drops
        // or splits no word.
        assertEquals(text, String.join(" ", lines));
    }

    @Test
    public void scrollingStopsAtTheTopAndOnceTheLastLineIsShown() {
        InfoScreen screen = new InfoScreen(midlet, "Theme", midlet);
        StringBuffer text = new StringBuffer("1");
        for (int i = 2; i <= 20; i++) {
            text.append('\n').append(i);
        }
        screen.setText(text.toString());
        for (int i = 0; i < 15; i++) {
            // A paint comes before each key press, as the host does between key events.
            paint(screen::paint);
            screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
        }
        // Twenty lines with eleven visible give a last offset of 20 - 11 = 9, however many more
        // DOWN presses follow.
        assertEquals("eleven lines fit, so 9 is the last offset", 9, field(screen, "scrollOffset"));
        for (int i = 0; i < 15; i++) {
            screen.keyPressed(screen.getKeyCode(Canvas.UP));
        }
        assertEquals(0, field(screen, "scrollOffset"));
    }
}
