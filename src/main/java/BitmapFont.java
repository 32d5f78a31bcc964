/*
 * Draws text from one strip image of glyphs, using a per-character width table and a matching
 * x-offset table for the printable characters '!' to '~'. getCharWidth supplies each character's
 * advance, getStringWidth sums them, and drawAligned turns the Graphics anchor flags into x and y
 * shifts before handing off to drawText. drawText walks the string, and drawChar clips to one
 * glyph cell and draws the whole strip shifted left so that only that glyph shows. Because each
 * glyph changes the clip, drawText resets the clip to a fixed 240x320 area when it finishes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    // glyph widths and positions in the font strip for the characters '!' to '~'
    private static byte[] charWidths = {5, 7, 10, 9, 15, 10, 4, 7, 7, 9, 10, 4, 6, 4, 8, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 5, 5, 10, 10, 10, 7, 12, 9, 9, 9, 10, 8, 8, 10, 10, 6, 7, 9, 8, 11, 10, 11, 9, 11, 9, 9, 8, 10, 9, 14, 9, 10, 8, 6, 8, 6, 10, 9, 9, 8, 8, 7, 8, 8, 5, 8, 8, 4, 5, 8, 4, 12, 8, 8, 8, 8, 6, 7, 5, 8, 8, 12, 8, 8, 7, 9, 6, 9, 10};
    /**
     * Each offset is the running sum of the widths before it. For 'A' (index 32), the width is 9
     * and the offset is 264, which is 252 plus the 12 of '@'.
     */
    private static short[] charOffsets = {0, 5, 12, 22, 31, 46, 56, 60, 67, 74, 83, 93, 97, 103, 107, 115, 124, 133, 142, 151, 160, 169, 178, 187, 196, 205, 210, 215, 225, 235, 245, 252, 264, 273, 282, 291, 301, 309, 317, 327, 337, 343, 350, 359, 367, 378, 388, 399, 408, 419, 428, 437, 445, 455, 464, 478, 487, 497, 505, 511, 519, 525, 535, 544, 553, 561, 569, 576, 584, 592, 597, 605, 613, 617, 622, 630, 634, 646, 654, 662, 670, 678, 684, 691, 696, 704, 712, 724, 732, 740, 747, 756, 762, 771};

    
    /**
     * The strip is loaded once for the whole class, and its height serves as the line height for
     * both drawing and vertical alignment.
     */
    private static Image fontImage;
    private static int baseOffset = 0;
    //the width of a space
    private static int spaceWidth = 4;
    //the width of a tab
    private static int tabWidth = 8;
    //for clipping fonts
    private static int clipWidth = 240;
    private static int clipHeight = 320;

    static {
        try {
            fontImage = Image.createImage("/font_strip11.png");
        } catch (Exception e) {
        }
    }

    static int getHeight() {
        return fontImage.getHeight();
    }

    private static int getCharWidth(char ch) {
        // Characters 33 to 126 index the tables at ch - 33. Space and tab use the fixed widths,
        // and every other character gets width 0, so it advances nothing.
        if (ch > 32 && ch < 127) {
            ch -= 33;


            return charWidths[ch];
        } else if (ch == 32) {
            return spaceWidth;
        } else if (ch == '\t') {
            return tabWidth;
        } else {
            return 0;
        }
    }

    static int getStringWidth(String str) {
        // Widths are simply summed. For example, "A A" is 9 + 4 + 9 = 22.
        int width = 0;
        int length = str.length();
        for(int i= 0;i<length;i++)
        {
            width += getCharWidth(str.charAt(i));
        }
        return width;
    }

    static void drawAligned(Graphics g, String text, int x, int y,
            int alignment) {
        // Translate the anchor flags into alignment codes.
        int alignH = 0;  // 1==>left, 2==>right, 3==>Horizontal Centre
        int alignV = 0;  // 1==>top,  2==>bottom, 3==>Vertical Centre
        // Each group is checked in a fixed order, so if both LEFT and RIGHT are set, LEFT wins.
        // With no flag from a group the code stays 0 and that coordinate is not shifted.
        if ((alignment & Graphics.LEFT) != 0) {
            alignH = 1;
        } else if ((alignment & Graphics.RIGHT) != 0) {
            alignH = 2;
        } else if ((alignment & Graphics.HCENTER) != 0) {
            alignH = 3;
        }
        if ((alignment & Graphics.TOP) != 0) {
            alignV = 1;
        } else if ((alignment & Graphics.BOTTOM) != 0) {
            alignV = 2;
        } else if ((alignment & Graphics.VCENTER) != 0) {
            alignV = 3;
        }

        // Take the alignment anchors into account.
        switch (alignH) {
            case 2:
                x -= getStringWidth(text);
                break;
            case 3:
                // For an HCENTER anchor on "A A" (width 22), x moves left by 11.
                x -= getStringWidth(text) / 2;
                break;
        }

        switch (alignV) {
            case 2:
                y -= fontImage.getHeight();
                break;
            case 3:
                y -= fontImage.getHeight() / 2;
                break;
        }


        // Draw the string
        drawText(g, text, x, y);
    }

    /**
     * Draws a string character by character from the font strip and then
     * resets the clip to the full screen.
     */
    public static void drawText(Graphics g, String text, int x, int y) {
        int charX = x;
        int length = text.length();
        for(int i = 0; i<length;i++)
        {
            
           char ch = text.charAt(i);
           // drawChar returns the advance, so each glyph starts where the previous one ended.
           charX+= drawChar(g, ch, charX, y);
        }
                
        // drawChar leaves the clip on the last glyph cell, so without this reset later drawing
        // would be cut to that cell.
        g.setClip(0, 0, clipWidth, clipHeight);
    }

    private static int drawChar(Graphics g, char ch,
            int x, int y) {

        int sx = 0;
        int w = 0;
        if (ch > 32 && ch < 127) {
            int index = ch - 33;
            w = charWidths[index];
            sx = charOffsets[index];
            g.setClip(x, y, w, fontImage.getHeight());
            // Placing the strip at x - sx lines the glyph up with x, and the clip set just before
            // hides the rest of the strip.
            g.drawImage(fontImage, x - sx, y, Graphics.TOP | Graphics.LEFT);
        } else {
            w = getCharWidth(ch);
        }
        return w;
    }
}
