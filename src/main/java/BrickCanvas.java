/*
 * Runs a brick-breaking game on a MIDP Canvas. A background thread started by the constructor
 * ticks, waiting 40 ms after each tick; a tick moves the paddle from key flags, drops bonus items,
 * collides balls with a brick grid and counts down the level time, then repaints synchronously.
 * paint both draws and advances state: it steps broken bricks through their blast frames, counts
 * overlay frames and moves between game states (6 intro, 1 playing, 2 level done, 3 game over, 4
 * all levels done, 5 time up). Key handlers set movement flags and launch the ball; on the right
 * command they write the game into the "Hadippa" record store through SaveData, and loadSavedGame
 * reads it back using the same record numbers. showNotify and hideNotify load and free the brick
 * images and wake or park the game thread.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Fields are read and written both by the game thread in run and by the event callbacks
 * (keyPressed, showNotify, hideNotify); the synchronized blocks on this object surround only the
 * wait and notify calls.
 */
final class BrickCanvas extends Canvas implements Runnable {
    private int screenWidth;
    private int screenHeight;
    /**
     * Indexed by brick code minus one. loadLevelImages never fills slot 4, and unloadBrickImages
     * clears all slots whenever the canvas is hidden or a level overlay finishes.
     */
    private Image[] brickImages = new Image[9];
    private Image paddleImage;
    private Image paddleHitImage;
    private Image oneUpImage;
    private Image background1Image;
    private Image background2Image;
    private Image background3Image;
    private Font textFont;
    /**
     * True while the ball is in flight; brick collisions, ball movement, the level check and the
     * countdown in run happen only while it is set. setupLevel and the life reset in moveBalls
     * clear it.
     */
    boolean launched = false;
    private boolean movingLeft;
    private boolean movingRight;
    /**
     * Left pixel of the brick grid, which setupLevel computes so that the columns are centred;
     * gridY, the top pixel, is a fixed value chosen per level.
     */
    private int gridX;
    private int brickHeight;
    private int brickWidth;
    int paddleX;
    int paddleY;
    /**
     * Distance from the paddle's left edge to the ball's centre, recomputed on each leftward step
     * while the ball rests on the paddle.
     */
    private int paddleDelta;
    private int drawX;
    private int drawY;
    private int gridY;
    private int ballSize;
    /**
     * 1 playing, 2 level-complete overlay, 3 game over, 4 all levels finished (level reached 13),
     * 5 time up, 6 level intro; run executes game logic only in state 1.
     */
    int gameState;
    int level;
    int score = 0;
    /**
     * Only the value 5 is tested: it lets a resting ball follow the paddle whenever it lies over
     * it, and a launch keeps it. Launches and resets in every other case set it to 0.
     */
    int paddleMode;
    private int paddleWidth;
    /**
     * Number of live entries in the ball arrays; the split brick raises it to at most 5, and
     * moveBalls compacts it back down as balls are lost.
     */
    private int ballCount;
    /**
     * Counts ticks after the last ball is lost; when it reaches 20, moveBalls puts a new ball on
     * the paddle.
     */
    int deathTimer = 0;
    /**
     * Handshake with run: paint raises overlayReady in states 2 and 4, the next tick turns it into
     * overlayShown, and only then does paint draw the overlay.
     */
    private boolean overlayReady = false;
    private boolean overlayShown = false;
    boolean paused;
    private boolean saving = false;
    /**
     * Per-ball state for up to five balls, indexes 0 to ballCount-1; positions are the top-left
     * pixel of the 13-pixel ball and ballDx/ballDy are pixels moved per tick.
     */
    short[] ballX = new short[5];
    short[] ballY = new short[5];
    short[] ballSavedX = new short[5];
    short[] ballSavedY = new short[5];
    byte[] ballDx = new byte[5];
    byte[] ballDy = new byte[5];
    /**
     * 1 once a ball has dropped past the paddle line beside the paddle; an out ball no longer
     * bounces and is counted as lost after it falls more than 20 pixels below paddleY.
     */
    byte[] ballOut = new byte[5];
    /**
     * Number of balls counted as lost in the current moveBalls pass, compared against ballCount to
     * detect that all of them are gone.
     */
    private byte ballsOut;
    /**
     * Indexed [column][row]. 0 is empty and 1..9 are brick types. A negative code marks a brick
     * just hit, and 10..91 are its blast frames; paint walks a cell through these codes back to 0.
     */
    byte[][] brickMap;
    private byte paddleSpeed;
    /**
     * Set to 1 by onBallLost and cleared at the next launch (unless paddleMode is 5); while it is
     * 1, moveBalls skips the wall, ceiling and paddle bounces.
     */
    private byte ballResetting = 0;
    /**
     * Dimensions of brickMap after transposing: columnCount is the outer length and rowCount the
     * inner length.
     */
    private byte columnCount;
    private byte rowCount;
    byte lives;
    /**
     * Set when a level ends or the game is over, so that keyPressed ignores every key; each
     * overlay branch of paint clears it while the overlay is drawn.
     */
    private boolean inputLocked = false;
    /**
     * run keeps looping only while this field refers to the thread running it.
     */
    private Thread gameThread;
    /**
     * True between showNotify and hideNotify; while it is false, run waits instead of ticking.
     */
    private boolean visible;
    private Hadippa midlet;
    private Image nextLevelImage;
    /**
     * Start of the current counted second; it is set at launch and then moved forward by exactly
     * 1000 ms for each second counted.
     */
    long lastTickTime;
    private Image ballImage;
    private Image sugarcaneImage;
    private Image shahidImage;
    private Image goodGoingImage;
    private Image bluntImage;
    private Image bonusImage;
    private Image congratsImage;
    private Image timeUpImage;
    private Image lifeBarImage;
    private Image scoreBoardImage;
    private Image hozzatImage;
    /**
     * Each blast image holds two frames side by side, each frame half the width of blastFrames[0].
     */
    private Image[] blastFrames = new Image[7];
    private Image[] breakImages = new Image[9];
    private Image hadippaImage;
    private Image expandImage;
    private Image smallImage;
    private Image digitsImage;
    /**
     * Two slots per falling item type; a broken bonus brick drops its item only if one of the two
     * slots of that type is free.
     */
    private int[] oneUpX = new int[2];
    private int[] oneUpY = new int[2];
    private int[] expandX = new int[2];
    private int[] expandY = new int[2];
    private int[] smallX = new int[2];
    private int[] smallY = new int[2];
    /**
     * True while the brick-7/brick-9 animation runs; hadippaState 0 draws hozzatImage for 10
     * frames, and 1 draws hadippaImage for 5 frames.
     */
    private boolean hadippaFalling;
    private boolean[] oneUpActive = new boolean[2];
    private boolean[] expandActive = new boolean[2];
    private boolean[] smallActive = new boolean[2];
    private byte timeStep;
    private byte ballImageSize;
    private byte hadippaFrame = 0;
    private byte ballFrame = 0;
    private byte itemFallSpeed;
    /**
     * Ball top y at which the ball bounces down, two pixels below y 32, where the background
     * starts under the score board.
     */
    private byte ceilingY;
    private byte bricksHitCount = 0;
    private byte digitWidth;
    private byte digitHeight;
    private byte hadippaState;
    /**
     * slideX starts at the screen width and drops by slideSpeed each non-playing tick; overlay
     * pictures are drawn at slideStartX + slideX (sliding in from the right) or at an offset minus
     * slideX (sliding in from the left).
     */
    private byte slideSpeed;
    private byte slideStartX;
    /**
     * The time bar's right edge is x 216, and full time blacks out 176 pixels, so a finished bar
     * starts at x 40, where sugarcaneImage is drawn.
     */
    private short timeBarRight;
    private short hadippaX;
    private short hadippaY;
    private short slideX;
    private short timeLimit;
    /**
     * Width in pixels of the blacked-out part of the time bar; it grows by timeStep (doubled on
     * bonus levels) each counted second until it reaches timeLimit.
     */
    int timeUsed;
    private int overlayFrames = 0;
    boolean timeUp;
    boolean bonusWaiting;
    boolean paddleExpanded;
    /**
     * Set by moveBalls when a bonus level ends through onBallLost, so that checkLevelComplete does
     * not call advanceLevel again; setupLevel clears it.
     */
    private boolean skipLevelCheck;
    /**
     * Points earned in the current level. Normal levels compare it against their target; a bonus
     * level adds it to score only when it is cleared.
     */
    int levelScore = 0;

    public BrickCanvas(Hadippa midlet) {

        this.midlet = midlet;
        textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.midlet.setScreen(this);
        screenWidth = Hadippa.width;
        screenHeight = Hadippa.height;
        digitWidth = 15;
        digitHeight = 14;
        ceilingY = 34;
        itemFallSpeed = 5;
        slideSpeed = 24;
        paddleSpeed = 8;
        ballSize = 13;
        timeBarRight = 216;
        timeLimit = 176;
        ballImageSize = 13;
        slideStartX = 2;
        timeStep = 2;
        // The thread starts before any image is loaded; run parks it in wait() until showNotify
        // sets visible and notifies, so the tick loop does not run before that.
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
        loadImages();
    }

    /**
     * One try covers every load, so the first resource that fails leaves itself and every later
     * image null; the error is only printed.
     */
    private void loadImages() {
        try {
            nextLevelImage = Image.createImage("/next-level.png");
            sugarcaneImage = Image.createImage("/game/sugarcane.png");
            shahidImage = Image.createImage("/game/shahid.png");
            goodGoingImage = Image.createImage("/game/good-going.png");
            bluntImage = Image.createImage("/game/blnt.png");
            hadippaImage = Image.createImage("/game/hadippa.png");
            expandImage = Image.createImage("/game/expand.png");
            smallImage = Image.createImage("/game/small.png");
            digitsImage = Image.createImage("/digital.png");
            bonusImage = Image.createImage("/game/bonushadippa.png");
            congratsImage = Image.createImage("/game/congrats.png");
            timeUpImage = Image.createImage("/game/timeup.png");
            for (byte i = 0; i < blastFrames.length; i++) {
                blastFrames[i] = Image.createImage("/blast/" + (i + 1) + ".png");
            }
            paddleImage = Image.createImage("/game/rani1.png");
            if (paddleHitImage == null) {
                paddleHitImage = Image.createImage("/game/rani.png");
            }
            ballImage = Image.createImage("/ball/ballanim5.png");
            oneUpImage = Image.createImage("/game/oneup.png");
            lifeBarImage = Image.createImage("/life-bar.png");
            scoreBoardImage = Image.createImage("/score-board.png");
            hozzatImage = Image.createImage("/game/hozzat.png");
            background1Image = Image.createImage("/back1.jpg");
            background2Image = Image.createImage("/back2.jpg");
            background3Image = Image.createImage("/back3.jpg");
        } catch (Exception e) {
            System.out.println("errror in create images : " + e);
        }
    }

