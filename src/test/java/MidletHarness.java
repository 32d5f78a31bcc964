import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.sound.midi.Sequencer;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per JVM in MicroEmulator's headless host (surefire gives each test class
 * a JVM of its own) and drives it by calling the current screen's key handlers on the host's event
 * thread, where a phone calls them, one at a time with paints.
 */
abstract class MidletHarness {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static Hadippa midlet;
    static WelcomeScreen welcome;

    @BeforeClass
    public static void startMidlet() throws Exception {
        if (midlet == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "Hadippa"});
            midlet = (Hadippa) MIDletBridge.getCurrentMIDlet();
            waitFor("the welcome screen", () -> current() instanceof WelcomeScreen);
            welcome = (WelcomeScreen) current();
        }
    }

    static Displayable current() {
        return Hadippa.display.getCurrent();
    }

    static MenuScreen menu() {
        waitFor("the menu", () -> current() instanceof MenuScreen);
        return (MenuScreen) current();
    }

    static int key(int gameAction) {
        return ((Canvas) current()).getKeyCode(gameAction);
    }

    static void press(int keyCode) {
        serially(() -> {
            Displayable screen = current();
            if (screen instanceof BrickCanvas) {
                ((BrickCanvas) screen).keyPressed(keyCode);
                ((BrickCanvas) screen).keyReleased(keyCode);
            } else if (screen instanceof MenuScreen) {
                ((MenuScreen) screen).keyPressed(keyCode);
            } else if (screen instanceof InfoScreen) {
                ((InfoScreen) screen).keyPressed(keyCode);
            } else {
                ((WelcomeScreen) screen).keyPressed(keyCode);
            }
        });
    }

    static void serially(Runnable action) {
        serially(() -> {
            action.run();
            return null;
        });
    }

    /**
     * Runs an action on the host's event thread and gives its result. The screens' paints use the
     * record store there too, through SaveData's one shared handle, so a store call from the test's
     * own thread could find the handle closed under it.
     */
    @SuppressWarnings("unchecked")
    static <T> T serially(Supplier<T> action) {
        Object[] outcome = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        Hadippa.display.callSerially(() -> {
            try {
                outcome[0] = action.get();
            } catch (Throwable t) {
                outcome[1] = t;
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(20, TimeUnit.SECONDS)) {
                fail("timed out on the event thread");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (outcome[1] != null) {
            throw new RuntimeException((Throwable) outcome[1]);
        }
        return (T) outcome[0];
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Paints into a 240x320 image, as the host would on the screen. */
    static Image paint(Consumer<Graphics> painter) {
        Image image = Image.createImage(240, 320);
        painter.accept(image.getGraphics());
        return image;
    }

    static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    /** The plain colour of a placeholder image. */
    static int colourOf(String resource) throws Exception {
        return rgb(Image.createImage(resource), 0, 0);
    }

    /** Waits out the splash until the sound screen is painted. */
    static void waitForSoundScreen() throws Exception {
        int soundScreen = colourOf("/soundscreen/sound.jpg");
        waitFor("the sound screen", () -> rgb(paint(welcome::paint), 0, 0) == soundScreen);
    }

    /** Waits out the splash, turns sound off on the sound screen and confirms it. */
    static void passSoundScreen() throws Exception {
        int offColour = colourOf("/soundscreen/sound_off.png");
        waitForSoundScreen();
        press(key(Canvas.DOWN));
        waitFor("sound off", () -> rgb(paint(welcome::paint), 120, 60) == offColour);
        press(key(Canvas.FIRE));
    }

    /** The MIDlet's music players, one a tune; null where none is made. */
    static Player[] players() {
        return (Player[]) field(midlet, "players");
    }

    /** Whether tune k is started and plays through an open sequencer (none without a sound line). */
    static boolean playing(int k) {
        Player player = players()[k];
        if (player == null || player.getState() != Player.STARTED) {
            return false;
        }
        Sequencer sequencer = (Sequencer) field(player, "sequencer");
        return sequencer != null && sequencer.isOpen();
    }

    /** Reads a private field of the project's classes. */
    static Object field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
