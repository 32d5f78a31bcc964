/*
 * A menu canvas that shows one entry at a time as a picture, chosen from itemImages by
 * Hadippa.menuState, with an arrow frame on each side. Left and right keys move selectedIndex with
 * wrap-around, and addItem, removeItem and updateScroll keep itemCount, selectedIndex and the
 * inclusive firstVisible..lastVisible window consistent. Soft keys and FIRE pass the stored left
 * or right Command to the listener given to the constructor, but while midlet.exiting is set they
 * answer the exit prompt instead. A thread started in the constructor repaints every 500 ms while
 * visible is true, and otherwise waits until showNotify wakes it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends Canvas implements Runnable {

    private int screenWidth;
    private int screenHeight;
    /**
     * Capacity of the items array, which is allocated once in the constructor and never resized.
     */
    private int maxItems = 20;
    /**
     * Vertical pixel position shared by the exit prompt, the selected item picture and both
     * arrows; the constructor sets it to 250.
     */
    private int titleY;
    private CommandListener commandListener;
    private String title;
    private Hadippa midlet;
    private Image background;
    private Image arrowImage;
    int itemCount = 0;
    int selectedIndex = 0;
    /**
     * 20 is Graphics.TOP (16) plus Graphics.LEFT (4), so the background is drawn from its top-left
     * corner at the origin.
     */
    private int textAnchor = 20;
    /**
     * Advanced once per animation tick by run, going 0 through 6 and back to 0.
     */
    private int animFrame = 0;
    MenuItem[] items;
    /**
     * Inclusive window of item indices that paint walks; with visibleRows of 1 it normally
     * collapses to just selectedIndex.
     */
    private int firstVisible = 0;
    int lastVisible = 0;
    private Command leftCommand;
    private Command rightCommand;
    private Font font;
    private int visibleRows;
    private int frameCounter;
    /**
     * run keeps looping only while this field still refers to the thread executing it.
     */
    private Thread thread;
    /**
     * Set by showNotify and cleared by hideNotify; paint draws only a white screen and run parks
     * in wait() while it is false.
     */
    boolean visible;
    /**
     * Eleven pictures, /menu/items/0.png to 10.png; menuState 1 uses indices 0 to 4, menuState 2
     * starts at 5, and menuState 3 starts at 9.
     */
    private Image[] itemImages;

    /**
     * Shifts the window just far enough to contain selectedIndex, then clamps it to the item
     * range. Example with visibleRows 1 and five items: wrapping from 0 to 4 hits the second
     * branch, giving lastVisible 4 and firstVisible 4 - 1 + 1 = 4.
     */
    public final void updateScroll() {
        // Maintain window
        if (selectedIndex < firstVisible) {
            firstVisible = selectedIndex;
            lastVisible = firstVisible + visibleRows - 1;
        } else if (selectedIndex > lastVisible) {
            lastVisible = selectedIndex;
            firstVisible = lastVisible - visibleRows + 1;
        } else if (lastVisible - firstVisible < visibleRows - 1) {
            // Widen the visible range upward
            firstVisible--;
        }

        // Clamp
        if (lastVisible >= itemCount) {
            // Keeps the window inside the list; with no items this leaves lastVisible at -1 so
            // paint's loop draws nothing.
            lastVisible = itemCount - 1;
        }
        if (firstVisible < 0) {
            firstVisible = 0;
        }
    }

    /**
     * Game actions and soft-key codes are checked independently, so one key can both move the
     * selection and trigger a command if the device maps it that way.
     */
    public final void keyPressed(int keyCode) {
        // Navigation keys
        switch (getGameAction(keyCode)) {
            case Canvas.LEFT:
                if (!midlet.exiting && itemCount > 0) {
                    // Java's % keeps the sign of the dividend, so itemCount is added before the
                    // second %. Example with five items: from 0, (-1 % 5) is -1, plus 5 is 4, and
                    // 4 % 5 gives 4.
                    selectedIndex = (((selectedIndex - 1) % itemCount) + itemCount) % itemCount;
                    updateScroll();
                    repaint();
                }
                break;

            case Canvas.RIGHT:
                if (!midlet.exiting && itemCount > 0) {
                    selectedIndex = (selectedIndex + 1) % itemCount;
                    updateScroll();
                    repaint();
                }
                break;
        }

        // Left‑soft (or FIRE)
        if (keyCode == midlet.LEFT_COMMAND
                || getGameAction(keyCode) == Canvas.FIRE) {

            // While the exit prompt shows, "Yes" sets exitConfirmed first, then delivers the right
            // command rather than the left one, so the listener sees the flag already set.
            if (midlet.exiting) {                     // “Yes” on exit box
                midlet.exitConfirmed = true;
                if (rightCommand != null) {
                    commandListener.commandAction(rightCommand, this);
                }
            } else if (leftCommand != null) {         // “Select”
                commandListener.commandAction(leftCommand, this);
            }
        }

        // Right‑soft keys
        if (keyCode == midlet.RIGHT_COMMAND) {
            // Returning early keeps the right command from firing; no repaint is requested here,
            // so the prompt clears on the next repaint from run.
            if (midlet.exiting) {                     // “No” on exit box
                midlet.exiting = false;               // dismiss the exit prompt
                return;
            }
            if (rightCommand != null) {
                commandListener.commandAction(rightCommand, this);
            }
        }
    }

    /**
     * The thread starts before the images load; because visible is still false it waits in run
     * until showNotify, so paint is not driven before loadImages finishes.
     */
    public MenuScreen(CommandListener commandListener, String title, Hadippa midlet) {
        this.items = new MenuItem[maxItems];
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.frameCounter = 0;
        this.thread = null;
        this.visible = false;
        this.itemImages = new Image[11];

        this.midlet = midlet;
        this.commandListener = commandListener;
        this.title = title;
        midlet.setScreen(this);
        this.screenWidth = Hadippa.width;
        this.screenHeight = Hadippa.height;
        this.titleY = 250;
        // One row means the window always holds at most a single item.
        this.visibleRows = 1;

        // Initialize thread and load images
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
        this.loadImages();
    }

    public final void paint(Graphics g) {
        String simplePrompt;
        try {
            midlet.backlighton();

            // Until showNotify sets visible, the screen is kept blank white.
            if (!visible) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                return;
            }

            g.setFont(font);
            // If menu.jpg failed to load, a white rectangle one pixel short of the screen stands
            // in for it.
            if (background != null) {
                g.drawImage(background, 0, 0, textAnchor);
            } else {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth - 1, screenHeight - 1);
            }

            // The prompt replaces both the menu and the normal soft labels; "Yes" and "No" sit
            // where the left and right soft keys are, which keyPressed maps to confirm and
            // dismiss.
            if (midlet.exiting) {
                simplePrompt = "Do you want to exit?";
                // Draw exit prompt
                BitmapFont.drawAligned(g, simplePrompt, screenWidth / 2, titleY, Graphics.HCENTER | Graphics.TOP);
                BitmapFont.drawAligned(g, "Yes", 5, screenHeight - 6, Graphics.LEFT | Graphics.BOTTOM);
                BitmapFont.drawAligned(g, "No", screenWidth - 5, screenHeight - 6, Graphics.RIGHT | Graphics.BOTTOM);
                return;
            }

            // Main menu
            g.setColor(255, 255, 255);
            // With no items, no picture or arrows are drawn; this call draws an empty string
            // placed as if centring the title.
            if (itemCount <= 0) {
                BitmapFont.drawAligned(g, "", (screenWidth - g.getFont().stringWidth(title)) / 2 + 1, titleY, this.textAnchor);

            } else {
                // Only the entry equal to selectedIndex is drawn, so the window just bounds the
                // search.
                for (int idx = firstVisible; idx <= lastVisible; idx++) {
                    if (this.selectedIndex == idx) {
                        int imageIndex = 0;
                        if (Hadippa.menuState == 1) {

                            // Pick the image for the selected item, skipping entries that do not apply
                            imageIndex = this.selectedIndex;
                            // Without a resume entry the list starts one entry later, so selection
                            // 0 shows picture 1.
                            if (!midlet.hasResume) {
                                imageIndex += 1;
                            }
                            // The sound entry is item 2 without resume or item 3 with it, and both
                            // reach picture 3 here; a stored sound setting of 0 steps on to
                            // picture 4. Example without resume: selection 2 gives 2 + 1 = 3, then
                            // 4.
                            if ((!midlet.hasResume && this.selectedIndex == 2) || (midlet.hasResume && this.selectedIndex == 3)) {
                                if (SaveData.loadSoundSetting("Hadippa") == 0) {
                                    imageIndex += 1;
                                }

                            }
                            // Draw selected item
                            g.drawImage(itemImages[imageIndex], screenWidth / 2, titleY,
                                    Graphics.HCENTER | Graphics.TOP);

                        } else if (Hadippa.menuState == 2) {
                            // Selections 0 to 3 map to pictures 5 to 8.
                            imageIndex = 5 + this.selectedIndex; // Start at index 5
                            // Draw selected item
                            g.drawImage(itemImages[imageIndex], screenWidth / 2, titleY,
                                    Graphics.HCENTER | Graphics.TOP);

                        } else if (Hadippa.menuState == 3) {

                            // Selections 0 and 1 map to pictures 9 and 10, the last two of the
                            // eleven.
                            imageIndex = 5 + 4 + this.selectedIndex; // Start at index 9
                            // Draw selected item
                            g.drawImage(itemImages[imageIndex], screenWidth / 2, titleY,
                                    Graphics.HCENTER | Graphics.TOP);

                        }
                    }
                }
                // Draw scroll indicators
                drawArrow(g, arrowImage, arrowImage.getWidth() / 2, arrowImage.getHeight(),
                        16, titleY, 0);
                // Direction 1 shifts the strip left by half its width, so the right-hand frame
                // shows at x 200, while the call above shows the left-hand frame at x 16.
                drawArrow(g, arrowImage, arrowImage.getWidth() / 2, arrowImage.getHeight(),
                        200, titleY, 1);
            }

            // Draw softkeys
            g.setColor(255, 255, 255);
            if (leftCommand != null) {
                BitmapFont.drawAligned(g, leftCommand.getLabel(), 5, screenHeight - 6, Graphics.LEFT | Graphics.BOTTOM);
            }
            if (rightCommand != null) {
                BitmapFont.drawAligned(g, rightCommand.getLabel(), screenWidth - 5, screenHeight - 6, Graphics.RIGHT | Graphics.BOTTOM);
            }
        } catch (Exception e) {
            // Any failure, such as a missing image, abandons the rest of this frame but not later
            // repaints.
            System.out.println("Error in menu paint : " + e);
        }
    }

    /**
     * Treats the arrow image as side-by-side frames, each srcW wide: the clip exposes one
     * frame-width window and the image is shifted left by direction * srcW. Example with a
     * 20-pixel-wide image: srcW is 10, and direction 1 draws at x - 10 so the right half lands in
     * the clip. The clip is then reset to the full screen so later drawing is not cut off.
     */
    private void drawArrow(Graphics g, Image arrowImage, int srcW, int srcH, int x, int y, int direction) {
        // Set clip to isolate frame
        g.setClip(x, y, srcW, srcH + 2);
        // Draw arrow image to position frame at clip region
        g.drawImage(arrowImage, x - direction * srcW, y, 0);
        // Restore full clip
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Matches by reference; a command stored in neither slot changes nothing.
     */
    public final void removeCommand(Command cmd) {
        if (cmd == leftCommand) {
            leftCommand = null;
        } else if (cmd == rightCommand) {
            rightCommand = null;
        }
    }

    /**
     * Type 0 fills the left soft-key slot; every other value fills the right one.
     */
    public final void setCommand(Command cmd, int type) {
        if (type == 0) {
            leftCommand = cmd;
        } else {
            rightCommand = cmd;
        }
    }

    /**
     * Commands are only accepted through setCommand, so this always throws.
     */
    public final void addCommand(Command cmd) {
        throw new IllegalStateException();
    }

    public final void setCommandListener(CommandListener listener) {
        // No-op (listener is set in constructor)
    }

    /**
     * Stores a new MenuItem and grows the window only while it is narrower than visibleRows.
     * Example with visibleRows 1: after the first item the test 0 - 0 < 0 fails, so the window
     * stays at 0..0.
     */
    public final void addItem(String item) {
        items[itemCount] = new MenuItem(this);
        ++itemCount;


        // Grow the visible range while it is not full
        if (lastVisible - firstVisible < visibleRows - 1 && lastVisible < itemCount - 1) {
            ++lastVisible;
        }
    }

    /**
     * Shifts later entries down one slot, clears the freed last slot and then clamps the
     * selection. Example: with three items and selection 2, removing index 2 leaves two items and
     * selection 1; removing the only item gives -1, raised to 0.
     */
    public final void removeItem(int index) {
        for (int i = index; i < itemCount - 1; i++) {
            items[i] = items[i + 1];
        }
        --itemCount;
        items[itemCount] = null;

        // Keep the selection inside the remaining entries, and the visible range around it
        if (selectedIndex >= itemCount) {
            selectedIndex = itemCount - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        updateScroll();
    }

    public final void setTitle(String newTitle) {
        title = newTitle;
    }

    /**
     * One failed load stops the images after it, leaving those fields null and printing the
     * exception.
     */
    private void loadImages() {
        try {
            try {
                // Load background
                background = Image.createImage("/menu/menu.jpg");
                // Load arrows
                arrowImage = Image.createImage("/menu/arrow.png");

                // Load all item images
                for (byte i = 0; i < itemImages.length; i++) {
                    itemImages[i] = Image.createImage("/menu/items/" + i + ".png");
                }
            } catch (Exception e) {
                System.out.println("in menu : " + e);
            }
        } catch (Exception
                e) {
        }
    }

    /**
     * visible is set before notify, so the woken run thread sees it and starts repainting.
     */
    public final void showNotify() {
        frameCounter = 0;
        visible = true;

        synchronized (this) {
            notify();
        }

    }

    /**
     * The run thread notices on its next 500 ms tick and then parks in wait().
     */
    public final void hideNotify() {
        System.gc();
        visible = false;

    }

    public final void run() {
        Thread currentThread = Thread.currentThread();

        while (thread == currentThread) {
            if (visible) {
                frameCounter++;
                // Update animation frames
                frameCounter = 0;
                // Counts 0 to 6, seven steps per cycle.
                if (animFrame < 6) {
                    animFrame++;
                } else {
                    animFrame = 0;
                }
                repaint();
                try {
                    synchronized (this) {
                        // wait releases the monitor, so a notify from showNotify can cut the 500
                        // ms pause short.
                        wait(500);
                    }
                } catch (InterruptedException e) {
                }
            } else {
                // Pause thread when not visible
                try {
                    synchronized (this) {
                        // The flag is re-read under the lock, so a showNotify that already ran is
                        // not slept through.
                        if (!visible) wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
