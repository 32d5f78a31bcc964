/*
 * Runs the MIDlet that sets up a record store with default records on first run, builds the
 * welcome, game, menu and info screens, and routes list commands between them. Navigation uses the
 * shared menuState: addToMenu rebuilds one list for the top menu (1), Info (2) or Help (3), and
 * commandAction reads that state to decide what a selection means. destroyApp writes a running
 * game into numbered records that the constructor creates with defaults, and it also records
 * whether a Resume entry should appear next time. Sounds are MIDI players cached one per file, and
 * playSound keeps at most one of them alive at a time.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Hadippa extends MIDlet implements CommandListener {

    public static Display display;
    public BrickCanvas game;
    boolean[] flags = new boolean[5];
    private WelcomeScreen startScreen;
    //cache for music
    private String[] soundFiles = {"welcome.mid", "level.mid", "over.mid", "cong.mid", "hit.mid", "bonushit.mid", "collection.mid", "background.mid"};
    /**
     * The player at index k plays soundFiles[k], and each one is created lazily by playSound.
     */
    private Player[] players = new Player[soundFiles.length];
    private MenuScreen menu;
    /**
     * Static, so every screen sees the same navigation state, and the value decides how
     * commandAction reads a selected index.
     */
    static int menuState;//1 :menu,2: info,3: help
    private int selectedIndex;
    private InfoScreen infoScreen;
    public RecordStore recStore;
    private Command backCommand = new Command("Back", Command.CANCEL, 2);
    private Command okCommand = new Command("Ok", Command.OK, 2);
    private Command selectCommand = new Command("Select", Command.OK, 1);
    private Command exitCommand = new Command("Exit", Command.EXIT, 2);
    public int LEFT_COMMAND;
    public int RIGHT_COMMAND;
    private int soundSetting;
    /**
     * These hold the highlighted row in the top menu and in Info, so that Back can restore it.
     */
    private int lastMenuIndex = 0;
    private int lastInfoIndex = 0;
    private boolean gameOver;
    public static int width;
    public static int height;

    public Hadippa() {
        display = Display.getDisplay(this);

        String recStoreName = "Hadippa";

        try {
            try {
                SaveData.store = RecordStore.openRecordStore(recStoreName, true);
                System.out.println("Num   " + SaveData.store.getNumRecords());
                // Defaults are written only when the store is empty. Record numbers 1 through 32
                // are written in ascending order, and destroyApp and the load calls later use
                // those same numbers.
                if (SaveData.store.getNumRecords() <= 0) {
                    SaveData.saveString("0", 1, true);
                    SaveData.saveString("0", 2, true);
                    SaveData.saveString("0", 3, true);
                    SaveData.saveString("0", 4, true);
                    SaveData.saveString("0", 5, true);
                    SaveData.saveString("0", 6, true);
                    SaveData.saveString("0", 7, true);
                    SaveData.saveString("0", 8, true);
                    byte[] buffer = new byte[1];
                    buffer[0] = 0;
                    SaveData.saveBytes(buffer, recStoreName, 9, true);//brickmap
                    SaveData.saveBytes(buffer, recStoreName, 10, true);
                    SaveData.saveBytes(buffer, recStoreName, 11, true);
                    SaveData.saveBytes(buffer, recStoreName, 12, true);
                    SaveData.saveBytes(buffer, recStoreName, 13, true);
                    SaveData.saveBytes(buffer, recStoreName, 14, true);//ballDx
                    SaveData.saveBytes(buffer, recStoreName, 15, true);//ballDy
                    SaveData.saveBytes(buffer, recStoreName, 16, true);//ballout
                    SaveData.saveBytes(buffer, recStoreName, 17, true);
                    // saveBytes closes the store, so open it again for the records below
                    SaveData.store = RecordStore.openRecordStore(recStoreName, true);
                    SaveData.saveString("0", 18, true);
                    SaveData.saveString("0", 19, true);
                    SaveData.saveString("0", 20, true);
                    SaveData.saveString("0", 21, true);
                    SaveData.saveString("0", 22, true);
                    // If writing the flag records fails, the failure is only printed and startup
                    // goes on.
                    try {
                        SaveData.addFlagRecord(false, 23, true);
                        SaveData.addFlagRecord(false, 24, true);
                        SaveData.addFlagRecord(false, 25, true);
                        SaveData.addFlagRecord(false, 26, true);
                        SaveData.addFlagRecord(false, 27, true);
                        SaveData.addFlagRecord(false, 28, true);//timeup
                        SaveData.addFlagRecord(false, 29, true);//bonuswaiting
                        SaveData.addFlagRecord(false, 30, true);//paddleExpanded
                        SaveData.saveString("0", 31, true);
                        SaveData.saveString("0", 32, true);
                        System.out.println("inside  initialization");
                    } catch (Exception e) {
                        System.out.println("inside  ");
                    }

                }
                // This inner try is separate from the outer one, so a record store failure still
                // lets the screens below be built and shown.
                SaveData.store.closeRecordStore();
            } catch (Exception e) {
                System.out.println("apna error");
            }
            startScreen = new WelcomeScreen(this);
            game = new BrickCanvas(this);
            menu = new MenuScreen(this, "Menu", this);
            infoScreen = new InfoScreen(this, "About Us", this);
            display.setCurrent(startScreen);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("in game constructor : " + e);
        }
    }

    protected void startApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (game != null) {
            game.paused = true;
            // A full snapshot is saved only while gameState is 1. In any other state only the
            // launched flag is cleared.
            if (game.gameState == 1) {
                if (game.launched) 
                    SaveData.saveLaunched("Hadippa", 1);//launched
                else
                    SaveData.saveLaunched("Hadippa", 0);//launched
                SaveData.saveHasResume("Hadippa", 1);
                SaveData.saveValues("Hadippa", game.level, game.score, game.lives);
                SaveData.saveGameState("Hadippa", game.gameState);
                SaveData.saveMode("Hadippa", game.paddleMode);
                SaveData.saveHighScore("Hadippa", game.score);//high score
                SaveData.saveLevelScore("Hadippa", game.levelScore);
                SaveData.saveFillWidth("Hadippa", game.timeUsed);
                int index = 0;
                 // The two-dimensional map is flattened row by row using the length of row 0, so
                 // cell [i][j] lands at i * columns + j. With 10 columns, [2][3] is stored at 23.
                 byte[] brickMap = new byte[game.brickMap.length * game.brickMap[0].length];
                for (int i = 0; i < game.brickMap.length; i++) {
                    for (int j = 0; j < game.brickMap[0].length; j++) {
                        brickMap[index] = game.brickMap[i][j];
                        index++;
                    }
                }
                // Record numbers 9 to 16 and 28 to 30 are the ones the constructor fills with
                // defaults.
                SaveData.saveBytes(brickMap, "Hadippa", 9, false);

                SaveData.saveShorts("Hadippa", game.ballX, 3, 10);
                SaveData.saveShorts("Hadippa", game.ballY, 3, 11);               
                SaveData.saveShorts("Hadippa", game.ballSavedX, 3, 12);
                SaveData.saveShorts("Hadippa", game.ballSavedY, 3, 13);
                SaveData.saveBytes(game.ballDx, "Hadippa", 14, false);
                SaveData.saveBytes(game.ballDy, "Hadippa", 15, false);
                SaveData.saveBytes(game.ballOut, "Hadippa", 16, false);
                SaveData.savePaddleX("Hadippa", game.paddleX);
                SaveData.saveDeathTimer("Hadippa", game.deathTimer);
                SaveData.saveBoolean("Hadippa", game.timeUp, 28, false);
                SaveData.saveBoolean("Hadippa", game.bonusWaiting, 29, false);
                SaveData.saveBoolean("Hadippa", game.paddleExpanded, 30, false);

            } else {
                SaveData.saveLaunched("Hadippa", 0); //not launched
            }
            // stopSound releases every cached player, so all sound is torn down on exit.
            for (byte i = 0; i < 8; i++) {
                stopSound(i + 1);
            }
        }

    }

    public void destroy() {
        notifyDestroyed();
    }

    public void showScreen(int id) {
        // Only id 1 (the top menu) is handled, and any other id does nothing.
        if (id == 1) {
            try {
                menuState = 1; //menu
                addToMenu();
            } catch (Exception e) {
			}
        }
    }

    public void addToMenu() {
        int i;
        int num = menu.itemCount;
        if (menuState == 1) {
            // Back only belongs on the submenus. The submenus add it below and remove Exit
            // instead.
            menu.removeCommand(backCommand);
        }
        // clear the list by removing the first entry each time
        for (i = 0; i < num; i++) {
            menu.removeItem(0);
        }
        if (menuState == 1) //menu
        {
            menu.setTitle("Menu");
            try {
                // Resume is listed only when the stored resume flag is 1. Its presence moves every
                // later item down one row, which commandAction undoes.
                if (SaveData.loadHasResume("Hadippa") == 1) {
                    menu.addItem("Resume");
                    hasResume = true;
                } else {
                    hasResume = false;
                }
                menu.addItem("New Game");
                menu.addItem("Info");
                // The label follows the stored setting: 0 shows "Sound On" and any other value
                // shows "Sound Off".
                if (SaveData.loadSoundSetting("Hadippa") == 0) {
                    menu.addItem("Sound On");
                } else {
                    menu.addItem("Sound Off");
                }
            } catch (Exception e) {
                System.out.println("addtomenu : " + e);
            }

            menu.setCommand(selectCommand, 0);
            menu.setCommand(exitCommand, 1);
        } else if (menuState == 2) //info
        {
            menu.setTitle("Info");
            try {
                menu.addItem("High Score");
                menu.addItem("Help");
                menu.addItem("Disclaimer");
                menu.addItem("About Us");
            } catch (Exception e) {
            }
            menu.setCommand(backCommand, 1);
            menu.removeCommand(exitCommand);


        } else if (menuState == 3) //Help
        {
            menu.setTitle("Help");
            try {
                menu.addItem("Theme");
                menu.addItem("Controls");
            } catch (Exception e) {
            }
            menu.setCommand(backCommand, 1);
            menu.removeCommand(exitCommand);
        }

        // The menu is made current only if it is not already shown, so rebuilding an open list
        // does not switch displays.
        if (display.getCurrent() != menu) {
            display.setCurrent(menu);
        }
    }

    protected void pauseApp() {
    }

    public void showAlert(String msg) {
        Alert alert = new Alert("");
        alert.setString(msg);
        // With FOREVER the alert stays up until the user dismisses it.
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert);
    }
    boolean saveFlag = false;

    public void resumeGame() {
       try {
        // The game state and level are set before loadSavedGame runs, so the load sees a running
        // game at the stored level.
        game.gameState = 1;
        game.level = SaveData.loadLevel("Hadippa");
        // The sound setting is reloaded so that playSound follows any toggle made in the menu.
        soundSetting = SaveData.loadSoundSetting("Hadippa");
        game.loadSavedGame();
        display.setCurrent(game);
        game.lastTickTime = System.currentTimeMillis();
        System.out.println("IN resumeeeeeeeeeeeeeee");
       } catch(Exception e) {
          System.out.println("in resume game "+ e); 
       }

    }

    public void newGame() {
       try {
         gameOver = false;
        // Clearing the resume flag first means the next menu rebuild leaves out Resume.
        SaveData.saveHasResume("Hadippa", 0);                
        soundSetting = SaveData.loadSoundSetting("Hadippa");        
        // Fresh values (level 1, 3 lives, score 0) are set before loadSavedGame is called.
        game.gameState = 1;
        game.level = 1;
        game.lives = 3;
        game.score = 0;
        game.loadSavedGame();
        display.setCurrent(game);
       } catch(Exception e) {
           System.out.println("in new game "+ e);
       }
    }//new game
    boolean exiting;
    boolean exitConfirmed;
    boolean hasResume;

    public void commandAction(Command c, Displayable d) {
        if ((c == List.SELECT_COMMAND) || (c == selectCommand)) {
            selectedIndex = menu.selectedIndex;

            switch (menuState) {
                case 1:
                    // The raw row is kept, before any shift, so Back can put the highlight back on
                    // the same visible row.
                    lastMenuIndex = selectedIndex;
                    if (SaveData.loadHasResume("Hadippa") == 0) {
                        // Without a Resume entry, rows shift by one so the cases keep a single
                        // numbering. For example, "New Game" at row 0 becomes 1.
                        selectedIndex++;
                    }
                    switch (selectedIndex) {
                        case (0):
                            resumeGame();
                            break;
                        case (1):
                            newGame();
                            break;
                        case (2): //info
                            menuState = 2;
                            addToMenu();
                            break;
                        case (3): //sound
                            menuState = 1;
                            // The stored setting flips between 0 and 1, and the menu is rebuilt so
                            // the label changes.
                            if (SaveData.loadSoundSetting("Hadippa") == 0) {
                                SaveData.saveSoundSetting("Hadippa", 1);
                            } else {
                                SaveData.saveSoundSetting("Hadippa", 0);
                            }
                            addToMenu();
                            // After the rebuild the highlight returns to the sound row, which is
                            // row 3 with Resume and row 2 without it.
                            if (SaveData.loadHasResume("Hadippa") == 1) {
                                menu.selectedIndex = 3;
                                
                            } else {
                                menu.selectedIndex = 2;
                                
                            }
                            menu.updateScroll();
                            break;

                    }
                    break;
                case (2): //info
                    lastInfoIndex = selectedIndex;
                    infoScreen.active = false;
                    switch (selectedIndex) {

                        case (0):// high score
                            String str;
                            // A score of zero or less is shown as a padded "0".
                            if (SaveData.loadHighScore("Hadippa") <= 0) {
                                str = "\n\n 0 ";
                            } else {
                                str = "" + SaveData.loadHighScore("Hadippa");
                            }
                            infoScreen.setTitle("High Score");
                            infoScreen.setText(str);
                            infoScreen.leftCommand = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                        case (1): //help
                            // Help is a submenu, so the same list is rebuilt instead of opening
                            // the info screen.
                            menuState = 3; //help
                            addToMenu();
                            break;
                        case (2):// disclaimer
                            infoScreen.setTitle("Disclaimer");
                            infoScreen.setText("By running this application, you do acknowledge that you have read and accepted this disclaimer. Developed with the sole aim to entertain, our gaming applications are exclusively inventive and creative endeavors of ours. Any resemblance with our applications should be considered as merely coincidental and unintentional.");
                            infoScreen.leftCommand = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                        case (3): //about us
                            infoScreen.active = false;
                            infoScreen.setTitle("About Us");
                            infoScreen.setText("Copyright: 2009 Example Media, India.\nDeveloped by: Sample Games Co. Example City, India.");
                            infoScreen.leftCommand = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                    }
                    break;
                case (3): //help
                    infoScreen.active = false;
                    switch (selectedIndex) {
                        case (0)://theme
                            infoScreen.setTitle("Theme");
                            infoScreen.setText("Saddi Rani's here to play cricket with you, are you game for it?\nStart as an amateur and climb the cricket ladder.\nBuck up, roll up your socks, the game's on.\nChallenge the best in this first class cricket game.");
                            infoScreen.leftCommand = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                        case (1)://controls
                            infoScreen.setTitle("Controls");
                            infoScreen.setText("Use the 4 and 6 keys to move left and right.\nUse 5 to fire the ball.\nScore runs to cross levels successfully.\nBeware of the wickets.");
                            infoScreen.leftCommand = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                    }
                    break;//3


            }//case

        }//selectcommand

        if (c == backCommand) {
            // Back from Help returns to Info, and Back from Info returns to the top menu.
            menuState = menuState == 3 ? 2 : 1; // Help goes back to Info
            addToMenu();
            if (menuState == 1) {
                menu.selectedIndex = lastMenuIndex;

            } else {
                // lastInfoIndex is only updated in Info, so returning from Help lands on the Help
                // row.
                menu.selectedIndex = lastInfoIndex;

            }
            menu.updateScroll();
        }
        if (c == okCommand) {
            display.setCurrent(menu);
        }
        if (c == exitCommand) {
            exiting = true;
            // The app quits only when exitConfirmed is already true. Otherwise only exiting is
            // raised.
            if (exitConfirmed) {
                menu.visible = false;
                destroy();
            }
        }



    }//commandAction

    public byte[] readFromFile(String file) {
        // The resource is read twice: getLength counts its bytes, and the array of that size is
        // then filled. A 120-byte resource gives a 120-byte array.
        byte[] input = new byte[getLength(file)];
        DataInputStream is = new DataInputStream(getClass().getResourceAsStream(file));

        try {

            is.readFully(input);
            is.close();
        } catch (Exception ex) {
            System.out.println("in readFromFile " + ex);
        }


        return input;
    }

    public int getLength(String file) {

        int length = 0;

        DataInputStream is = new DataInputStream(getClass().getResourceAsStream(file));

        try {
            // Bytes are counted one read at a time until end of stream, and any exception ends the
            // count at the value reached so far.
            while (is.read() != -1) {
                length++;
            }
            is.close();
        } catch (Exception ex) {
        }

        return length;
    }

    public void playSound(int number) {
        try {
            // sounds 5, 6 and 7 are never played
            if (soundSetting == 0 && number != 5 && number != 6 && number != 7) {
                // Sound numbers start at 1, so playSound(2) uses index 1, which is "level.mid".
                number--;
                // Every other live player is released first, so only the requested sound can be
                // held at a time.
                for (int k = 0; k < players.length; k++) {
                    if (number != k && players[k] != null) {
                        players[k].deallocate();
                        players[k].stop();
                        players[k].close();
                        players[k] = null;
                        System.gc();
                    }
                }


                // A player that is already cached is reused instead of being created again.
                if (players[number] == null) {
                    players[number] = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/sound/" + soundFiles[number])), "audio/midi");
                    players[number].prefetch();
                    players[number].realize();
                }
                // A player that is already playing is left alone. Otherwise it loops with a count
                // of -1, which in the media API means looping without end.
                if (players[number].getState() != Player.STARTED) {
                    players[number].setLoopCount(-1);
                    players[number].start();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            System.out.println("error in playSound " + t);
        }

    }

    public void stopSound(int number) {
        try {
            for (int k = 0; k < players.length; k++) {
                // Every non-null player is released and its slot cleared, so playSound will build
                // it again the next time it is needed.
                if (players[k] != null) {

                    players[k].deallocate();
                    players[k].stop();
                    players[k].close();
                    players[k] = null;
                    System.gc();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void backlighton() {
    }

    public void setScreen(Canvas canvas) {
        canvas.setFullScreenMode(true);
        // The size is fixed at 240x320, the same area that BitmapFont restores its clip to.
        width = 240;
        height = 320;
        LEFT_COMMAND = -6;
        RIGHT_COMMAND = -7;
    }
}
