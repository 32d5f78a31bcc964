/*
 * Checks how wide the bitmap font measures text and where its glyphs land when drawn. The helper
 * box paints onto a black 240x320 image, then scans every pixel for the plain colour of the font
 * strip and grows a bounding box around the matches. Each expected box is derived from
 * getStringWidth, together with the 16-pixel line height.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.function.Consumer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BitmapFontTest extends MidletHarness {

    /** Draws on black and returns the box {left, top, right, bottom} of the painted glyphs. */
    static int[] box(Consumer<Graphics> draw) throws Exception {
        int glyph = colourOf("/font_strip11.png");
        Image image = paint(g -> {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            draw.accept(g);
        });
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        // The box starts inverted (left 240, top 320, right -1, bottom -1) so the first matching
        // pixel sets all four edges. If nothing matches, it comes back unchanged.
        int[] box = {240, 320, -1, -1};
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 240; x++) {
                // Alpha is masked off because colourOf gives only the RGB part of the strip's
                // corner pixel.
                if ((pixels[y * 240 + x] & 0xFFFFFF) == glyph) {
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }

    @Test
    public void textTakesTheWidthOfItsGlyphsAndSpaces() throws Exception {
        int a = BitmapFont.getStringWidth("A");
        int b = BitmapFont.getStringWidth("b");
        // A space adds 4 pixels, so "A b" measures widthA + 4 + widthB. A tab measures 8, and a
        // character with no glyph measures 0.
        assertEquals(a + 4 + b, BitmapFont.getStringWidth("A b"));
        assertEquals(8, BitmapFont.getStringWidth("\t"));
        assertEquals(0, BitmapFont.getStringWidth("\u00e9"));

        // Right and bottom are inclusive, so a glyph of width a drawn at x 10 covers columns 10 to
        // 10 + a - 1, and rows 20 to 35 for a 16-pixel height.
        assertArrayEquals(new int[]{10, 20, 10 + a - 1, 35}, box(g -> BitmapFont.drawText(g, "A", 10, 20)));
        assertArrayEquals(new int[]{10 + a + 4, 20, 10 + a + 4 + b - 1, 35},
                box(g -> BitmapFont.drawText(g, " b", 10 + a, 20)));
    }

    @Test
    public void anchorsPlaceTextAroundThePoint() throws Exception {
        int w = BitmapFont.getStringWidth("Menu");
        assertEquals(16, BitmapFont.getHeight());
        assertArrayEquals(new int[]{5, 6, 5 + w - 1, 21},
                box(g -> BitmapFont.drawAligned(g, "Menu", 5, 6, Graphics.LEFT | Graphics.TOP)));
        // With RIGHT | BOTTOM, the point (100, 50) lies just outside the text: glyphs end at
        // column 99 and row 49, and start at row 50 - 16 = 34.
        assertArrayEquals(new int[]{100 - w, 34, 99, 49},
                box(g -> BitmapFont.drawAligned(g, "Menu", 100, 50, Graphics.RIGHT | Graphics.BOTTOM)));
        // Centring puts the top at 160 - 16 / 2 = 152 and the left edge at 120 - w / 2.
        assertArrayEquals(new int[]{120 - w / 2, 152, 120 - w / 2 + w - 1, 167},
                box(g -> BitmapFont.drawAligned(g, "Menu", 120, 160, Graphics.HCENTER | Graphics.VCENTER)));
    }
}