    /**
     * Picks the image tier from level: levels 1-4 use "big", 5-8 "medium" and 9 and above "small".
     * These match the brick sizes setupLevel sets (30×21, 24×17, 21×15). Files are numbered from
     * 1, so array slot i loads i+1.png.
     */
    private void loadLevelImages() {
        try {
            String brickFolder;
            String blastFolder;

            if (level > 8) {
                brickFolder = "small";
                blastFolder = "blasts";
            } else if (level > 4) {
                brickFolder = "medium";
                blastFolder = "blastm";
            } else {
                brickFolder = "big";
                blastFolder = "blastb";
            }
            for (byte i = 0; i < brickImages.length; i++) {
                // Slot 4 (file 5.png) is skipped in both the brick and the break arrays.
                if (i == 4) continue;
                brickImages[i] = Image.createImage("/bricks/" + brickFolder + "/" + (i + 1) + ".png");
            }
            for (byte j = 0; j < breakImages.length; j++) {
                if (j == 4) continue;
                breakImages[j] = Image.createImage("/bricks/" + blastFolder + "/" + (j + 1) + ".png");
            }
        } catch (Exception e) {
            System.out.println("..........errror in loadback ..........." + e);
        }
    }

    /**
     * Drops the brick and break images so the garbage collector can reclaim them; loadLevelImages
     * must run again before the grid is drawn.
     */
    private void unloadBrickImages() {
        for (byte i = 0; i < brickImages.length; i++) {
            brickImages[i] = null;
        }
        for (byte j = 0; j < breakImages.length; j++) {
            breakImages[j] = null;
        }
        System.gc();
    }

    /**
     * With the resume flag at 1, rebuilds a saved game using the record numbers keyPressed writes:
     * setupLevel first recreates the level's grid size, images and defaults, and the saved values
     * then overwrite them. With the flag at 0, it prepares a fresh start of the current level that
     * opens on the intro (state 6). Any other flag value changes nothing, and any error is caught
     * and printed.
     */
    public final void loadSavedGame() {
        try {
            if (SaveData.loadHasResume("Hadippa") == 1) {
                int column = 0;
                int row = 0;
                byte[] mapBytes = SaveData.loadBytes("Hadippa", 9);
                deathTimer = SaveData.loadDeathTimer("Hadippa");
                level = SaveData.loadLevel("Hadippa");
                // setupLevel must run before the map bytes are copied, because it allocates
                // brickMap with this level's dimensions.
                setupLevel(level);
                int index = 0;
                // Fills the grid column by column, the order keyPressed flattened it in; for a 5×7
                // grid, bytes 0..6 fill column 0 rows 0..6, and byte 7 starts column 1.
                while (index < brickMap.length * brickMap[0].length) {
                    brickMap[column][row] = mapBytes[index];
                    ++row;
                    if (row == brickMap[0].length) {
                        row = 0;
                        ++column;
                    }
                    ++index;
                }
                // These calls replace the ball arrays with the ones SaveData returns, rather than
                // copying into the existing arrays.
                ballX = SaveData.loadShorts("Hadippa", 3, 10);
                ballY = SaveData.loadShorts("Hadippa", 3, 11);
                ballSavedX = SaveData.loadShorts("Hadippa", 3, 12);
                ballSavedY = SaveData.loadShorts("Hadippa", 3, 13);
                ballDx = SaveData.loadBytes("Hadippa", 14);
                ballDy = SaveData.loadBytes("Hadippa", 15);
                ballOut = SaveData.loadBytes("Hadippa", 16);
                timeUp = SaveData.loadBoolean("Hadippa", 28);
                bonusWaiting = SaveData.loadBoolean("Hadippa", 29);
                paddleExpanded = SaveData.loadBoolean("Hadippa", 30);
                // Brings paddleWidth in line with the restored paddleExpanded flag; the saved
                // paddleX read a few lines later then overrides any shift made here.
                updatePaddleWidth();
                timeUsed = SaveData.loadFillWidth("Hadippa");
                levelScore = SaveData.loadLevelScore("Hadippa");
                score = SaveData.loadScore("Hadippa");
                lives = (byte) SaveData.loadLives("Hadippa");
                gameState = SaveData.loadGameState("Hadippa");
                paddleMode = SaveData.loadMode("Hadippa");
                ballResetting = 0;
                paddleX = SaveData.loadPaddleX("Hadippa");
                if (SaveData.loadLaunched("Hadippa") == 1) {
                    launched = true;
                } else {
                    launched = false;
                }
                // A game saved while the death delay was counting gets the paddle back at its
                // start position, overriding the saved paddleX, just as moveBalls does when that
                // delay ends.
                if (deathTimer > 0) {
                    resetPaddlePosition();
                }
                return;
            }
            if (SaveData.loadHasResume("Hadippa") == 0) {
                ballsOut = 0;
                resetPaddlePosition();
                paddleExpanded = false;
                updatePaddleWidth();
                // Centres the ball on the paddle: with paddleX 73, width 98 and ballSize 13, ballX
                // = 73 + 49 - 6 = 116 and ballY = 264 - 13 = 251.
                ballX[0] = (short) (paddleX + paddleWidth / 2 - ballSize / 2);
                ballY[0] = (short) (paddleY - ballSize);
                paddleMode = 0;
                movingLeft = false;
                movingRight = false;
                ballOut[0] = 0;
                ballResetting = 0;
                launched = false;
                gameState = 6;
                ballCount = 1;
                // setupLevel runs after the ball has been placed; it resets the paddle to the same
                // position and width, so the ball stays centred on it.
                setupLevel(level);
                deathTimer = 0;
            }
        } catch (Throwable throwable) {
            System.out.println("Error in load game : " + throwable);
        }
    }

    /**
     * Start position of the paddle; with the normal width of 98 its centre is at x 122.
     */
    private void resetPaddlePosition() {
        paddleX = 73;
        paddleY = 264;
    }

