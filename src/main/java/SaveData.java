/*
 * Stores game values in MIDP record stores, each one saved as a DataOutputStream UTF string under
 * a fixed record id. Every public method opens the named store, creating it if needed, reads or
 * writes, then closes it. The static store field is the handle shared with saveString, readString
 * and addFlagRecord, so those helpers act only on a store a caller has already opened. setRecord
 * replaces only existing records, so the ids must first be created in order with addRecord. Any
 * failure is swallowed, and loaders then return -1 (0 for loadHasResume).
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveData {
   /**
    * Shared between every method; the last opened store stays referenced here after closing.
    */
   static RecordStore store;

   public static void savePaddleX(String storeName, int paddleX) {
      try {
         // Record 1 must already exist, because setRecord does not create records.
         store = RecordStore.openRecordStore(storeName, true);
         saveString(String.valueOf(paddleX), 1, false);
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   /**
    * A store holding any record is read at id 1. If that id is missing, readString gives an empty
    * string, parseInt throws, and -1 is returned.
    */
   public static int loadPaddleX(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() > 0) {
            String str = readString(1);
            store.closeRecordStore();
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   public static void saveHighScore(String storeName, int score) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         // The stored value is compared first, and a higher score overwrites record 3. If record 3
         // is missing or not numeric, parseInt throws and nothing is written.
         if (score > Integer.parseInt(readString(3))) {
            saveString(String.valueOf(score), 3, false);
         }

         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   public static int loadHighScore(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() >= 1) {
            String str = readString(3);
            store.closeRecordStore();
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   public static void saveHasResume(String storeName, int value) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         saveString(String.valueOf(value), 32, false);
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   /**
    * Unlike the other loaders, this returns 0 both for an empty store and on any failure.
    */
   public static int loadHasResume(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() >= 1) {
            String str = readString(32);
            store.closeRecordStore();
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return 0;
         }
      } catch (Exception e) {
         return 0;
      }
   }

   public static void saveLaunched(String storeName, int launched) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         saveString(String.valueOf(launched), 4, false);
         store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static int loadLaunched(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() > 0) {
            String str = readString(4);
            store.closeRecordStore();
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   public static void saveFillWidth(String storeName, int width) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         saveString(String.valueOf(width), 31, false);
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   public static int loadFillWidth(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() >= 1) {
            String str = readString(31);
            store.closeRecordStore();
            System.out.print("fillw=====================>>>>>.." + str);
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   /**
    * The three values go to records 5, 6 and 7 in that order under one open store. A failure on an
    * earlier write skips the later ones.
    */
   public static void saveValues(String storeName, int level, int score, int lives) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         saveString(String.valueOf(level), 5, false);
         saveString(String.valueOf(score), 6, false);
         saveString(String.valueOf(lives), 7, false);
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   public static int loadLevel(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() > 0) {
            String str = readString(5);
            store.closeRecordStore();
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   /**
    * Reads a one-byte boolean from the given record, but only when the store holds more than 22
    * records. Otherwise, or on error, it returns false.
    */
   public static boolean loadBoolean(String storeName, int recordId) {
      boolean tempBoolean = false;

      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() > 22) {
            // Throws for an invalid id before getRecord is reached, sending control to the catch.
            store.getRecordSize(recordId);
            byte[] data = store.getRecord(recordId);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            tempBoolean = dis.readBoolean();
            dis.close();
            bais.close();
         }
         store.closeRecordStore();
      } catch (Exception e) {
      }

      return tempBoolean;
   }

   public static void saveLevelScore(String storeName, int val) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         saveString(String.valueOf(val), 20, false);
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   public static void saveDeathTimer(String storeName, int val) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         saveString(String.valueOf(val), 21, false);
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   public static int loadDeathTimer(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() >= 1) {
            String str = readString(21);
            store.closeRecordStore();
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   public static int loadLevelScore(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() >= 1) {
            String str = readString(20);
            store.closeRecordStore();
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   public static int loadScore(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() > 0) {
            String str = readString(6);
            store.closeRecordStore();
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   public static int loadLives(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() > 0) {
            String str = readString(7);
            store.closeRecordStore();
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   /**
    * The value is written as a two-byte length followed by modified UTF-8. For example, "12"
    * becomes 4 bytes: 0, 2, then the two digit characters. With forAdd the recordId is ignored and
    * addRecord appends under the store's next id. Otherwise the record at recordId is overwritten.
    * The caller must have opened store.
    */
   public static void saveString(String string, int recordId, boolean forAdd) {
      try {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         dos.writeUTF(string);
         dos.flush();
         byte[] data = baos.toByteArray();
         if (forAdd) {
            store.addRecord(data, 0, data.length);
         } else {
            store.setRecord(recordId, data, 0, data.length);
         }

         dos.flush();
         dos.close();
         baos.close();
      } catch (Exception e) {
         System.out.println("error in write : " + e + " recordID===" + recordId);
      }

   }

   /**
    * Appends a new one-byte record holding false to the currently open store, taking its next id.
    * This is a way to create record ids that setRecord can later overwrite.
    */
   public static void addFlagRecord(boolean b, int recordId, boolean forAdd) {
      try {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         dos.writeBoolean(false);
         dos.flush();
         byte[] data = baos.toByteArray();
         store.addRecord(data, 0, data.length);
         dos.flush();
         dos.close();
         baos.close();
      } catch (Exception e) {
      }

   }

   /**
    * Overwrites an existing record with a single boolean byte: 1 for true, 0 for false.
    */
   public static void saveBoolean(String storeName, boolean b, int recordId, boolean forAdd) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         dos.writeBoolean(b);
         dos.flush();
         byte[] data = baos.toByteArray();
         store.setRecord(recordId, data, 0, data.length);
         dos.flush();
         dos.close();
         baos.close();
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   /**
    * Reads a UTF string from an already open store. Any failure, such as a missing id or a non-UTF
    * payload, yields the empty string, so callers see a NumberFormatException when parsing.
    */
   private static String readString(int recordId) {
      String tempString = "";

      try {
         store.getRecordSize(recordId);
         byte[] data = store.getRecord(recordId);
         ByteArrayInputStream bais = new ByteArrayInputStream(data);
         DataInputStream dis = new DataInputStream(bais);
         tempString = dis.readUTF();
         dis.close();
         bais.close();
      } catch (Exception e) {
      }

      return tempString;
   }

   /**
    * Raw bytes are stored unchanged; with forAdd the recordId is ignored and the record is
    * appended.
    */
   public static void saveBytes(byte[] data, String storeName, int recordId, boolean forAdd) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (forAdd) {
            store.addRecord(data, 0, data.length);
         } else {
            store.setRecord(recordId, data, 0, data.length);
         }

         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   /**
    * The store is opened without creation, so a missing store or record returns null.
    */
   public static byte[] loadBytes(String storeName, int recordId) {
      byte[] data = null;

      try {
         store = RecordStore.openRecordStore(storeName, false);
         data = store.getRecord(recordId);
         store.closeRecordStore();
      } catch (Exception e) {
      }

      return data;
   }

   public static void saveMode(String storeName, int val) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         saveString(String.valueOf(val), 8, false);
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   public static int loadMode(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() >= 1) {
            String str = readString(8);
            store.closeRecordStore();
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   /**
    * Record 18 holds the value, written the same way as the other integers through saveString.
    */
   public static void saveGameState(String storeName, int state) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         saveString(String.valueOf(state), 18, false);
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   public static int loadGameState(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() > 0) {
            String str = readString(18);
            store.closeRecordStore();
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   /**
    * Record 19 holds the value as a UTF string.
    */
   public static void saveSoundSetting(String storeName, int setting) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         saveString(String.valueOf(setting), 19, false);
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   public static int loadSoundSetting(String storeName) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() > 0) {
            String str = readString(19);
            store.closeRecordStore();
            return Integer.parseInt(str);
         } else {
            store.closeRecordStore();
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   /**
    * Writes exactly data[0] to data[2] as big-endian shorts, a 6-byte record, so data needs at
    * least three elements.
    */
   public static void saveShorts(String storeName, short[] data, int len, int recordID) {
      try {
         store = RecordStore.openRecordStore(storeName, true);
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);

         for(int i = 0; i < 3; ++i) {
            dos.writeShort(data[i]);
         }

         byte[] inBytes = baos.toByteArray();
         store.setRecord(recordID, inBytes, 0, inBytes.length);
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   /**
    * Returns a seven-element array with only the first three filled from the record. On any
    * failure all seven are zero, and a partial read keeps the shorts read so far.
    */
   public static short[] loadShorts(String storeName, int len, int recordID) {
      short[] short_data = new short[]{0, 0, 0, 0, 0, 0, 0};
      byte[] data = null;

      try {
         store = RecordStore.openRecordStore(storeName, true);
         data = store.getRecord(recordID);
         ByteArrayInputStream bais = new ByteArrayInputStream(data);
         DataInputStream dis = new DataInputStream(bais);

         for(int i = 0; i < 3; ++i) {
            short_data[i] = dis.readShort();
         }

         dis.close();
         bais.close();
         store.closeRecordStore();
      } catch (Exception e) {
      }

      return short_data;
   }
}
