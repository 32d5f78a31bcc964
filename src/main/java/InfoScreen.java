/*
 * Shows a titled, scrollable block of wrapped text on a full-screen canvas and passes soft-key
 * presses to a command listener. setText splits a string into the lines array and resets
 * scrolling. paint draws the title and then one of three things: a no-data message, a single
 * centred line, or as many lines as fit starting at scrollOffset. paint also records in
 * lastVisibleIndex where it stopped. keyPressed reads that index to decide whether scrolling down
 * is allowed, so scroll limits follow the most recent paint. showNotify reloads the background
 * image each time the screen is shown.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InfoScreen extends Canvas {
   private String title;
   /**
    * Starts with room for five lines; ensureCapacity grows it by five whenever setText needs the
    * next index.
    */
   private String[] lines = new String[]{null, null, null, null, null};
   private Hadippa midlet;
   private int lineSpacing;
   private int margin = 4;
   private Font font;
   boolean active;
   private boolean ready;
   private int screenHeight;
   private int screenWidth;
   Command leftCommand;
   private Command rightCommand;
   private CommandListener listener;
   private Image backgroundImage;
   private Image upArrow;
   private Image downArrow;
   private String noDataText;
   private int lineCount;
   private int scrollOffset;
   private int totalLines;
   /**
    * Index of the first line the last paint did not draw; it equals lineCount when the final line
    * fitted.
    */
   private int lastVisibleIndex;
   private int phase;

   public InfoScreen(CommandListener listener, String name, Hadippa midlet) {
      this.noDataText = "No Data ";
      // This is the system face in bold at small size. It is set on the Graphics and used to
      // measure the no-data text, while the text itself is drawn through BitmapFont.
      this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      this.active = false;
      this.ready = false;
      this.phase = 1;
      this.title = name;
      this.lineSpacing = BitmapFont.getHeight() + this.margin;
      this.listener = listener;
      this.midlet = midlet;
      midlet.setScreen(this);
      this.screenWidth = Hadippa.width;
      this.screenHeight = Hadippa.height;

      // If loading fails the arrows stay null and the error is only printed.
      try {
         this.upArrow = Image.createImage("/upArrow.png");
         this.downArrow = Image.createImage("/downArrow.png");
      } catch (IOException e) {
         System.out.println("in aform : " + e);
      }

   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void paint(Graphics g) {
      this.midlet.backlighton();
      int y = 58;
      g.setFont(this.font);
      // Without a background image, black is filled only from y 58 down. With one, the image is
      // anchored at the top-left corner.
      if (this.backgroundImage == null) {
         g.setColor(0, 0, 0);
         g.fillRect(0, 58, this.screenWidth, this.screenHeight);
      } else {
         g.drawImage(this.backgroundImage, 0, 0, 20);
      }

      g.setColor(255, 255, 255);
      if (this.title != null) {
         // Half the title's bitmap width is subtracted so the title centres on x 82, with its top
         // at y 19.
         BitmapFont.drawAligned(g, this.title, 82 - BitmapFont.getStringWidth(this.title) / 2, 19, 0);
      }

      int i;
      if (this.lineCount == 0) {
         g.setColor(255, 255, 255);
         BitmapFont.drawAligned(g, this.noDataText, (this.screenWidth - this.font.stringWidth(this.noDataText)) / 2, y + this.margin / 2, 0);
      } else if (this.lineCount == 1) {
         // A single line is centred horizontally and placed 20 pixels above the vertical middle.
         BitmapFont.drawAligned(g, this.lines[0], this.screenWidth / 2 - BitmapFont.getStringWidth(this.lines[0]) / 2, this.screenHeight / 2 - 20, 0);
      } else {
         g.setColor(255, 255, 255);

         // Drawing stops at the end of the text or when the next line would pass 40 pixels above
         // the bottom. For example, with height 320 and spacing 20, lines go at y 58, 78 … 258,
         // which is eleven lines.
         for(i = this.scrollOffset; i < this.lineCount && y + this.lineSpacing < this.screenHeight - 40; ++i) {
            // For this title every line lands on the same fixed point left of centre at
            // mid-height, rather than stepping down by y.
            if (this.title == "High Score") {
               BitmapFont.drawText(g, this.lines[i], this.screenWidth / 2 - 10, this.screenHeight / 2);
            } else {
               BitmapFont.drawAligned(g, this.lines[i], this.screenWidth / 2, y, 17);
            }

            y += this.lineSpacing;
         }

         // Stored for keyPressed, which allows scrolling down only while this is below totalLines.
         this.lastVisibleIndex = i;
         // The up arrow appears once the view has scrolled, and the down arrow appears while
         // undrawn lines remain below.
         if (this.scrollOffset > 0) {
            g.drawImage(this.upArrow, this.screenWidth / 2 + 20, 272, 36);
         }

         if (this.lastVisibleIndex < this.lineCount) {
            g.drawImage(this.downArrow, this.screenWidth / 2 - this.downArrow.getWidth() - 20, 272, 36);
         }
      }

      if (this.leftCommand != null) {
         BitmapFont.drawAligned(g, this.leftCommand.getLabel(), 5, this.screenHeight - 6, 36);
      }

   }

   // Word-wraps the text into lines that fit the screen width; '\n' forces a new line.
   public final void setText(String text) {
      // Old entries past the new lineCount may remain in the array, but paint never reads beyond
      // lineCount.
      this.scrollOffset = 0;
      this.lineCount = 0;
      this.lines[this.lineCount] = "";
      int lineWidth = 0;
      int wordLength = 0;
      // The appended space makes the last word end on a delimiter, so it is emitted like the
      // others.
      String padded = text + " ";
      char[] chars = padded.toCharArray();

      int i;
      for(i = 0; i < chars.length; ++i) {
         if (chars[i] == ' ' || chars[i] == '\n') {
            // The word is the wordLength characters just before the delimiter; two delimiters in a
            // row give an empty word.
            String word = String.valueOf(chars, i - wordLength, wordLength);
            int wordWidth;
            if ((wordWidth = BitmapFont.getStringWidth(word)) > this.screenWidth - lineWidth - 35) {
               lineWidth = 0;
               ++this.lineCount;
               this.ensureCapacity(this.lineCount);
               this.lines[this.lineCount] = "";
            }

            this.lines[this.lineCount] = this.lines[this.lineCount] + word + " ";
            lineWidth = lineWidth + wordWidth + 5;
            // A newline ends the line after its word is added.
            if (chars[i] == '\n') {
               lineWidth = 0;
               ++this.lineCount;
               this.ensureCapacity(this.lineCount);
               this.lines[this.lineCount] = "";
            }

            wordLength = 0;
         } else {
            ++wordLength;
         }
      }

      // Counts the unfinished last line, so lineCount becomes the number of lines.
      if (lineWidth > 0) {
         ++this.lineCount;
      }

      // Keeps lines[lineCount] a valid index.
      this.ensureCapacity(this.lineCount);
      this.totalLines = this.lineCount;
   }

   private void ensureCapacity(int lineNum) {
      // Growth triggers only at exact equality, which holds because every caller raises lineCount
      // by one before calling.
      if (lineNum == this.lines.length) {
         String[] extendedLines = new String[this.lines.length + 5];
         System.arraycopy(this.lines, 0, extendedLines, 0, this.lines.length);
         this.lines = extendedLines;
         System.gc();
      }

   }

   public final void keyPressed(int keyCode) {
      // Game actions DOWN and UP scroll the view. Up stops at offset 0, and down stops once the
      // last paint showed the final line.
      if (this.getGameAction(keyCode) == Canvas.DOWN) {
         if (this.totalLines > this.lastVisibleIndex) {
            ++this.scrollOffset;
         }
      } else if (this.getGameAction(keyCode) == Canvas.UP) {
         if (this.scrollOffset > 0) {
            --this.scrollOffset;
         }
      } else if (keyCode != this.midlet.LEFT_COMMAND && this.getGameAction(keyCode) != Canvas.FIRE) {
         if (keyCode == this.midlet.RIGHT_COMMAND && this.rightCommand != null) {
            this.listener.commandAction(this.rightCommand, this);
         }
      } else if (this.leftCommand != null) {
         this.listener.commandAction(this.leftCommand, this);
      }

      // Every key repaints, which also refreshes lastVisibleIndex for the next scroll check.
      this.repaint();
   }

   public final void showNotify() {
      try {
         // On failure the previous image, or null, is kept and paint falls back to the black fill.
         this.backgroundImage = Image.createImage("/data_screen.jpg");
      } catch (Exception e) {
      }

   }
}