    /**
     * Uses the level field for ball speed and brick size and levelNumber to choose the map; every
     * caller passes level, so the two agree. It resets timers, bonus items and launch state, loads
     * the level's brick images, and leaves brickMap transposed to [column][row] with gridX
     * centring it.
     */
    private void setupLevel(int levelNumber) {
        try {
            brickMap = null;
            System.gc();
            if (paddleHitImage == null) {
                paddleHitImage = Image.createImage("/game/rani.png");
            }
            if (paddleImage == null) {
                paddleImage = Image.createImage("/game/rani1.png");
            }
            // The launch speed is 8 pixels per tick upward on levels 1-4 and 9 on later levels.
            if (level < 5) {
                this.ballDy[0] = -8;
            } else {
                this.ballDy[0] = -9;
            }
            if (level < 5) {
                this.brickWidth = 30;
                this.brickHeight = 21;
            } else if (level < 9) {
                this.brickWidth = 24;
                this.brickHeight = 17;
            } else {
                this.brickWidth = 21;
                this.brickHeight = 15;
            }
            resetPaddlePosition();
            // The spin comes from wherever ballX[0] currently is relative to the freshly reset
            // paddle, through spinForBall.
            this.ballDx[0] = (byte) spinForBall(0);
            this.paddleExpanded = false;
            this.hadippaFalling = false;
            launched = false;
            this.skipLevelCheck = false;
            this.ballCount = 1;
            this.overlayFrames = 0;
            this.timeUsed = 0;
            // When the level restarts after a time-out, timeUp is still set here, so levelScore
            // carries over into the repeated level; it is cleared on the next line in every case.
            if (!timeUp) {
                this.levelScore = 0;
            }
            this.timeUp = false;
            // Puts the overlay slide back at its start position so the next overlay slides in
            // again.
            this.slideX = (short) this.screenWidth;
            for (byte j = 0; j < this.oneUpActive.length; j++) {
                this.oneUpActive[j] = false;
            }
            for (byte k = 0; k < this.expandActive.length; k++) {
                this.expandActive[k] = false;
            }
            for (byte l = 0; l < this.smallActive.length; l++) {
                this.smallActive[l] = false;
            }
            updatePaddleWidth();
            System.out.println("Initialize.............................");
            loadLevelImages();
            // Each literal lists rows from top to bottom with one value per column. Brick codes as
            // run handles them: 1, 6 and 7 score 2, 4 and 6; 9 sends every ball away; 2 drops a
            // wide paddle, 3 an extra life, 8 a narrow paddle; 4 splits the ball; 5 breaks with no
            // score.
            switch (levelNumber) {
                case 1: {
                    this.brickMap = new byte[][]{{0, 1, 3, 1, 0}, {0, 6, 2, 6, 0}, {1, 2, 8, 9, 1}, {1, 7, 3, 7, 1}, {1, 1, 8, 2, 1}, {0, 1, 2, 1, 0}, {0, 1, 1, 1, 0}};
                    break;
                }
                case 2: {
                    this.brickMap = new byte[][]{{7, 6, 1, 6, 7, 0}, {0, 6, 7, 1, 3, 1}, {1, 8, 3, 8, 6, 0}, {0, 1, 7, 9, 1, 1}, {1, 6, 2, 6, 1, 0}, {0, 1, 1, 1, 1, 1}};
                    break;
                }
                case 3: {
                    this.brickMap = new byte[][]{{0, 0, 2, 2, 0, 0}, {7, 8, 7, 1, 8, 7}, {6, 9, 6, 3, 2, 6}, {0, 8, 6, 6, 8, 0}, {6, 3, 2, 1, 1, 6}, {6, 1, 7, 7, 1, 6}, {0, 1, 6, 6, 1, 0}};
                    break;
                }
                case 4: {
                    this.brickMap = new byte[][]{{0, 7, 3, 7, 0, 1}, {1, 0, 1, 6, 1, 0}, {6, 1, 7, 3, 6, 1}, {0, 0, 6, 6, 0, 0}, {6, 6, 1, 1, 6, 6}, {0, 1, 7, 0, 7, 1}, {1, 6, 1, 6, 1, 6}};
                    break;
                }
                case 5: {
                    this.brickMap = new byte[][]{{0, 0, 7, 0, 0, 7, 0, 0}, {0, 6, 3, 6, 6, 3, 6, 0}, {0, 0, 7, 6, 6, 7, 0, 0}, {9, 0, 0, 6, 7, 0, 0, 9}, {0, 6, 0, 4, 6, 0, 6, 0}, {0, 6, 7, 0, 0, 7, 6, 0}, {0, 0, 8, 4, 2, 6, 0, 0}, {0, 8, 6, 6, 6, 6, 2, 0}, {0, 0, 1, 6, 6, 1, 0, 0}};
                    break;
                }
                case 6: {
                    this.brickMap = new byte[][]{{6, 0, 7, 0, 7, 0, 6}, {7, 7, 0, 9, 0, 3, 7}, {0, 9, 8, 4, 2, 9, 0}, {7, 7, 6, 0, 6, 7, 4}, {0, 7, 7, 3, 7, 7, 0}, {7, 3, 1, 6, 7, 3, 1}, {0, 7, 8, 4, 2, 7, 0}, {7, 0, 6, 0, 6, 0, 7}, {1, 1, 6, 1, 6, 1, 1}};
                    break;
                }
                case 7: {
                    this.brickMap = new byte[][]{{3, 9, 0, 0, 0, 0, 7, 3}, {7, 6, 6, 8, 6, 6, 2, 7}, {7, 6, 0, 1, 6, 0, 6, 7}, {7, 4, 0, 1, 6, 6, 0, 7}, {7, 6, 0, 1, 6, 0, 6, 7}, {7, 6, 3, 2, 6, 6, 8, 7}, {6, 7, 7, 4, 7, 7, 7, 9}, {7, 0, 0, 0, 0, 0, 0, 7}, {6, 0, 0, 0, 0, 0, 0, 6}};
                    break;
                }
                case 8: {
                    this.brickMap = new byte[][]{{0, 7, 0, 3, 0, 7, 0}, {1, 0, 0, 7, 0, 0, 1}, {0, 0, 7, 0, 7, 0, 0}, {0, 6, 0, 7, 0, 6, 0}, {7, 0, 6, 3, 6, 0, 7}, {0, 6, 0, 6, 0, 6, 0}, {0, 0, 1, 0, 1, 0, 0}, {7, 0, 0, 6, 0, 0, 7}, {0, 6, 0, 0, 0, 6, 0}};
                    break;
                }
                case 9: {
                    this.brickMap = new byte[][]{{7, 7, 6, 0, 7, 0, 3, 0, 7, 7}, {0, 6, 0, 8, 7, 2, 0, 1, 6, 0}, {7, 0, 7, 0, 6, 0, 9, 7, 0, 7}, {0, 8, 6, 0, 3, 0, 7, 7, 4, 0}, {6, 0, 0, 6, 0, 7, 0, 7, 0, 6}, {0, 9, 6, 0, 9, 0, 6, 0, 7, 0}, {7, 6, 6, 6, 7, 6, 3, 0, 6, 7}, {0, 7, 0, 4, 6, 7, 0, 8, 7, 0}, {6, 0, 1, 6, 1, 6, 1, 6, 0, 6}};
                    break;
                }
                case 10: {
                    this.brickMap = new byte[][]{{7, 7, 7, 7, 7, 7, 7, 7, 7, 7}, {9, 6, 6, 0, 7, 7, 0, 6, 6, 3}, {0, 8, 7, 7, 9, 6, 6, 7, 6, 0}, {7, 4, 7, 0, 7, 2, 0, 7, 4, 7}, {0, 7, 7, 0, 7, 3, 0, 7, 7, 0}, {7, 7, 0, 7, 6, 6, 7, 0, 7, 9}, {6, 0, 6, 0, 6, 6, 0, 6, 0, 6}, {0, 2, 4, 0, 6, 6, 0, 6, 8, 0}};
                    break;
                }
                case 11: {
                    this.brickMap = new byte[][]{{3, 6, 7, 6, 7, 6, 7, 6, 3}, {0, 9, 1, 7, 6, 7, 6, 9, 0}, {6, 2, 0, 4, 0, 6, 0, 8, 6}, {0, 6, 7, 0, 7, 0, 7, 6, 0}, {7, 0, 7, 7, 3, 7, 7, 0, 7}, {0, 6, 2, 7, 7, 7, 8, 6, 0}, {7, 4, 7, 8, 9, 2, 7, 4, 7}, {0, 7, 0, 7, 7, 7, 0, 7, 0}, {7, 0, 7, 6, 7, 6, 7, 0, 7}};
                    break;
                }
                case 12: {
                    this.brickMap = new byte[][]{{7, 7, 7, 7, 7, 7, 7, 7, 7, 7}, {7, 7, 7, 7, 7, 7, 7, 7, 7, 7}, {7, 7, 6, 6, 7, 6, 7, 6, 6, 7}, {7, 2, 0, 3, 7, 4, 7, 3, 0, 7}, {7, 7, 7, 0, 8, 7, 2, 0, 8, 7}, {7, 9, 7, 6, 0, 2, 0, 6, 7, 9}, {7, 6, 7, 0, 7, 0, 7, 6, 7, 0}, {7, 7, 6, 7, 0, 4, 6, 7, 6, 7}, {6, 6, 0, 6, 7, 9, 7, 6, 0, 6}};
                    break;
                }
            }
            switch (levelNumber) {
                case 1: {
                    this.gridY = 52;
                    break;
                }
                case 2: {
                    this.gridY = 48;
                    break;
                }
                case 3: {
                    this.gridY = 48;
                    break;
                }
                case 4: {
                    this.gridY = 48;
                    break;
                }
                case 5: {
                    this.gridY = 44;
                    break;
                }
                case 6: {
                    this.gridY = 40;
                    break;
                }
                case 7: {
                    this.gridY = 48;
                    break;
                }
                case 8: {
                    this.gridY = 44;
                    break;
                }
                case 9: {
                    this.gridY = 52;
                    break;
                }
                case 10: {
                    this.gridY = 48;
                    break;
                }
                case 11: {
                    this.gridY = 42;
                    break;
                }
                case 12: {
                    this.gridY = 46;
                    break;
                }
            }
            // Turns the row-major literal into [column][row]. Level 1's 7 rows of 5 become 5
            // columns of 7, and gridX = (screenWidth - 5 × 30) / 2, which is 45 on a
            // 240-pixel-wide screen.
            this.brickMap = this.transposeMap(this.brickMap);
            this.columnCount = (byte) this.brickMap.length;
            this.rowCount = (byte) this.brickMap[0].length;
            this.gridX = (this.screenWidth - this.columnCount * this.brickWidth) / 2;
        } catch (Exception exception) {
            System.out.println("Error in set level : " + exception);
        }
    }

    /**
     * Assumes a rectangular map, since every row is taken to be as long as map[0]; element [i][j]
     * of the result is map[j][i].
     */
    private byte[][] transposeMap(byte[][] map) {
        byte[][] transposed = new byte[map[0].length][map.length];
        try {
            for (int i = 0; i < map[0].length; ++i) {
                for (int j = 0; j < map.length; ++j) {
                    transposed[i][j] = map[j][i];
                }
            }
        } catch (Exception exception) {
            System.out.println("Error in get map : " + exception);
        }
        return transposed;
    }

    /**
     * Wakes the game thread from whichever wait() it is in, the paused wait or the hidden wait in
     * run.
     */
    private void notifyGame() {
        synchronized (this) {
            this.notify();
        }
    }

