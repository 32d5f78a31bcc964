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
    private Player[] players = new Player[soundFiles.length];
    private MenuScreen menu;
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
                SaveData.recordStore = RecordStore.openRecordStore(recStoreName, true);
                System.out.println("Num   " + SaveData.recordStore.getNumRecords());
                if (SaveData.recordStore.getNumRecords() <= 0) {
                    SaveData.writeString("0", 1, true);
                    SaveData.writeString("0", 2, true);
                    SaveData.writeString("0", 3, true);
                    SaveData.writeString("0", 4, true);
                    SaveData.writeString("0", 5, true);
                    SaveData.writeString("0", 6, true);
                    SaveData.writeString("0", 7, true);
                    SaveData.writeString("0", 8, true);
                    byte[] buffer = new byte[1];
                    buffer[0] = 0;
                    SaveData.writeBytes(buffer, recStoreName, 9, true);//brickmap
                    SaveData.writeBytes(buffer, recStoreName, 10, true);
                    SaveData.writeBytes(buffer, recStoreName, 11, true);
                    SaveData.writeBytes(buffer, recStoreName, 12, true);
                    SaveData.writeBytes(buffer, recStoreName, 13, true);
                    SaveData.writeBytes(buffer, recStoreName, 14, true);//ballDx
                    SaveData.writeBytes(buffer, recStoreName, 15, true);//ballDy
                    SaveData.writeBytes(buffer, recStoreName, 16, true);//ballout
                    SaveData.writeBytes(buffer, recStoreName, 17, true);
                    SaveData.writeString("0", 18, true);
                    SaveData.writeString("0", 19, true);
                    SaveData.writeString("0", 20, true);
                    SaveData.writeString("0", 21, true);
                    SaveData.writeString("0", 22, true);
                    try {
                        SaveData.writeBoolean(false, 23, true);
                        SaveData.writeBoolean(false, 24, true);
                        SaveData.writeBoolean(false, 25, true);
                        SaveData.writeBoolean(false, 26, true);
                        SaveData.writeBoolean(false, 27, true);
                        SaveData.writeBoolean(false, 28, true);//timeup
                        SaveData.writeBoolean(false, 29, true);//bonuswaiting
                        SaveData.writeBoolean(false, 30, true);//paddleExpanded
                        SaveData.writeString("0", 31, true);
                        SaveData.writeString("0", 32, true);
                        System.out.println("inside  initialization");
                    } catch (Exception e) {
                        System.out.println("inside  ");
                    }

                }
                SaveData.recordStore.closeRecordStore();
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

    protected void destroyApp(boolean b) {
        game.paused = true;        
        if (game != null) {
            if (game.gameState == 1) {
                if (game.launched) 
                    SaveData.saveLaunched("Hadippa", 1);//launched
                else
                    SaveData.saveLaunched("Hadippa", 0);//launched
                SaveData.setSavedGame("Hadippa", 1);
                SaveData.saveProgress("Hadippa", game.level, game.score, game.lives);
                SaveData.saveGameState("Hadippa", game.gameState);
                SaveData.savePaddleMode("Hadippa", game.paddleMode);
                SaveData.saveHighScore("Hadippa", game.score);//high score
                SaveData.saveLevelScore("Hadippa", game.levelScore);
                SaveData.saveTimeUsed("Hadippa", game.timeUsed);
                int temp = 0;
                 byte[] brickMap = new byte[game.brickMap.length * game.brickMap[0].length];
                for (int i = 0; i < game.brickMap.length; i++) {
                    for (int j = 0; j < game.brickMap[0].length; j++) {
                        brickMap[temp] = game.brickMap[i][j];
                        temp++;
                    }
                }
                SaveData.writeBytes(brickMap, "Hadippa", 9, false);

                SaveData.saveValues("Hadippa", game.ballX, 3, 10);
                SaveData.saveValues("Hadippa", game.ballY, 3, 11);               
                SaveData.saveValues("Hadippa", game.ballSavedX, 3, 12);
                SaveData.saveValues("Hadippa", game.ballSavedY, 3, 13);
                SaveData.writeBytes(game.ballDx, "Hadippa", 14, false);
                SaveData.writeBytes(game.ballDy, "Hadippa", 15, false);
                SaveData.writeBytes(game.ballOut, "Hadippa", 16, false);
                SaveData.savePaddleY("Hadippa", game.paddleY);
                SaveData.saveDeathTimer("Hadippa", game.deathTimer);
                SaveData.saveBoolean("Hadippa", game.timeUp, 28, false);
                SaveData.saveBoolean("Hadippa", game.bonusWaiting, 29, false);
                SaveData.saveBoolean("Hadippa", game.paddleExpanded, 30, false);

            } else {
                SaveData.saveLaunched("Hadippa", 0); //not launched
            }
            for (byte i = 0; i < 8; i++) {
                stopSound(i + 1);
            }
        }

    }

    public void destroy() {
        notifyDestroyed();
    }

    public void set(int id) {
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
                if (SaveData.getSavedGame("Hadippa") == 1) {
                    menu.addItem("Resume");
                    hasResume = true;
                } else {
                    hasResume = false;
                }
                menu.addItem("New Game");
                menu.addItem("Info");
                if (SaveData.getSoundSetting("Hadippa") == 0) {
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

        display.setCurrent(menu);
    }

    protected void pauseApp() {
    }

    public void setString(String msg) {
        Alert alert = new Alert("");
        alert.setString(msg);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert);
    }
    boolean saveFlag = false;

    public void resumeGame() {
       try {
        game.gameState = 1;
        game.level = SaveData.getLevel("Hadippa");
        soundSetting = SaveData.getSoundSetting("Hadippa");
        game.initGame();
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
        SaveData.setSavedGame("Hadippa", 0);                
        soundSetting = SaveData.getSoundSetting("Hadippa");        
        game.gameState = 1;
        game.level = 1;
        game.lives = 3;
        game.score = 0;
        game.initGame();
        display.setCurrent(game);
       } catch(Exception e) {
           System.out.println("in new game "+ e);
       }
    }//new game
    boolean exiting;
    boolean hasRecords;
    boolean hasResume;

    public void commandAction(Command c, Displayable d) {
        if ((c == List.SELECT_COMMAND) || (c == selectCommand)) {
            selectedIndex = menu.selectedIndex;

            switch (menuState) {
                case 1:
                    lastMenuIndex = selectedIndex;
                    if (SaveData.getSavedGame("Hadippa") == 0) {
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
                            if (SaveData.getSoundSetting("Hadippa") == 0) {
                                SaveData.setSoundSetting("Hadippa", 1);
                            } else {
                                SaveData.setSoundSetting("Hadippa", 0);
                            }
                            addToMenu();
                            if (SaveData.getSavedGame("Hadippa") == 1) {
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
                    infoScreen.drawn = false;
                    switch (selectedIndex) {

                        case (0):// high score
                            String str;
                            if (SaveData.getHighScore("Hadippa") <= 0) {
                                str = new String("\n\n 0 ");
                            } else {
                                str = new String("" + SaveData.getHighScore("Hadippa"));
                            }
                            infoScreen.setTitle("High Score");
                            infoScreen.setText(str);
                            infoScreen.command = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                        case (1): //help
                            menuState = 3; //help
                            addToMenu();
                            break;
                        case (2):// disclaimer
                            infoScreen.setTitle("Disclaimer");
                            infoScreen.setText("By running this application, you do acknowledge that you have read and accepted this disclaimer. Developed with the sole aim to entertain, our gaming applications are exclusively inventive and creative endeavors of ours. Any resemblance with our applications should be considered as merely coincidental and unintentional.");
                            infoScreen.command = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                        case (3): //about us
                            infoScreen.drawn = false;
                            infoScreen.setTitle("About Us");
                            infoScreen.setText("Copyright: 2009 Example Media, India.\nDeveloped by: Sample Games Co. Example City, India.");
                            infoScreen.command = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                    }
                    break;
                case (3): //help
                    infoScreen.drawn = false;
                    switch (selectedIndex) {
                        case (0)://theme
                            infoScreen.setTitle("Theme");
                            infoScreen.setText("Saddi Rani's here to play cricket with you, are you game for it?\nStart as an amateur and climb the cricket ladder.\nBuck up, roll up your socks, the game's on.\nChallenge the best in this first class cricket game.");
                            infoScreen.command = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                        case (1)://controls
                            infoScreen.setTitle("Controls");
                            infoScreen.setText("Use the 4 and 6 keys to move left and right.\nUse 5 to fire the ball.\nScore runs to cross levels successfully.\nBeware of the wickets.");
                            infoScreen.command = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                    }
                    break;//3


            }//case

        }//selectcommand

        if (c == backCommand) {
            menuState = 1;
            addToMenu();
            if (menuState == 1) {
                menu.selectedIndex = lastMenuIndex;

            } else {
                menu.selectedIndex = lastInfoIndex;

            }
            menu.updateScroll();
        }
        if (c == okCommand) {
            display.setCurrent(menu);
        }
        if (c == exitCommand) {
            exiting = true;
            if (hasRecords) {
                menu.visible = false;
                destroy();
            }
        }



    }//commandAction

    public byte[] readFromFile(String file) {
        byte[] input = new byte[getLength(file)];
        DataInputStream is = new DataInputStream(getClass().getResourceAsStream(file));

        try {

            is.read(input, 0, input.length);
            is.close();
        } catch (Exception ex) {
        }


        return input;
    }

    public int getLength(String file) {

        int length = 0;

        DataInputStream is = new DataInputStream(getClass().getResourceAsStream(file));

        try {
            while (is.read() != -1) {
                length++;
            }
        } catch (Exception ex) {
        }

        return length;
    }

    public void playSound(int number) {
        try {
            // sounds 5, 6 and 7 are never played
            if (soundSetting == 0 && number != 5 && number != 6 && number != 7) {
                number--;
                for (int k = 0; k < players.length; k++) {
                    if (number != k && players[k] != null) {
                        players[k].deallocate();
                        players[k].stop();
                        players[k].close();
                        players[k] = null;
                        System.gc();
                    }
                }


                if (players[number] == null) {
                    players[number] = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/sound/" + soundFiles[number])), "audio/midi");
                    players[number].prefetch();
                    players[number].realize();
                }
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
        width = 240;
        height = 320;
        LEFT_COMMAND = -6;
        RIGHT_COMMAND = -7;
        String size = "" + width + "x" + height;
    }
}
