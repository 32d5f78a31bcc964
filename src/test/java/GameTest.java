/*
 * Plays the brick game through the single BrickCanvas the MIDlet owns, setting its public fields
 * directly and pressing FIRE to launch. Game states used here are 1 (playing), 3 (game over), 4
 * (congratulations) and 5 (time up). play and playLevel restart from the menu, so each test sets
 * up its own game despite sharing the canvas. aim reduces a level to one column of chosen bricks
 * under a vertical ball, which makes the order of hits predictable.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest extends MidletHarness {
    /**
     * Set once after the sound screen and reused by every test in this JVM.
     */
    static BrickCanvas game;

    @BeforeClass
    public static void passWelcome() throws Exception {
        passSoundScreen();
        game = midlet.game;
    }

    /** Starts a new game, as the menu's New Game does, and waits out the level's intro. */
    static void play() {
        // The menu must be current before newGame is called, which is the state New Game starts
        // from.
        serially(() -> midlet.showScreen(1));
        menu();
        midlet.newGame();
        waitFor("the level to start", () -> current() == game && game.gameState == 1);
    }

    /** Plays on from the level before, with its target score already reached. */
    static void playLevel(int level) {
        play();
        // One level short, with a levelScore of 1000 counted as past its target, lets FIRE end
        // that level at once. The game itself then advances to the requested level and loads its
        // layout.
        game.level = level - 1;
        game.levelScore = 1000;
        press(key(Canvas.FIRE));
        waitFor("level " + level, () -> game.level == level && game.gameState == 1);
    }

    /** Clears the bricks, stacks the types from the bottom in the ball's column, aims straight up. */
    static void aim(int... bottomUp) {
        // The column is the ball's x plus 6, less the grid's left edge, divided by the brick
        // width. For instance, ballX 100, gridX 10 and brickWidth 20 give (106 - 10) / 20 = 4.
        int column = (game.ballX[0] + 6 - (Integer) field(game, "gridX")) / (Integer) field(game, "brickWidth");
        for (byte[] bricks : game.brickMap) {
            Arrays.fill(bricks, (byte) 0);
        }
        // The last index is the bottom row, so the first type goes lowest and each later one sits
        // above it. There can be at most the column's length of types.
        int row = game.brickMap[column].length - 1;
        for (int type : bottomUp) {
            game.brickMap[column][row--] = (byte) type;
        }
        // No horizontal speed keeps the ball in that column, so it hits the stacked bricks bottom
        // first.
        game.ballDx[0] = 0;
    }

    @Test
    public void ballLaunchesAndScoresAndThePaddleStopsAtTheEdges() {
        play();
        // 53 is the MIDP code for key 5, and 52 below is key 4.
        press(53);
        assertTrue(game.launched);
        waitFor("a brick hit", () -> game.score > 0);

        game.keyPressed(52);
        waitFor("the left edge", () -> game.paddleX == 0);
        game.keyReleased(52);
        game.keyPressed(key(Canvas.RIGHT));
        // The rightmost paddle position is 240 - 98 = 142.
        waitFor("the right edge", () -> game.paddleX == 240 - 98);
        game.keyReleased(key(Canvas.RIGHT));
    }

    @Test
    public void rightSoftPausesTheGameAndResumeRestoresIt() {
        play();
        game.score = 42;
        game.lives = 2;
        game.brickMap[0][2] = 0;
        game.ballX[0] = 100;
        // Each row is cloned so the snapshot does not share arrays with the live brick map.
        byte[][] bricks = new byte[game.brickMap.length][];
        for (int i = 0; i < bricks.length; i++) {
            bricks[i] = game.brickMap[i].clone();
        }

        press(RIGHT_SOFT);
        MenuScreen menu = menu();
        assertTrue(midlet.hasResume);
        assertEquals(0, menu.selectedIndex);
        assertEquals(1, (int) serially(() -> SaveData.loadHasResume("Hadippa")));
        // These values are overwritten so the checks after Resume prove they come from the save.
        game.level = 7;
        game.score = 0;
        game.lives = 3;
        game.ballX[0] = 0;

        // FIRE picks entry 0, which is Resume once a game has been paused.
        press(key(Canvas.FIRE));
        waitFor("the game", () -> current() == game);
        assertEquals(1, game.level);
        assertEquals(42, game.score);
        assertEquals(2, game.lives);
        assertArrayEquals(bricks, game.brickMap);
        assertEquals(100, game.ballX[0]);
        // A resumed game waits for a fresh launch.
        assertFalse(game.launched);
    }

    @Test
    public void destroyAppStoresTheGameAndTheNextResumeRestoresIt() {
        play();
        game.paddleX = 40;
        game.score = 18;
        // Called directly, as the host would, to store the running game.
        midlet.destroyApp(true);
        assertEquals(1, (int) serially(() -> SaveData.loadHasResume("Hadippa")));
        game.paddleX = 0;
        game.score = 0;

        serially(() -> midlet.showScreen(1));
        menu();
        press(key(Canvas.FIRE));
        waitFor("the game", () -> current() == game);
        assertEquals(40, game.paddleX);
        assertEquals(18, game.score);
    }

    @Test
    public void losingTheLastBallEndsTheGameKeepsTheHighScoreAndClearsTheSave() {
        play();
        press(RIGHT_SOFT);
        menu();
        // Pausing and resuming first leaves a saved game behind, so the test can see it cleared on
        // game over.
        press(key(Canvas.FIRE));
        waitFor("the resumed game", () -> current() == game && game.gameState == 1);
        assertEquals(1, (int) serially(() -> SaveData.loadHasResume("Hadippa")));

        game.lives = 1;
        game.score = 5000;
        game.ballX[0] = 0;
        // At x 0 and y 270, falling 8 per step, the ball is expected to miss and cost the last
        // life.
        game.ballY[0] = 270;
        game.ballDy[0] = 8;
        press(key(Canvas.FIRE));
        waitFor("game over", () -> game.gameState == 3);
        assertEquals(0, game.lives);
        MenuScreen menu = menu();
        assertEquals(5000, (int) serially(() -> SaveData.loadHighScore("Hadippa")));
        assertEquals(0, (int) serially(() -> SaveData.loadHasResume("Hadippa")));
        // With no save, the main menu drops Resume and keeps three entries.
        assertEquals("no Resume", 3, menu.itemCount);
    }

    @Test
    public void levelsEndOnTheirTargetBonusLevelsWhenClearedAndLevel12EndsTheGame() {
        play();
        // 23 is just short of level 1's target, so the two runs of a type-1 brick end the level.
        game.levelScore = 23;
        aim(1);
        press(key(Canvas.FIRE));
        waitFor("level 2", () -> game.level == 2 && game.gameState == 1);
        assertEquals("level 2's layout", 6, game.brickMap.length);
        assertEquals(7, game.brickMap[0][0]);

        playLevel(4);
        // Level 4 is a bonus level: clearing its single brick ends it.
        aim(1);
        press(key(Canvas.FIRE));
        waitFor("level 5", () -> game.level == 5 && game.gameState == 1);
        assertEquals("level 5's layout", 8, game.brickMap.length);

        play();
        game.level = 12;
        // A levelScore of 250 finishes level 12, which ends the whole game and clears the save.
        game.levelScore = 250;
        press(key(Canvas.FIRE));
        waitFor("the congratulations", () -> game.gameState == 4);
        menu();
        assertEquals(0, (int) serially(() -> SaveData.loadHasResume("Hadippa")));
    }

    @Test
    public void scoringBricksCountAtOnceOnNormalLevelsAndAtTheEndOnBonusLevels() {
        play();
        // From the bottom, types 1, 6 and 7 add 2, 4 and 6 runs, giving totals of 2, 6 and 12.
        aim(1, 6, 7);
        press(key(Canvas.FIRE));
        waitFor("2 runs", () -> game.score == 2);
        waitFor("4 more", () -> game.score == 6);
        waitFor("6 more", () -> game.score == 12);

        playLevel(4);
        int before = game.score;
        // On the bonus level, the type-6 brick's 4 runs go only to levelScore. Both bricks' 4 + 2
        // reach the score when the level ends.
        aim(6, 1);
        press(key(Canvas.FIRE));
        waitFor("the bonus hit", () -> game.levelScore == 4);
        assertEquals("nothing yet", before, game.score);
        waitFor("level 5", () -> game.level == 5 && game.gameState == 1);
        assertEquals(before + 6, game.score);
    }

    @Test
    public void powerUpBricksWidenNarrowAddALifeSplitTheBallAndSendBallsOff() {
        play();
        // From the bottom, these types widen the paddle, narrow it, add a life (4), split the ball
        // into three, and send every ball off, costing a life (back to 3).
        aim(2, 8, 3, 4, 9);
        press(key(Canvas.FIRE));
        waitFor("a wide paddle", () -> game.paddleExpanded);
        waitFor("a narrow paddle", () -> !game.paddleExpanded);
        waitFor("an extra life", () -> game.lives == 4);
        waitFor("two more balls", () -> (Integer) field(game, "ballCount") == 3);
        waitFor("every ball sent off", () -> game.lives == 3);
    }

    @Test
    public void runningOutOfTimeCostsALifeOrEndsTheBonusLevel() {
        play();
        aim();
        // With no bricks and the clock started at 176, time runs out within the wait. The level
        // then restarts with its timer reset.
        game.timeUsed = 176;
        press(key(Canvas.FIRE));
        waitFor("time up", () -> game.gameState == 5);
        assertEquals(2, game.lives);
        waitFor("the level again", () -> game.gameState == 1);
        assertEquals(1, game.level);
        assertEquals(0, game.timeUsed);

        playLevel(4);
        aim();
        // One brick stays so the bonus level ends by the clock rather than by being cleared, and
        // no life is lost.
        game.brickMap[0][0] = 1;
        game.timeUsed = 176;
        press(key(Canvas.FIRE));
        waitFor("level 5", () -> game.level == 5 && game.gameState == 1);
        assertEquals(3, game.lives);
    }
}