    /**
     * A visible tick takes the overlay handshake and parks while paused. In state 1 it then moves
     * the paddle, updates falling items and, if launched, tests bricks, moves balls, checks for
     * level end and counts down. In other states only the overlay slide advances. Each tick ends
     * with a synchronous repaint and a 40 ms wait; while hidden, the thread waits for showNotify.
     */
    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        while (thread == this.gameThread) {
            if (this.visible) {
                try {
                    // Second half of the overlay handshake: paint draws the state 2 or 4 overlay
                    // only after this tick has turned overlayReady into overlayShown, which delays
                    // it by one tick.
                    if (this.overlayReady) {
                        this.overlayShown = true;
                    }
                    if (this.paused) {
                        synchronized (this) {
                            // paused is checked again under the lock, so a wake-up from showNotify
                            // or startNextLevel that lands between the two checks does not leave
                            // the thread waiting; continue then re-reads visible and paused.
                            if (this.paused) this.wait();
                            continue;
                        }
                    }
                    if (!this.paused) {
                        if (gameState == 1) {
                            // Sound 8 is requested on every playing tick; hideNotify stops it.
                            this.midlet.playSound(8);
                            if (movingLeft) {
                                // The paddle steps 8 pixels and is clamped at the left edge:
                                // paddleX 5 becomes -3 and then 0.
                                if (paddleX > 0) {
                                    paddleX -= paddleSpeed;
                                    if (paddleX < 0) {
                                        paddleX = 0;
                                    }
                                    paddleDelta = ballCenterX(0) - paddleX;

                                    // A ball not yet launched stays where it is until its centre
                                    // lies more than paddleWidth - 5 pixels right of the paddle's
                                    // left edge, then moves with the paddle. With the ball centre
                                    // at 122 and width 98, this starts once paddleX drops below
                                    // 29. In mode 5, a ball lying over the paddle always moves
                                    // with it.
                                    if (Math.abs(paddleDelta) > paddleWidth - 5 && !launched || paddleMode == 5 && !launched && ballX[0] >= paddleX && ballX[0] < paddleX + paddleWidth - ballSize) {
                                        ballX[0] = (short) (ballX[0] - paddleSpeed);
                                    }
                                }
                            }
                            if (movingRight) {
                                if (paddleX < screenWidth - paddleWidth) {
                                    // Moving right, a resting ball is pushed once the paddle's
                                    // left edge has reached ballX. It is not moved on a step taken
                                    // within 8 pixels of the right limit, where the paddle is then
                                    // clamped to screenWidth - paddleWidth.
                                    if (paddleX >= ballX[0] && !launched || paddleMode == 5 && !launched && ballX[0] >= paddleX
                                            && ballX[0] < paddleX + paddleWidth - ballSize) {
                                        if (paddleX < screenWidth - paddleWidth - paddleSpeed) {
                                            ballX[0] = (short) (ballX[0] + paddleSpeed);
                                        }
                                    }
                                    paddleX += paddleSpeed;
                                    if (paddleX > screenWidth - paddleWidth) {
                                        paddleX = screenWidth - paddleWidth;
                                    }
                                }
                            }
                            // falling bonus items: extra life, wide paddle, narrow paddle
                            for (byte b = 0; b < oneUpActive.length; b++) {
                                // An extra life keeps falling 5 pixels per tick while uncaught. A
                                // catch adds a life, and both a catch and leaving the screen end
                                // in the deactivation below.
                                if (oneUpActive[b]) {
                                    if (oneUpY[b] < screenHeight) {
                                        oneUpY[b] += itemFallSpeed;
                                        // The catch zone is the paddle narrowed by 4 pixels on
                                        // each side and a 10-pixel band starting 5 pixels below
                                        // paddleY. With paddleX 73, width 98 and paddleY 264, that
                                        // is x 77..167 and y 269..279, and touching edges count.
                                        if (!rectsOverlap(oneUpX[b], oneUpImage.getWidth(), oneUpY[b], oneUpImage.getHeight(), paddleX + 4, paddleWidth - 8, paddleY + 5, 10)) {
                                            continue;
                                        }
                                        midlet.playSound(7);
                                        lives++;
                                        oneUpY[b] = 0;
                                        oneUpX[b] = 0;
                                    }
                                    oneUpActive[b] = false;
                                }
                            }
                            for (byte b = 0; b < expandActive.length; b++) {
                                if (expandActive[b]) {
                                    if (expandY[b] < screenHeight) {
                                        expandY[b] += itemFallSpeed;
                                        // Catching it sets the wide paddle; updatePaddleWidth
                                        // grows the width from 98 to 112 and moves paddleX 7
                                        // pixels left so the centre stays put.
                                        if (rectsOverlap(expandX[b], expandImage.getWidth(), expandY[b], expandImage.getHeight(), paddleX + 4, paddleWidth - 8, paddleY + 5, 10)) {
                                            midlet.playSound(7);
                                            expandActive[b] = false;
                                            expandY[b] = 0;
                                            expandX[b] = 0;
                                            paddleExpanded = true;
                                            updatePaddleWidth();
                                        }
                                    } else {
                                        expandActive[b] = false;
                                    }
                                }
                            }
                            for (byte b = 0; b < smallActive.length; b++) {
                                if (smallActive[b]) {
                                    if (smallY[b] < screenHeight) {
                                        smallY[b] += itemFallSpeed;
                                        // Catching it restores the normal paddle, moving paddleX 7
                                        // pixels right as the width drops from 112 to 98.
                                        if (rectsOverlap(smallX[b], smallImage.getWidth(), smallY[b], smallImage.getHeight(), paddleX + 4, paddleWidth - 8, paddleY + 5, 10)) {
                                            midlet.playSound(7);
                                            smallActive[b] = false;
                                            smallY[b] = 0;
                                            smallX[b] = 0;
                                            paddleExpanded = false;
                                            updatePaddleWidth();
                                        }
                                    } else {
                                        smallActive[b] = false;
                                    }
                                }
                            }
                            if (launched) {
                                try {
                                    // Each ball scans every column, and the break after a handled
                                    // hit ends that column's scan, so a ball breaks at most one
                                    // brick per column per tick. Every non-zero cell is tested,
                                    // including cells still showing a blast; those reflect the
                                    // ball but match no case below.
                                    for (int ball = 0; ball < ballCount; ++ball) {
                                        int hits = 0;
                                        for (byte b = 0; b < columnCount; ++b) {
                                            for (byte b2 = 0; b2 < rowCount; ++b2) {
                                                if (brickMap[b][b2] == 0 || !ballHitsBrick(b, b2, ball)) {
                                                    continue;
                                                }
                                                ++hits;
                                                ++bricksHitCount;
                                                // On a ball's second brick hit in the same tick, its
                                                // vertical direction is flipped once more, on top of
                                                // the flips made by ballHitsBrick.
                                                if (hits == 2) {
                                                    ballDy[ball] = (byte) (-ballDy[ball]);
                                                }
                                                // The hit brick becomes the negative of its code,
                                                // which paint then animates and clears to 0.
                                                switch (brickMap[b][b2]) {
                                                    case 1: {
                                                        brickMap[b][b2] = -1;
                                                        // On bonus levels 4 and 8, points go only to
                                                        // levelScore; advanceLevel adds levelScore to score
                                                        // when such a level is cleared.
                                                        if (level != 4 && level != 8) {
                                                            score += 2;
                                                        }
                                                        levelScore += 2;
                                                        midlet.playSound(5);
                                                        break;
                                                    }
                                                    case 6: {
                                                        brickMap[b][b2] = -6;
                                                        if (level != 4 && level != 8) {
                                                            score += 4;
                                                        }
                                                        levelScore += 4;
                                                        midlet.playSound(5);
                                                        break;
                                                    }
                                                    case 7: {
                                                        brickMap[b][b2] = -7;
                                                        if (level != 4 && level != 8) {
                                                            score += 6;
                                                        }
                                                        levelScore += 6;
                                                        // The condition reduces to "not animating, or the
                                                        // running animation is state 1", so a brick 7
                                                        // restarts the animation as the state-1 image but
                                                        // never cuts short a running state-0 animation.
                                                        if (!hadippaFalling || hadippaState != 0 || hadippaState == 1) {
                                                            dropHadippa(b, b2);
                                                            hadippaState = 1;
                                                        }
                                                        midlet.playSound(5);
                                                        break;
                                                    }
                                                    case 9: {
                                                        brickMap[b][b2] = -9;
                                                        // sends every ball off screen
                                                        for (byte b3 = 0; b3 < 5; ++b3) {
                                                            // At twice the screen height and four times its
                                                            // width, every ball is beside and far below the
                                                            // paddle, so moveBalls, later in this same tick,
                                                            // marks the live balls out and counts them lost.
                                                            ballY[b3] = (short) (2 * screenHeight);
                                                            ballX[b3] = (short) (4 * screenWidth);
                                                        }
                                                        dropHadippa(b, b2);
                                                        hadippaState = 0;
                                                        midlet.playSound(6);
                                                        break;
                                                    }
                                                    case 2: {
                                                        brickMap[b][b2] = -2;
                                                        // The item is placed in the first free slot of the
                                                        // two, starting at the brick's top-left pixel; with
                                                        // both slots falling, no item is dropped.
                                                        for (byte b3 = 0; b3 < expandActive.length; ++b3) {
                                                            if (!expandActive[b3]) {
                                                                expandActive[b3] = true;
                                                                expandX[b3] = b * brickWidth + gridX;
                                                                expandY[b3] = b2 * brickHeight + gridY;
                                                                break;
                                                            }
                                                        }
                                                        midlet.playSound(6);
                                                        break;
                                                    }
                                                    case 3: {
                                                        brickMap[b][b2] = -3;
                                                        for (byte b3 = 0; b3 < oneUpActive.length; ++b3) {
                                                            if (!oneUpActive[b3]) {
                                                                oneUpActive[b3] = true;
                                                                // The extra life starts 5 pixels right of the
                                                                // brick's left edge, unlike the paddle items.
                                                                oneUpX[b3] = b * brickWidth + gridX + 5;
                                                                oneUpY[b3] = b2 * brickHeight + gridY;
                                                                break;
                                                            }
                                                        }
                                                        midlet.playSound(6);
                                                        break;
                                                    }
                                                    case 8: {
                                                        brickMap[b][b2] = -8;
                                                        for (byte b3 = 0; b3 < smallActive.length; ++b3) {
                                                            if (!smallActive[b3]) {
                                                                smallActive[b3] = true;
                                                                smallX[b3] = b * brickWidth + gridX;
                                                                smallY[b3] = b2 * brickHeight + gridY;
                                                                break;
                                                            }
                                                        }
                                                        midlet.playSound(6);
                                                        break;
                                                    }
                                                    case 4: {
                                                        // splits the ball into extra balls beside it
                                                        int side = -1;
                                                        int oldCount = ballCount;
                                                        // Two balls are added only while fewer than four
                                                        // exist: 1 becomes 3 and 3 becomes 5 (the array
                                                        // size), while 4 or 5 add nothing. The first copy
                                                        // starts one ball width left of the hitting ball,
                                                        // the second one width right (side turns to 1 after
                                                        // the first), and both copy its velocity.
                                                        if (ballCount < 4) {
                                                            ballCount = oldCount + 2;
                                                        }
                                                        if (ballCount > oldCount) {
                                                            for (int newBall = oldCount; newBall < ballCount; ++newBall) {
                                                                ballX[newBall] = (short) (ballX[ball] + side * ballSize);
                                                                ballY[newBall] = ballY[ball];
                                                                ballDx[newBall] = ballDx[ball];
                                                                ballDy[newBall] = ballDy[ball];
                                                                ballOut[newBall] = 0;
                                                                side = 1;
                                                            }
                                                        }
                                                        brickMap[b][b2] = -4;
                                                        midlet.playSound(6);
                                                        break;
                                                    }
                                                    case 5: {
                                                        // Type 5 breaks with its sound and animation but
                                                        // adds no score and drops no item.
                                                        brickMap[b][b2] = -5;
                                                        midlet.playSound(6);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception exception) {
                                    System.out.println("Errro in handle collision --------------->" + exception);
                                }
                                // Collisions run first, then moveBalls moves the balls and handles
                                // walls and lost balls, then checkLevelComplete, so a brick broken
                                // this tick counts toward the level end in the same tick.
                                this.moveBalls();
                                this.checkLevelComplete();
                                if (!this.timeUp) {
                                    // Advancing lastTickTime by exactly one second, instead of
                                    // resetting it to now, means a late tick loses no time;
                                    // several overdue seconds are counted on successive ticks.
                                    if (System.currentTimeMillis() - lastTickTime >= 1000L) {
                                        lastTickTime += 1000L;
                                        // A normal level allows 176 / 2 = 88 counted seconds and a
                                        // bonus level 176 / 4 = 44.
                                        if (timeUsed < timeLimit) {
                                            if (level != 4 && level != 8) {
                                                timeUsed += timeStep;
                                            } else {
                                                timeUsed += timeStep << 1;
                                            }
                                        } else {
                                            // On normal levels, running out of time costs a life
                                            // and shows the time-up overlay (state 5), which
                                            // restarts the same level. Bonus levels keep their
                                            // lives and stay in state 1, and the raised timeUp
                                            // makes moveBalls end the level through onBallLost on
                                            // the next tick.
                                            timeUp = true;
                                            if (level != 4 && level != 8) {
                                                lives = (byte) (lives - 1);
                                                gameState = 5;
                                                if (lives != 0) {
                                                    midlet.playSound(2);
                                                }
                                            }
                                            if (lives == 0) {
                                                gameState = 3;
                                                midlet.playSound(3);
                                            }
                                            System.out.println("Time Completed : " + gameState);
                                        }
                                    }
                                } else {
                                    // With timeUp still set after moveBalls, onBallLost clears the
                                    // items and the timer; on a bonus level it also ends the level
                                    // as cleared.
                                    this.onBallLost();
                                }
                            }
                            if (this.hadippaFalling) {
                                // Each frame alternately shifts the picture 5 pixels left or right
                                // and raises it 3 pixels. State 0 runs 10 frames and ends at its
                                // start x, 30 pixels higher; state 1 runs 5 frames and ends 5
                                // pixels to the left, 15 higher.
                                if (hadippaFrame < 10 && hadippaState == 0 || hadippaFrame < 5 && hadippaState == 1) {
                                    ++hadippaFrame;
                                    if (hadippaFrame % 2 == 0) {
                                        hadippaX = (short) (hadippaX - 5);
                                    } else {
                                        hadippaX = (short) (hadippaX + 5);
                                    }
                                    hadippaY = (short) (hadippaY - 3);
                                } else {
                                    hadippaFalling = false;
                                }
                            }
                        } else if (gameState != 6 && slideX > 0) {
                            slideX = (short) (slideX - slideSpeed);
                        }
                        this.repaint();
                        // serviceRepaints blocks until the pending paint has run, so paint's own
                        // state changes (blast steps, overlay frame counts) advance once per tick,
                        // in step with the game logic.
                        this.serviceRepaints();
                        synchronized (this) {
                            // The 40 ms wait caps the loop at about 25 ticks a second; notifyGame
                            // can end it early.
                            this.wait(40L);
                            continue;
                        }
                    }
                } catch (Exception exception) {
                    System.out.println("Error in run : " + exception);
                }
                continue;
            }
            // Hidden: the thread sleeps until showNotify sets visible and calls notifyGame;
            // visible is tested under the lock, so that notify cannot slip past unseen.
            try {
                synchronized (this) {
                    if (!this.visible) this.wait();
                }
            } catch (InterruptedException interruptedException) {
            }
        }
    }

    /**
     * Draws value right-aligned in a fixed number of cells, from the last cell leftward, using a
     * strip image of the digits 0-9, each digitWidth wide. The clip shows one cell, and the strip
     * is shifted left by digit × width. For 42 in two cells at x, the 2 goes at x + 16 with the
     * strip drawn at x + 16 - 30, then the 4 at x; cells are 16 pixels apart.
     */
    private void drawDigits(Graphics graphics, Image image, int x, int y, int value, int digits) {
        int digitX = x + (this.digitWidth + 1) * (digits - 1);
        for (int i = 0; i < digits; ++i) {
            int digit = value % 10;
            graphics.setClip(digitX, y, this.digitWidth, this.digitHeight);
            if (image != null) {
                graphics.drawImage(image, digitX - digit * this.digitWidth, y, 20);
            }
            value /= 10;
            digitX -= this.digitWidth + 1;
        }
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    @Override
    public final void paint(Graphics graphics) {
        this.midlet.backlighton();
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        try {
            graphics.setFont(this.textFont);
            int blastOffset = 0;
            // Shifts the blast sprite right within the brick: 5 pixels for big bricks, 3 for
            // medium and 0 for small.
            if (this.level < 5) {
                blastOffset = 5;
            } else if (this.level < 9) {
                blastOffset = 3;
            }
            if (this.level > 8) {
                // Backgrounds follow the same level tiers as the bricks and are drawn from y 32,
                // under the score board; anchor 20 is TOP|LEFT.
                graphics.drawImage(this.background3Image, 0, 32, 20);
            } else if (this.level > 4) {
                graphics.drawImage(this.background2Image, 0, 32, 20);
            } else {
                graphics.drawImage(this.background1Image, 0, 32, 20);
            }
            try {
                // negative cells are bricks just hit; 10..91 are the two frames of their blast
                for (byte b = 0; b < this.columnCount; b = (byte) (b + 1)) {
                    this.drawX = b * this.brickWidth + this.gridX;
                    for (byte b2 = 0; b2 < this.rowCount; b2 = (byte) (b2 + 1)) {
                        this.drawY = b2 * this.brickHeight + this.gridY;
                        // Codes 1..9 draw brickImages[code - 1]. A negative code -n draws its
                        // break image once and becomes n × 10, which draws blast frame 0 and
                        // becomes n × 10 + 1, which draws frame 1 and sets the cell to 0; a hit
                        // brick therefore stays non-zero for three paints. -6 reuses 40 from -4,
                        // and -8 reuses 20 from -2.
                        switch (this.brickMap[b][b2]) {
                            case 1: {
                                graphics.drawImage(this.brickImages[0], this.drawX, this.drawY, 20);
                                break;
                            }
                            case 2: {
                                graphics.drawImage(this.brickImages[1], this.drawX, this.drawY, 20);
                                break;
                            }
                            case 3: {
                                graphics.drawImage(this.brickImages[2], this.drawX, this.drawY, 20);
                                break;
                            }
                            case 4: {
                                graphics.drawImage(this.brickImages[3], this.drawX, this.drawY, 20);
                                break;
                            }
                            case 5: {
                                graphics.drawImage(this.brickImages[4], this.drawX, this.drawY, 20);
                                break;
                            }
                            case 6: {
                                graphics.drawImage(this.brickImages[5], this.drawX, this.drawY, 20);
                                break;
                            }
                            case 7: {
                                graphics.drawImage(this.brickImages[6], this.drawX, this.drawY, 20);
                                break;
                            }
                            case 8: {
                                graphics.drawImage(this.brickImages[7], this.drawX, this.drawY, 20);
                                break;
                            }
                            case 9: {
                                graphics.drawImage(this.brickImages[8], this.drawX, this.drawY, 20);
                                break;
                            }
                            case -1: {
                                graphics.drawImage(this.breakImages[0], this.drawX, this.drawY, 20);
                                this.brickMap[b][b2] = 10;
                                break;
                            }
                            case 10: {
                                // The frame size is always taken from blastFrames[0] (half its
                                // width, full height), so every blast image is cut into two frames
                                // of that size.
                                this.drawSprite(graphics, this.blastFrames[0], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 0);
                                this.brickMap[b][b2] = 11;
                                break;
                            }
                            case 11: {
                                this.drawSprite(graphics, this.blastFrames[0], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 1);
                                this.brickMap[b][b2] = 0;
                                break;
                            }
                            case -2: {
                                graphics.drawImage(this.breakImages[1], this.drawX, this.drawY, 20);
                                this.brickMap[b][b2] = 20;
                                break;
                            }
                            case 20: {
                                this.drawSprite(graphics, this.blastFrames[1], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 0);
                                this.brickMap[b][b2] = 21;
                                break;
                            }
                            case 21: {
                                this.drawSprite(graphics, this.blastFrames[1], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 1);
                                this.brickMap[b][b2] = 0;
                                break;
                            }
                            case -3: {
                                graphics.drawImage(this.breakImages[2], this.drawX, this.drawY, 20);
                                this.brickMap[b][b2] = 30;
                                break;
                            }
                            case 30: {
                                this.drawSprite(graphics, this.blastFrames[2], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 0);
                                this.brickMap[b][b2] = 31;
                                break;
                            }
                            case 31: {
                                this.drawSprite(graphics, this.blastFrames[2], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 1);
                                this.brickMap[b][b2] = 0;
                                break;
                            }
                            case -4: {
                                graphics.drawImage(this.breakImages[3], this.drawX, this.drawY, 20);
                                this.brickMap[b][b2] = 40;
                                break;
                            }
                            case -6: {
                                graphics.drawImage(this.breakImages[5], this.drawX, this.drawY, 20);
                                this.brickMap[b][b2] = 40;
                                break;
                            }
                            case 40: {
                                this.drawSprite(graphics, this.blastFrames[3], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 0);
                                this.brickMap[b][b2] = 41;
                                break;
                            }
                            case 41: {
                                this.drawSprite(graphics, this.blastFrames[3], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 1);
                                this.brickMap[b][b2] = 0;
                                break;
                            }
                            case -5: {
                                graphics.drawImage(this.breakImages[4], this.drawX, this.drawY, 20);
                                this.brickMap[b][b2] = 50;
                                break;
                            }
                            case 50: {
                                this.drawSprite(graphics, this.blastFrames[4], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 0);
                                this.brickMap[b][b2] = 51;
                                break;
                            }
                            case 51: {
                                this.drawSprite(graphics, this.blastFrames[4], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 1);
                                this.brickMap[b][b2] = 0;
                                break;
                            }
                            case -7: {
                                graphics.drawImage(this.breakImages[6], this.drawX, this.drawY, 20);
                                this.brickMap[b][b2] = 70;
                                break;
                            }
                            case 70: {
                                this.drawSprite(graphics, this.blastFrames[5], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 0);
                                this.brickMap[b][b2] = 71;
                                break;
                            }
                            case 71: {
                                this.drawSprite(graphics, this.blastFrames[5], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 1);
                                this.brickMap[b][b2] = 0;
                                break;
                            }
                            case -9: {
                                graphics.drawImage(this.breakImages[8], this.drawX, this.drawY, 20);
                                this.brickMap[b][b2] = 90;
                                break;
                            }
                            case -8: {
                                graphics.drawImage(this.breakImages[7], this.drawX, this.drawY, 20);
                                this.brickMap[b][b2] = 20;
                                break;
                            }
                            case 90: {
                                this.drawSprite(graphics, this.blastFrames[6], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 0);
                                this.brickMap[b][b2] = 91;
                                break;
                            }
                            case 91: {
                                this.drawSprite(graphics, this.blastFrames[6], this.blastFrames[0].getWidth() / 2, this.blastFrames[0].getHeight(), this.drawX + blastOffset, this.drawY, 1);
                                this.brickMap[b][b2] = 0;
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                System.out.println("errrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr :" + exception);
            }
            // Balls are hidden behind the end overlays (states 2, 3, 4); a resting ball is drawn
            // with frame 0.
            if (this.gameState != 2 && this.gameState != 3 && this.gameState != 4) {
                for (int i = 0; i < this.ballCount; ++i) {
                    if (this.launched) {
                        this.drawSprite(graphics, this.ballImage, this.ballImageSize, this.ballImageSize, this.ballX[i], this.ballY[i], this.ballFrame);
                        continue;
                    }
                    this.drawSprite(graphics, this.ballImage, this.ballImageSize, this.ballImageSize, this.ballX[i], this.ballY[i], 0);
                }
            }
            // The ball strip is cycled through frames 0..3 only while a launched ball is in play.
            if (this.launched && this.gameState == 1) {
                ++this.ballFrame;
                if (this.ballFrame > 3) {
                    this.ballFrame = 0;
                }
            }
            if (this.gameState == 1) {
                // Anchor 0 is treated as TOP|LEFT by MIDP, so items are placed by their top-left
                // corner.
                for (byte b = 0; b < this.expandActive.length; b = (byte) (b + 1)) {
                    if (!this.expandActive[b]) continue;
                    graphics.drawImage(this.expandImage, this.expandX[b], this.expandY[b], 0);
                }
                for (byte b = 0; b < this.smallActive.length; b = (byte) (b + 1)) {
                    if (!this.smallActive[b]) continue;
                    graphics.drawImage(this.smallImage, this.smallX[b], this.smallY[b], 0);
                }
                for (byte b = 0; b < this.oneUpActive.length; b = (byte) (b + 1)) {
                    if (!this.oneUpActive[b]) continue;
                    graphics.drawImage(this.oneUpImage, this.oneUpX[b], this.oneUpY[b], 0);
                }
            }
            graphics.drawImage(this.scoreBoardImage, 0, 0, 0);
            // The board numbers only normal levels: 1-3 unchanged, 4-7 minus 1, 8-12 minus 2, 13
            // minus 3; level 9 shows 7, and level 12 shows 10.
            int boardLevel = this.level;
            if (this.level >= 8) {
                boardLevel = this.level >= 13 ? this.level - 3 : this.level - 2;
            } else if (this.level >= 4) {
                boardLevel = this.level - 1;
            }
            // From level 12 the shown number has two digits, so it starts 5 pixels further left.
            if (this.level >= 12) {
                BitmapFont.drawAligned(graphics, "" + boardLevel, 27, 9, 20);
            } else {
                BitmapFont.drawAligned(graphics, "" + boardLevel, 32, 9, 20);
            }
            String scoreText = String.valueOf(this.score);
            // The score ends near x 158. For 345, scoreX = 158 - 45 = 113, with cells at 113, 129
            // and 145; the last covers 145..159.
            int scoreX = 158 - scoreText.length() * this.digitWidth;
            this.drawDigits(graphics, this.digitsImage, scoreX, 4, this.score, scoreText.length());
            BitmapFont.drawAligned(graphics, "" + this.lives, 222, 9, 20);
            // Clears a 22-pixel strip at the bottom, then blacks out the time bar from the right.
            // For timeUsed 40 the black rectangle covers x 176..216, and at the limit of 176 it
            // starts at x 40, covering the whole sugarcane picture.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, this.screenHeight - 22, this.screenWidth, 22);
            graphics.drawImage(this.sugarcaneImage, 40, 305, 0);
            graphics.fillRect(this.timeBarRight - this.timeUsed, 303, this.timeUsed, 14);
            // Anchor 36 is BOTTOM|LEFT, so the bar's bottom edge sits on the last screen row.
            graphics.drawImage(this.lifeBarImage, 0, this.screenHeight - 1, 36);
            // The wide paddle uses paddleImage and the normal one paddleHitImage; both are drawn 9
            // pixels above paddleY.
            if (this.paddleExpanded) {
                graphics.drawImage(this.paddleImage, this.paddleX, this.paddleY - 9, 0);
            } else {
                graphics.drawImage(this.paddleHitImage, this.paddleX, this.paddleY - 9, 0);
            }
            if (this.hadippaFalling) {
                if (this.hadippaState == 0) {
                    graphics.drawImage(this.hozzatImage, this.hadippaX, this.hadippaY, 0);
                } else {
                    graphics.drawImage(this.hadippaImage, this.hadippaX, this.hadippaY, 0);
                }
            }
            // advanceLevel has already raised level, so level 5 or 9 here means bonus level 4 or 8
            // was just cleared and gets the bonus caption.
            if (this.gameState == 2) {
                this.overlayReady = true;
                if (this.overlayShown) {
                    this.overlayReady = false;
                    if (this.nextLevelImage != null) {
                        graphics.drawImage(this.nextLevelImage, 0, 0, 20);
                    }
                    graphics.drawImage(this.shahidImage, this.slideStartX + this.slideX, this.screenHeight / 2, 6);
                    if (this.level == 5 || this.level == 9) {
                        graphics.drawImage(this.bonusImage, 15 + -this.slideX, this.screenHeight / 2 + 10, 6);
                        BitmapFont.drawAligned(graphics, "Bonus Score: " + this.levelScore, 20 + -this.slideX, this.screenHeight / 2 + 40, 20);
                    } else {
                        graphics.drawImage(this.goodGoingImage, 20 + -this.slideX, this.screenHeight / 2 + 14, 6);
                        BitmapFont.drawAligned(graphics, "Level Score: " + this.levelScore, 20 + -this.slideX, this.screenHeight / 2 + 40, 20);
                    }
                    this.inputLocked = false;
                    ++this.overlayFrames;
                    // After 30 overlay paints the next level starts; its brick images are then
                    // freed and loaded again for the new level's tier.
                    if (this.overlayFrames >= 30) {
                        this.startNextLevel();
                        this.unloadBrickImages();
                        this.loadLevelImages();
                    }
                }
            } else if (this.gameState == 3) {
                // Game over clears the resume flag on every overlay paint, so this game cannot be
                // resumed, then ends through finishGame after 30 frames.
                SaveData.saveHasResume("Hadippa", 0);
                graphics.setColor(0, 0, 0);
                graphics.drawImage(this.nextLevelImage, 0, 0, 20);
                graphics.drawImage(this.shahidImage, this.slideStartX + this.slideX, this.screenHeight / 2, 6);
                graphics.drawImage(this.bluntImage, 18 + -this.slideX, this.screenHeight / 2 + 10, 6);
                BitmapFont.drawAligned(graphics, "Total Score: " + this.score, 20 + -this.slideX, this.screenHeight / 2 + 40, 20);
                this.inputLocked = false;
                ++this.overlayFrames;
                if (this.overlayFrames >= 30) {
                    this.finishGame();
                }
            } else if (this.gameState == 4) {
                SaveData.saveHasResume("Hadippa", 0);
                this.overlayReady = true;
                if (this.overlayShown) {
                    this.overlayReady = false;
                    graphics.drawImage(this.nextLevelImage, 0, 0, 20);
                    graphics.drawImage(this.shahidImage, this.slideStartX + this.slideX, this.screenHeight / 2, 6);
                    graphics.drawImage(this.congratsImage, 20 + -this.slideX, this.screenHeight / 2 + 10, 6);
                    BitmapFont.drawAligned(graphics, "Total Score: " + this.score, 20 + -this.slideX, this.screenHeight / 2 + 40, 20);
                    this.inputLocked = false;
                    ++this.overlayFrames;
                    // While the final overlay shows, ball 0 keeps moving by ballDy[0] as long as
                    // its y is above the screen's bottom.
                    if (this.ballY[0] < this.screenHeight) {
                        this.ballY[0] += this.ballDy[0];
                    }
                    if (this.overlayFrames >= 30) {
                        this.finishGame();
                    }
                }
            } else if (this.gameState == 5) {
                // Time up restarts the same level after 30 frames, since level was not raised;
                // setupLevel still sees timeUp set and keeps levelScore.
                graphics.drawImage(this.nextLevelImage, 0, 0, 20);
                graphics.drawImage(this.shahidImage, this.slideStartX + this.slideX, this.screenHeight / 2, 6);
                graphics.drawImage(this.timeUpImage, 20 + -this.slideX, this.screenHeight / 2 + 10, 6);
                this.inputLocked = false;
                ++this.overlayFrames;
                if (this.overlayFrames >= 30) {
                    this.startNextLevel();
                }
            }
            // The intro is drawn centred without sliding, and after 30 frames play begins (state
            // 1).
            if (this.gameState == 6) {
                graphics.drawImage(this.nextLevelImage, 0, 0, 20);
                graphics.drawImage(this.shahidImage, this.screenWidth / 2, this.screenHeight / 2, 3);
                if (this.level != 4 && this.level != 8) {
                    int levelShown = this.level;
                    if (this.level >= 8) {
                        levelShown = this.level - 2;
                    } else if (this.level >= 4) {
                        levelShown = this.level - 1;
                    }
                    // The shown target matches checkLevelComplete: level 6 shows as 5 with target
                    // 125 = 25 × (6 - 1); anchor 17 is TOP|HCENTER.
                    int target = levelShown * 25;
                    BitmapFont.drawAligned(graphics, "Level : " + levelShown, 80, 165, 17);
                    BitmapFont.drawAligned(graphics, "Target : " + target + " Runs", 80, 185, 17);
                } else {
                    BitmapFont.drawAligned(graphics, "Bonus Level", 80, 175, 17);
                }
                ++this.overlayFrames;
                if (this.overlayFrames >= 30) {
                    this.gameState = 1;
                    this.overlayFrames = 0;
                }
            }
        } catch (Exception exception) {
            System.out.println("Error in paint :::::::::::::::::::::::::::::: " + exception);
        }
    }

    /**
     * Left edge plus half the 13-pixel ball, in integer pixels: ballX + 6.
     */
    private int ballCenterX(int ball) {
        return this.ballX[ball] + this.ballSize / 2;
    }

    /**
     * Releasing left or right clears only that direction's flag, so the other direction keeps
     * moving if still held.
     */
    @Override
    public final void keyReleased(int keyCode) {
        if (keyCode == -3 || keyCode == Canvas.KEY_NUM4 || this.getGameAction(keyCode) == Canvas.LEFT) {
            this.movingLeft = false;
        } else if (keyCode == -4 || keyCode == Canvas.KEY_NUM6 || this.getGameAction(keyCode) == Canvas.RIGHT) {
            this.movingRight = false;
        }
    }

    @Override
    public final void keyPressed(int keyCode) {
        int index;
        // Every key is ignored while a save is being written or an overlay has locked input.
        if (this.saving || this.inputLocked) {
            return;
        }
        if (keyCode == -3 || keyCode == Canvas.KEY_NUM4 || this.getGameAction(keyCode) == Canvas.LEFT) {
            this.movingLeft = true;
        } else if (keyCode == -4 || keyCode == Canvas.KEY_NUM6 || this.getGameAction(keyCode) == Canvas.RIGHT) {
            this.movingRight = true;
            // A right press with the paddle already at its right limit is dropped at once.
            if (this.paddleX >= this.screenWidth - this.paddleWidth) {
                this.movingRight = false;
            }
        } else if ((keyCode == -5 || this.getGameAction(keyCode) == Canvas.FIRE) && !this.launched && this.lives >= 1 && !this.paused || keyCode == Canvas.KEY_NUM5 && !this.launched && this.lives >= 1 && !this.paused) {
            if (this.gameState == 1) {
                if (this.paddleMode == 5) {
                    this.launched = true;
                } else {
                    this.ballResetting = 0;
                    this.paddleMode = 0;
                    this.launched = true;
                }
                // The countdown starts from the launch moment, so time spent before launching is
                // not counted.
                this.lastTickTime = System.currentTimeMillis();
            }
        }
        // The right command saves and leaves, only during play.
        if (keyCode == this.midlet.RIGHT_COMMAND && !this.saving && this.gameState == 1) {
            this.saving = true;
            try {
                // Writes "0" to record 22 through SaveData's shared store field; errors here are
                // ignored, and the other records are still written.
                SaveData.store = RecordStore.openRecordStore("Hadippa", true);
                SaveData.saveString("0", 22, false);
                SaveData.store.closeRecordStore();
            } catch (Exception exception) {}
            // paused is raised before the records are written, so the game thread stops ticking
            // while the state is read out.
            this.paused = true;
            this.repaint();
            if (this.gameState == 1) {
                if (this.launched) {
                    SaveData.saveLaunched("Hadippa", 1);
                } else {
                    SaveData.saveLaunched("Hadippa", 0);
                }
                SaveData.saveHasResume("Hadippa", 1);
                SaveData.saveValues("Hadippa", this.level, this.score, this.lives);
                SaveData.saveGameState("Hadippa", this.gameState);
                SaveData.saveMode("Hadippa", this.paddleMode);
                SaveData.saveHighScore("Hadippa", this.score);
                SaveData.saveLevelScore("Hadippa", this.levelScore);
                SaveData.savePaddleX("Hadippa", this.paddleX);
                SaveData.saveDeathTimer("Hadippa", this.deathTimer);
                index = 0;
                // Flattens the grid column by column, the order loadSavedGame reads it back in;
                // blast codes are saved as they are.
                byte[] mapBytes = new byte[this.brickMap.length * this.brickMap[0].length];
                for (int i = 0; i < this.columnCount; ++i) {
                    for (int j = 0; j < this.rowCount; ++j) {
                        mapBytes[index] = this.brickMap[i][j];
                        ++index;
                    }
                }
                SaveData.saveBytes(mapBytes, "Hadippa", 9, false);
                SaveData.saveShorts("Hadippa", this.ballX, 3, 10);
                SaveData.saveShorts("Hadippa", this.ballY, 3, 11);
                SaveData.saveShorts("Hadippa", this.ballSavedX, 3, 12);
                SaveData.saveShorts("Hadippa", this.ballSavedY, 3, 13);
                SaveData.saveBytes(this.ballDx, "Hadippa", 14, false);
                SaveData.saveBytes(this.ballDy, "Hadippa", 15, false);
                SaveData.saveBytes(this.ballOut, "Hadippa", 16, false);
                SaveData.saveBoolean("Hadippa", this.timeUp, 28, false);
                SaveData.saveBoolean("Hadippa", this.bonusWaiting, 29, false);
                SaveData.saveBoolean("Hadippa", this.paddleExpanded, 30, false);
                SaveData.saveFillWidth("Hadippa", this.timeUsed);
                this.midlet.showScreen(1);
            }
        }
    }

    /**
     * Prepares the current level for play: clears ball and paddle state, rebuilds the level and
     * opens with the intro (state 6). After a cleared level, level has already been raised; after
     * a time-out it has not, so the same level repeats.
     */
    private void startNextLevel() {
        ballResetting = 0;
        ballsOut = 0;
        deathTimer = 0;
        paddleMode = 0;
        launched = false;
        ballCount = 1;
        ballOut[0] = 0;
        paddleExpanded = false;
        setupLevel(level);
        gameState = 6;
        paused = false;
        resetPaddlePosition();
        ballX[0] = (short) (paddleX + paddleWidth / 2 - ballSize / 2);
        ballY[0] = (short) (paddleY - ballSize);
        System.out.println("In next level================>");
        // Wakes the game thread in case it is parked in the paused wait.
        notifyGame();
        overlayFrames = 0;
        // timeUp is cleared only after setupLevel has used it to decide whether levelScore is
        // kept.
        timeUp = false;
    }

    /**
     * Ends the game: paused parks the game thread until showNotify clears it, the resume flag is
     * cleared and the score is passed to SaveData.saveHighScore.
     */
    private void finishGame() {
        paused = true;
        repaint();
        SaveData.saveHasResume("Hadippa", 0);
        SaveData.saveHighScore("Hadippa", score);
        midlet.showScreen(1);
        overlayFrames = 0;
    }

    /**
     * Per ball: move, mark balls lost beside the paddle, set spin at the paddle, bounce off the
     * ceiling, paddle line and side walls, count lost balls, and clamp live balls onto the paddle
     * line. Then it runs the death delay, which puts a new ball on the paddle after 20 ticks, or
     * compacts lost balls out of the arrays.
     */
    private void moveBalls() {
        try {
            for (int i = 0; i < ballCount; ++i) {
                ballX[i] = (short) (ballX[i] + ballDx[i]);
                ballY[i] = (short) (ballY[i] + ballDy[i]);
                bricksHitCount = 0;
                // A ball is out once it is below the paddle top (y > paddleY - ballSize) and at
                // least one ball width left of the paddle or past its right edge. With paddleX 73,
                // width 98 and paddleY 264, that means y > 251 and x ≤ 60 or x > 171.
                if (ballOut[i] != 1 && (paddleX - ballX[i] >= ballSize && ballY[i] > paddleY - ballSize || ballX[i] > paddleX + paddleWidth && ballY[i] > paddleY - ballSize)) {
                    ballOut[i] = 1;
                    System.out.println("ballout................" + i);
                }
                // Reaching the paddle line sets the horizontal speed from where the ball meets the
                // paddle (see spinForBall).
                if (ballY[i] > paddleY - ballSize && ballOut[i] == 0) {
                    ballDx[i] = (byte) spinForBall(i);
                }
                if (ballY[i] < ceilingY && ballResetting == 0 && ballOut[i] == 0 || ballY[i] > paddleY - ballSize && ballResetting == 0 && ballOut[i] == 0) {
                    bricksHitCount = (byte) 0;
                    ballDy[i] = (byte) (-ballDy[i]);
                    // At the ceiling the direction is forced downward and y is snapped to
                    // ceilingY: y 30 becomes 30 + (34 - 30) = 34.
                    if ((ballY[i] <= paddleY - ballSize || ballResetting != 0 || paddleMode != 5) && ballY[i] < ceilingY) {
                        if (ballDy[i] < 0) {
                            ballDy[i] = (byte) (-ballDy[i]);
                        }
                        int n = ceilingY - ballY[i];
                        ballY[i] = (short) (ballY[i] + n);
                    }
                }
                // The side walls reverse dx and clamp x into 0..screenWidth - ballSize; an x of -4
                // is moved to 0.
                if (ballX[i] < 0 && ballResetting == 0 || ballX[i] > screenWidth - ballSize && ballResetting == 0) {
                    ballDx[i] = (byte) (-ballDx[i]);
                    if (ballX[i] < 0) {
                        int a = 0 - ballX[i];
                        ballX[i] = (short) (ballX[i] + a);
                    } else if (ballX[i] > screenWidth - ballSize) {
                        int a = ballX[i] - (screenWidth - ballSize);
                        ballX[i] = (short) (ballX[i] - a);
                    }
                }
                // A ball is counted lost once it is out and more than 20 pixels below paddleY, and
                // not during the death delay; the ballsOut < i + 1 guard counts each index at most
                // once per pass. A raised timeUp counts every ball.
                if (ballOut[i] == 1 && ballY[i] > paddleY + 20 && ballsOut < i + 1 && deathTimer == 0 || timeUp) {
                    ballsOut = (byte) (ballsOut + 1);
                    // Losing every ball costs a life on normal levels. On a bonus level, losing
                    // every ball or running out of time instead ends the level through onBallLost,
                    // with skipLevelCheck set.
                    if (ballsOut == ballCount || timeUp && (level == 4 || level == 8)) {
                        if (level != 4 && level != 8) {
                            lives = (byte) (lives - 1);
                        } else {
                            skipLevelCheck = true;
                        }
                        onBallLost();
                    }
                }
                // A live ball that passed the paddle line is put back onto it and sent upward: y
                // 255 becomes 251 with a paddleY of 264.
                if (ballY[i] > paddleY - ballSize && ballOut[i] != 1) {
                    int a = ballY[i] - (paddleY - ballSize);
                    ballY[i] = (short) (ballY[i] - a);
                    if (ballDy[i] > 0) {
                        ballDy[i] = (byte) (-ballDy[i]);
                    }
                }
            }
            // The death delay counts up once started, or starts when every ball is lost with a
            // life left; with no lives left it jumps to 20, but the reset below is skipped once
            // the game is over (state 3).
            if (deathTimer > 0 || ballsOut == ballCount && lives >= 1) {
                ++deathTimer;
            } else if (lives == 0) {
                deathTimer = 20;
            }
            // After the 20-tick delay, a single resting ball is put back on a normal-width paddle
            // at x 73.
            if (deathTimer >= 20 && gameState != 3) {
                launched = false;
                paddleMode = 0;
                ballCount = 1;
                ballOut[0] = 0;
                paddleExpanded = false;
                updatePaddleWidth();
                paddleX = 73;
                ballY[0] = (short) (paddleY - ballSize);
                ballX[0] = (short) (paddleX + paddleWidth / 2 - ballSize / 2);
                deathTimer = 0;
                ballsOut = 0;
            } else if (ballsOut >= 1 && gameState != 3) {
                // drops lost balls by moving the last ball into their slot
                for (int i = ballCount - 1; i > 0; i--) {
                    try {
                        if (ballOut[i] == 1) {
                            ballX[i] = ballX[ballCount - 1];
                            ballY[i] = ballY[ballCount - 1];
                            ballDx[i] = ballDx[ballCount - 1];
                            ballDy[i] = ballDy[ballCount - 1];
                            ballOut[i] = ballOut[ballCount - 1];
                            ballCount--;
                            System.out.println("Maxball decrement =============>" + ballCount + "//i==" + i);
                        }
                    } catch (Exception exception) {
                        System.out.println("Error in move : : : " + exception);
                    }
                }
                ballsOut = 0;
            }
        } catch (Exception exception) {
            System.out.println("Errro in move --------------->" + exception);
        }
    }

    /**
     * Handles the loss of all balls or a time-out. On bonus levels 4 and 8, it first ends the
     * level as cleared. It then clears falling items, paddle mode and the timer, and turns a
     * time-up state back to play if lives remain; with no lives left, it starts the game-over
     * overlay and locks input.
     */
    private void onBallLost() {
        if (level == 4 || level == 8) {
            advanceLevel(true);
        }
        ballResetting = 1;
        for (byte b = 0; b < oneUpActive.length; b = (byte) (b + 1)) {
            oneUpActive[b] = false;
        }
        for (byte b = 0; b < expandActive.length; b = (byte) (b + 1)) {
            expandActive[b] = false;
        }
        for (byte b = 0; b < smallActive.length; b = (byte) (b + 1)) {
            smallActive[b] = false;
        }
        paddleMode = 0;
        timeUsed = 0;
        timeUp = false;
        if (gameState == 5 && lives != 0) {
            gameState = 1;
        }
        if (lives == 0) {
            gameState = 3;
            inputLocked = true;
            midlet.playSound(3);
        }
    }

    /**
     * Tests the ball's box against brick (column, row) and reverses the ball's velocity on a hit,
     * so callers must not reflect it again for the same contact. The first four tests catch the
     * ball straddling a corner and reverse both directions. The last four catch it crossing one
     * face while moving toward it and reverse only that axis. With brickWidth 30 and gridX 45,
     * column 1 spans x 75..105, and a ball at x 65 (65..78) straddles its left edge.
     */
    private boolean ballHitsBrick(int column, int row, int ball) {
        try {
            if (ballX[ball] < column * brickWidth + gridX && ballX[ball] + ballSize > column * brickWidth + gridX && ballY[ball] < row * brickHeight + gridY && ballY[ball] + ballSize > row * brickHeight + gridY) {
                ballDx[ball] = (byte) (-ballDx[ball]);
                ballDy[ball] = (byte) (-ballDy[ball]);
                return true;
            }
            if (ballX[ball] < column * brickWidth + gridX && ballX[ball] + ballSize > column * brickWidth + gridX && ballY[ball] < row * brickHeight + gridY + brickHeight && ballY[ball] + ballSize > row * brickHeight + brickHeight + gridY) {
                ballDx[ball] = (byte) (-ballDx[ball]);
                ballDy[ball] = (byte) (-ballDy[ball]);
                return true;
            }
            if (ballX[ball] < column * brickWidth + gridX + brickWidth && ballX[ball] + ballSize > column * brickWidth + brickWidth + gridX && ballY[ball] < row * brickHeight + gridY && ballY[ball] + ballSize > row * brickHeight + gridY) {
                ballDx[ball] = (byte) (-ballDx[ball]);
                ballDy[ball] = (byte) (-ballDy[ball]);
                return true;
            }
            if (ballX[ball] < column * brickWidth + gridX + brickWidth && ballX[ball] + ballSize > column * brickWidth + brickWidth + gridX && ballY[ball] < row * brickHeight + brickHeight + gridY && ballY[ball] + ballSize > row * brickHeight + brickHeight + gridY) {
                ballDx[ball] = (byte) (-ballDx[ball]);
                ballDy[ball] = (byte) (-ballDy[ball]);
                return true;
            }
            if (ballX[ball] > column * brickWidth + gridX - ballSize && ballX[ball] < column * brickWidth + gridX && ballDx[ball] > 0 && ballY[ball] > row * brickHeight + gridY - ballSize && ballY[ball] < row * brickHeight + gridY + brickHeight) {
                ballDx[ball] = (byte) (-ballDx[ball]);
                return true;
            }
            if (ballX[ball] < column * brickWidth + gridX + brickWidth && ballX[ball] > column * brickWidth + gridX + brickWidth - ballSize && ballDx[ball] < 0 && ballY[ball] > row * brickHeight + gridY - ballSize && ballY[ball] < row * brickHeight + gridY + brickHeight) {
                ballDx[ball] = (byte) (-ballDx[ball]);
                return true;
            }
            if (ballY[ball] > row * brickHeight + gridY - ballSize && ballY[ball] < row * brickHeight + gridY && ballDy[ball] > 0 && ballX[ball] > column * brickWidth + gridX - ballSize && ballX[ball] < column * brickWidth + gridX + brickWidth) {
                ballDy[ball] = (byte) (-ballDy[ball]);
                return true;
            }
            if (ballY[ball] < row * brickHeight + gridY + brickHeight && ballY[ball] > row * brickHeight + gridY + brickHeight - ballSize && ballDy[ball] < 0 && ballX[ball] > column * brickWidth + gridX - ballSize && ballX[ball] < column * brickWidth + gridX + brickWidth) {
                ballDy[ball] = (byte) (-ballDy[ball]);
                return true;
            }
            return false;
        } catch (Exception exception) {
            System.out.println("Exception  in hit : " + exception);
            return false;
        }
    }

    /**
     * Arguments come in x, width, y, height order for each rectangle; touching edges count as
     * overlap.
     */
    private static boolean rectsOverlap(int x1, int w1, int y1, int h1, int x2, int w2, int y2, int h2) {
        if (x1 <= x2 + w2 && x2 <= x1 + w1 && y1 <= y2 + h2 && y2 <= y1 + h1) {
            return true;
        }
        return false;
    }

    /**
     * Switches between 98 and 112 pixels, moving paddleX by half the difference so the centre
     * stays put: 73 becomes 66, and both widths give centre 122. It shifts only when the width
     * actually changes, and paddleX is not clamped to the screen here.
     */
    private void updatePaddleWidth() {
        if (paddleExpanded) {
            if (paddleWidth == 98) {
                paddleX -= 7;
            }
            paddleWidth = 112;
        } else {
            if (paddleWidth == 112) {
                paddleX += 7;
            }
            paddleWidth = 98;
        }
    }

    /**
     * Centres the picture on the brick's left edge, clamped to the left screen edge or to 5 pixels
     * inside the right edge, and starts it one brick row above the hit brick.
     */
    private void dropHadippa(byte column, byte row) {
        hadippaFalling = true;
        hadippaX = (short) (column * this.brickWidth + this.gridX - this.hadippaImage.getWidth() / 2);
        if (this.hadippaX < 0) {
            this.hadippaX = 0;
        } else if (this.hadippaX + this.hadippaImage.getWidth() > this.screenWidth) {
            this.hadippaX = (short) (this.screenWidth - this.hadippaImage.getWidth() - 5);
        }
        this.hadippaY = (short) ((row - 1) * this.brickHeight + this.gridY);
        this.hadippaFrame = 0;
    }

    /**
     * Returns -(offset % 10), where offset is the paddle centre minus the ball centre, so the
     * result lies between -9 and 9. A ball centre 8 pixels right of the paddle centre gives 8, 15
     * right gives 5, and any multiple of 10 gives 0 (straight up).
     */
    private int spinForBall(int ball) {
        int ballCenter = this.ballCenterX(ball);
        int paddleCenter = this.paddleX + this.paddleWidth / 2;
        int offset = paddleCenter - ballCenter;
        if (offset == 0) {
            return 0;
        }
        return -(offset % 10);
    }

    /**
     * Shows frame number frame of a horizontal sprite strip: the clip is one frame wide and two
     * rows taller than the frame, and the strip is shifted left by frame × frameWidth before the
     * full-screen clip is restored.
     */
    private void drawSprite(Graphics graphics, Image image, int frameWidth, int frameHeight, int x, int y, int frame) {
        graphics.setClip(x, y, frameWidth, frameHeight + 2);
        graphics.drawImage(image, x - frame * frameWidth, y, 0);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    /**
     * Undoes hideNotify: reloads the freed brick images, allows saving again, and wakes the game
     * thread from its hidden or paused wait.
     */
    @Override
    public final void showNotify() {
        this.paused = false;
        this.saving = false;
        this.loadLevelImages();
        this.visible = true;
        this.notifyGame();
    }

    /**
     * Parks the game: pausing makes run wait, brick images are freed until showNotify, and the
     * playing sound is stopped.
     */
    @Override
    public final void hideNotify() {
        this.paused = true;
        this.unloadBrickImages();
        this.midlet.stopSound(8);
        this.visible = false;
    }

    /**
     * A bonus level (4 or 8) is complete when every cell is 0, so only after the last blast
     * animation has finished. A normal level is complete when levelScore reaches its target,
     * regardless of the bricks left: 25, 50 and 75 for levels 1-3, 25 × (level - 1) for 5-7 and 25
     * × (level - 2) for 9-12.
     */
    private void checkLevelComplete() {
        boolean cleared = true;
        int target = 25;
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                if (brickMap[i][j] != 0) {
                    cleared = false;
                }
            }
        }
        // normal levels end on reaching the target score, bonus levels on clearing the bricks
        if (level != 4 && level != 8) {
            switch (level) {
                case 1:
                case 2:
                case 3: {
                    target = 25 * level;
                    break;
                }
                case 5:
                case 6:
                case 7: {
                    target = 25 * (level - 1);
                    break;
                }
                case 9:
                case 10:
                case 11:
                case 12: {
                    target = 25 * (level - 2);
                    break;
                }
            }
            if (levelScore < target) {
                cleared = false;
            } else {
                cleared = true;
                System.out.println("bonusscore===========>" + levelScore);
            }
        }
        // After a bonus level has been ended through onBallLost in moveBalls, the check must not
        // advance the level a second time.
        if (!skipLevelCheck) {
            advanceLevel(cleared);
        }
    }

    /**
     * A clear switches to the level-complete overlay, resets the overlay handshake, locks input
     * and, on a bonus level, adds levelScore to score. While the state is 2, it raises level and
     * passes score to SaveData.saveHighScore; reaching level 13 turns the overlay into the final
     * one (state 4).
     */
    private void advanceLevel(boolean cleared) {
        if (cleared) {
            overlayShown = false;
            repaint();
            gameState = 2;
            midlet.playSound(2);
            if (level == 4 || level == 8) {
                score += levelScore;
            }
            inputLocked = true;
        }
        if (gameState == 2) {
            SaveData.saveHighScore("Hadippa", score);
            level++;
            if (level == 4 || level == 8) {
                bonusWaiting = true;
                launched = true;
            }
            if (level == 13) {
                gameState = 4;
                midlet.playSound(4);
            }
            launched = false;
            System.out.println("level=====================>>>>>>>>>>" + level);
        }
    }
}
