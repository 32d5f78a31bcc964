/*
 * A startup canvas that runs through three phases driven by a tick counter and flags: a logo on
 * white for the first 30 ticks, then a sound on/off chooser, then the front picture with an
 * animated title. A worker thread ticks about every 100 ms while running is true, repainting and
 * opening the sound panel at tick 30. keyPressed toggles soundOn with up or down, saves the choice
 * through SaveData on confirm and sets active; after that FIRE or the left soft key resumes or
 * starts a game depending on the stored resume flag, and the right soft key shows screen 1.
 * hideNotify drops every image and stops the ticking; showNotify reloads the images when needed
 * and wakes the thread.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class WelcomeScreen extends Canvas implements Runnable {

    private Hadippa midlet;
    private Image frontImage;
    private Thread thread;
    private Image logoImage;
    /**
     * Becomes true once the sound choice is confirmed; it enables the start and menu keys and the
     * front-picture painting.
     */
    private boolean active;

    // Screen flags
    private boolean soundPanelOpen;
    /**
     * Current choice on the sound panel, flipped by each up or down press.
     */
    private boolean soundOn = true;
    /**
     * Set to 1 after each sound-panel key; paint puts it back to 1 if it ever exceeds 1000.
     */
    private byte inputState = 0;

    // Timers & running state
    private int ticks;
    /**
     * Rises by one every seven ticks and stops at 3, which takes 21 ticks.
     */
    private int fadeStep = 0;
    private int frameTicks = 0;
    /**
     * Set by showNotify and cleared by hideNotify; the thread only ticks while it is true.
     */
    private boolean running;

    // Animation frame index (shared)
    private byte frameIndex = 0;

    // Sound screen and title images
    private Image soundBackground;
    private Image soundSelectImage;
    private Image soundDeselectImage;
    private Image bottomRectImage;
    private Image titleBgImage;
    private Image soundOffImage;
    /**
     * Animation frames for the sound-on state, shown in the order 0, 1, 2, 1.
     */
    private Image[] soundOnFrames = new Image[3];
    private Image[] titleFrames = new Image[4];

    /**
     * The thread starts before the images load, but running is still false so it waits until
     * showNotify.
     */
    public WelcomeScreen(Hadippa midlet) {
        this.midlet = midlet;
        try {
            midlet.setScreen(this);

            if (thread == null) {
                thread = new Thread(this);
                thread.start();
            }
            loadImages();
        } catch (Exception e) {

            System.out.println("error in creating welcome image");
        }
    }

    public final void run() {
        Thread currentThread = Thread.currentThread();

        while (currentThread == thread) {
            try {
            if (running) {
                frameTicks++;
                // frameTicks must pass 6, so fadeStep steps after every seventh tick.
                if (frameTicks > 6 && fadeStep < 3) {
                    fadeStep++;
                    frameTicks = 0;
                }

                // The panel opens exactly when ticks reaches 30, the same value at which paint
                // stops drawing the logo.
                if (ticks == 30) {
                    soundPanelOpen = true;
                }

                ticks++;

                repaint();
                // The 100 ms wait sets the pace, so the logo phase lasts about three seconds;
                // continue skips the idle wait below.
                synchronized (this) {

                    wait(100);
                    continue;
                }

            }
            // When not running, the thread blocks here until showNotify calls notify.
            synchronized (this) {

                if (!running) wait();
            }
            } catch (Exception e) {
                // Errors are shown with the current tick count and the loop carries on.
                midlet.showAlert("In wc run " + e + " //i== " + ticks);
            }
        }
    }

    /**
     * The active block runs before the sound-panel block, so the key that confirms the sound
     * choice and sets active is not also taken as a start key in the same call.
     */
    public final void keyPressed(int keycode) {
        if (active) {
            // Start or resume the game
            if (keycode == midlet.LEFT_COMMAND
                    || getGameAction(keycode) == Canvas.FIRE) {

                // A stored resume flag of 1 resumes the saved game, anything else starts a new
                // one; either way active is cleared so later keys here do nothing.
                if (SaveData.loadHasResume("Hadippa") == 1) {
                    frontImage = null;
                    System.gc();
                    midlet.resumeGame();
                    active = false;
                } else {
                    frontImage = null;
                    System.gc();
                    midlet.newGame();
                    active = false;
                }

            }

            // Opens screen 1 but leaves active set, so the welcome keys stay live if this screen
            // is shown again.
            if (keycode == midlet.RIGHT_COMMAND) {
                midlet.showScreen(1);
                frontImage = null;
                System.gc();
            }

        }
        if (soundPanelOpen) {

            // Handle navigation
            switch (getGameAction(keycode)) {
                // Up and down both just flip the choice, since there are only two options.
                case Canvas.UP:
                case Canvas.DOWN:
                    if (soundOn) {
                        soundOn = false;
                    } else {
                        soundOn = true;
                    }

                    inputState = 1;
                    break;
            }

            // Confirm the sound choice
            if (keycode == midlet.LEFT_COMMAND
                    || getGameAction(keycode) == Canvas.FIRE) {
                if (soundPanelOpen) {
                    soundPanelOpen = false;
                    soundBackground = null; // Release memory
                    active = true;
                    // Sound on is saved as 0 and off as 1, the same value MenuScreen tests for 0,
                    // and a sound plays only when it is turned on.
                    if (soundOn) {
                        SaveData.saveSoundSetting("Hadippa", 0);
                        midlet.playSound(1);

                    } else {
                        SaveData.saveSoundSetting("Hadippa", 1);
                    }

                    inputState = 1;
                    repaint();
                    return;
                }
            }

        }
    }

    /**
     * Renders the welcome screen.
     *
     * @param graphics The Graphics object.
     */
    public final void paint(Graphics graphics) {
        try {
            midlet.backlighton();

            // Logo phase: a white screen with the centred logo until tick 30.
            if (ticks < 30) {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, Hadippa.width, Hadippa.height);
                graphics.drawImage(logoImage, Hadippa.width / 2, Hadippa.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                return;
            }

            if (soundPanelOpen) {
                if (inputState > 1000) {
                    inputState = 1;
                }
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, Hadippa.width, Hadippa.height);

                // Reloaded on demand because hideNotify releases it.
                if (soundBackground == null) {
                    soundBackground = Image.createImage("/soundscreen/sound.jpg");
                }
                if (soundBackground != null) { // Ensure the image is loaded
                    graphics.drawImage(soundBackground, 0, 0, 0);
                }
                graphics.drawImage(bottomRectImage, Hadippa.width / 2, Hadippa.height - bottomRectImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
                graphics.drawImage(titleBgImage, Hadippa.width / 2, 210, Graphics.HCENTER | Graphics.TOP);
                graphics.setColor(255, 255, 0);
                // frameIndex runs 0 to 3 and frames 1 and 3 share picture 1, so the sequence is 0,
                // 1, 2, 1, advancing one step per paint.
                if (soundOn) {
                    switch (frameIndex) {
                        case 0:
                            graphics.drawImage(soundOnFrames[0], Hadippa.width / 2, 52, Graphics.HCENTER | Graphics.TOP);
                            break;
                        case 1:
                        case 3:
                            graphics.drawImage(soundOnFrames[1], Hadippa.width / 2, 52, Graphics.HCENTER | Graphics.TOP);
                            break;
                        case 2:
                            graphics.drawImage(soundOnFrames[2], Hadippa.width / 2, 52, Graphics.HCENTER | Graphics.TOP);
                            break;

                    }
                    frameIndex++;
                    if (frameIndex >= 4) {
                        frameIndex = 0;
                    }

                    // Each button image holds two vertical halves; the row at y 235 shows frame 0
                    // and the row at 260 frame 1, and the sound-off branch swaps which image goes
                    // on which row.
                    drawSlider(graphics, soundSelectImage, soundSelectImage.getWidth(), soundSelectImage.getHeight() / 2, (Hadippa.width - soundSelectImage.getWidth()) / 2, 235, 0);
                    drawSlider(graphics, soundDeselectImage, soundDeselectImage.getWidth(), soundDeselectImage.getHeight() / 2, (Hadippa.width - soundDeselectImage.getWidth()) / 2, 260, 1);
                } else {
                    graphics.drawImage(soundOffImage, Hadippa.width / 2, 52, Graphics.HCENTER | Graphics.TOP);
                    drawSlider(graphics, soundDeselectImage, soundDeselectImage.getWidth(), soundDeselectImage.getHeight() / 2, (Hadippa.width - soundDeselectImage.getWidth()) / 2, 235, 0);
                    drawSlider(graphics, soundSelectImage, soundSelectImage.getWidth(), soundSelectImage.getHeight() / 2, (Hadippa.width - soundSelectImage.getWidth()) / 2, 260, 1);
                }


                // 36 is Graphics.BOTTOM (32) plus Graphics.LEFT (4), putting the label at the
                // bottom-left corner.
                BitmapFont.drawAligned(graphics, "Select", 2, Hadippa.height - 2, 36);

                return;
            } else if (active) {
                try {
                    // Load front image if not cached
                    if (frontImage == null) {
                        frontImage = Image.createImage("/front.jpg");
                    }


                    // Draw front image
                    if (frontImage != null) {
                        graphics.drawImage(frontImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    // Draw animated title frame
                    graphics.drawImage(titleFrames[frameIndex], Hadippa.width / 2, 232,
                            Graphics.HCENTER | Graphics.TOP);

                    // Update frame index
                    frameIndex++;
                    if (frameIndex >= titleFrames.length) frameIndex = 0;
                } catch (Exception e) {
                    // Failures while drawing the front picture are only printed, so they do not
                    // raise the alert below.
                    System.out.println("in welcome paint " + e);
                }
            }
        } catch (Exception ex) {
            midlet.showAlert("in welcome paint " + ex);
        }
    }

    public final void hideNotify() {

        frontImage = null;
        // Clearing logoImage is also the signal that makes showNotify reload every image.
        logoImage = null;

        soundBackground = null;
        soundSelectImage = null;
        soundDeselectImage = null;
        bottomRectImage = null;
        soundOffImage = null;
        titleBgImage = null;

        for (byte i = 0; i < soundOnFrames.length; i++) {
            soundOnFrames[i] = null;
        }
        for (byte i = 0; i < titleFrames.length; i++) {
            titleFrames[i] = null;
        }

        midlet.stopSound(1);
        System.gc();
        // With running false the thread finishes its current 100 ms wait, then blocks until
        // showNotify.
        running = false;
    }

    // Helper method for scrolling effect
    private void drawSlider(Graphics g, Image img, int srcW, int srcH, int x, int y, int frame) {
        // Clips to a window srcW by srcH at (x, y) and draws the image raised by frame * srcH, so
        // frame 1 shows its lower half. Example with a 40-pixel-tall image: srcH is 20 and frame 1
        // is drawn at y - 20.
        g.setClip(x, y, srcW, srcH);
        g.drawImage(img, x, y - frame * srcH, 0);
        g.setClip(0, 0, Hadippa.width, Hadippa.height);
    }

    /**
     * Handles showing the welcome screen.
     */
    public final void showNotify() {
        // Creates a thread only if none exists yet, reloads the images if hideNotify released
        // them, then resumes ticking.
        try {

            if (thread == null) {
                thread = new Thread(this);
                thread.start();
            }
            // hideNotify released the images
            if (logoImage == null) loadImages();

            // running is set before notify so the woken thread enters the ticking branch rather
            // than waiting again.
            running = true;
            synchronized (this) {
                notify();
            }
        } catch (Exception ex) {
            midlet.showAlert("w c s n " + ex);
            System.out.print("errrrrrrrrrrrrrrrrr " + ex);

        }
    }

    /**
     * Any failure silently stops the loading at that point, leaving the remaining fields null.
     */
    private void loadImages() {
        try {
            // Load logo
            logoImage = Image.createImage("/M4masti40.png");

            // Load sound screen images
            soundSelectImage = Image.createImage("/soundscreen/sound_select.png");
            soundDeselectImage = Image.createImage("/soundscreen/sound_deselect.png");
            bottomRectImage = Image.createImage("/soundscreen/bottom_rect.png");
            soundOffImage = Image.createImage("/soundscreen/sound_off.png");
            titleBgImage = Image.createImage("/soundscreen/title_bg.png");
            Image.createImage("/soundscreen/select_button.png");
            for (byte i = 0; i < soundOnFrames.length; i++) {
                // Files are numbered from 1, giving sound_on_01.png to sound_on_03.png.
                soundOnFrames[i] = Image.createImage("/soundscreen/sound_on_0" + (i + 1) + ".png");
            }

            // Load title frames
            for (byte i = 0; i < titleFrames.length; i++) {
                // Loads title_text_001.png to title_text_004.png, one per title frame.
                titleFrames[i] = Image.createImage("/menu/title_text_00" + (i + 1) + ".png");
            }

            // Load sound background and front image
            if (soundBackground == null) soundBackground = Image.createImage("/soundscreen/sound.jpg");

            if (frontImage == null) frontImage = Image.createImage("/front.jpg");
        } catch (Exception e) {
        }
    }
}
