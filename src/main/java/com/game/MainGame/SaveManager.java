/*
 * Persists game-wide progress and settings to one private app file as a fixed sequence of
 * DataOutputStream fields, and restores them with DataInputStream in the same sequence. loadData
 * and saveData must list the fields in exactly the same order and widths. Each array loop handles
 * as many entries as the array holds, so changing a field or an array length shifts everything
 * after it. A load failure of any kind replaces all loaded state with defaults and writes them
 * back at once.
 */
package com.game.MainGame;

import com.online.rank.RankService;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class SaveManager
{
    private static InputStream saveInput;
    private static ByteArrayOutputStream saveBuffer;
    public static int saveSlot;
    public static int maxUnlockedLevel;
    public static int[] levelFlags;
    public static boolean soundOn;
    public static boolean musicOn;
    
    static {
        SaveManager.saveSlot = 1;
        SaveManager.maxUnlockedLevel = 1;
        SaveManager.levelFlags = new int[4];
        SaveManager.soundOn = true;
        SaveManager.musicOn = true;
    }
    
    /**
     * Reads the whole file into memory first, sized by available(), then parses the byte array. A
     * missing file, or one too short for the fields, throws and lands in the catch.
     */
    public static void loadData() {
        try {
            SaveManager.saveInput = MainLeiDian.instance.openFileInput("zmplane");
            final byte[] array = new byte[SaveManager.saveInput.available()];
            SaveManager.saveInput.read(array);
            SaveManager.saveInput.close();
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            DailySignIn.lastDay = dataInputStream.readInt();
            // Bytes are read back sign-extended, so a byte field keeps its value only within -128
            // to 127; for example, 200 saved comes back as -56.
            DailySignIn.streak = dataInputStream.readByte();
            SaveManager.maxUnlockedLevel = dataInputStream.readByte();
            SaveManager.levelFlags[0] = dataInputStream.readByte();
            SaveManager.levelFlags[1] = dataInputStream.readByte();
            SaveManager.levelFlags[2] = dataInputStream.readByte();
            SaveManager.levelFlags[3] = dataInputStream.readByte();
            SaveManager.soundOn = dataInputStream.readBoolean();
            SaveManager.musicOn = dataInputStream.readBoolean();
            GameScene.musicOn = dataInputStream.readBoolean();
            MainLeiDian.tutorialsOn = dataInputStream.readBoolean();
            MainLeiDian.paused = dataInputStream.readBoolean();
            SaveManager.saveSlot = dataInputStream.readByte();
            // Scores are stored as ints, so they come back as whole numbers.
            GameScene.score = (float)dataInputStream.readInt();
            GameScene.totalScore = (float)dataInputStream.readInt();
            GameScene.bestScore = (float)dataInputStream.readInt();
            GameScene.leftCount = dataInputStream.readInt();
            GameScene.rightCount = dataInputStream.readInt();
            GameScene.rankedBestScore = (float)dataInputStream.readInt();
            GameScene.bestRank = dataInputStream.readInt();
            GameScene.frameCounter = dataInputStream.readInt();
            GameScene.rankedKills = dataInputStream.readInt();
            // readUTF reads the 2-byte length prefix that writeUTF writes before the text.
            RankService.playerName = dataInputStream.readUTF();
            MenuScreen.unlocked[0] = dataInputStream.readBoolean();
            MenuScreen.unlocked[1] = dataInputStream.readBoolean();
            MainMenuScreen.itemOwned[0] = dataInputStream.readBoolean();
            MainMenuScreen.itemOwned[1] = dataInputStream.readBoolean();
            MainMenuScreen.itemOwned[2] = dataInputStream.readBoolean();
            // Each of these loops reads as many entries as its array currently holds, which must
            // match the length the array had when the file was written.
            for (int i = 0; i < UpgradeScreen.levels.length; ++i) {
                UpgradeScreen.levels[i] = dataInputStream.readByte();
            }
            for (int j = 0; j < BossSelectScreen.bossProgress.length; ++j) {
                BossSelectScreen.bossProgress[j] = dataInputStream.readByte();
            }
            for (int k = 0; k < LevelSelectView.unlocked.length; ++k) {
                LevelSelectView.unlocked[k] = dataInputStream.readBoolean();
            }
            dataInputStream.close();
            byteArrayInputStream.close();
        }
        catch (Exception ex) {
            // No readable save yet: fall back to defaults and write them out.
            DailySignIn.lastDay = 1;
            DailySignIn.streak = 0;
            SaveManager.maxUnlockedLevel = 1;
            SaveManager.levelFlags[0] = 0;
            SaveManager.levelFlags[1] = 0;
            SaveManager.levelFlags[2] = 0;
            SaveManager.levelFlags[3] = 0;
            SaveManager.soundOn = true;
            SaveManager.musicOn = false;
            GameScene.musicOn = true;
            MainLeiDian.tutorialsOn = true;
            MainLeiDian.paused = false;
            SaveManager.saveSlot = 1;
            // levelScore is reset here, though it is not part of the file.
            GameScene.levelScore = 0.0f;
            GameScene.score = 0.0f;
            GameScene.totalScore = 0.0f;
            GameScene.bestScore = 0.0f;
            GameScene.leftCount = 3;
            GameScene.rightCount = 3;
            GameScene.rankedBestScore = 0.0f;
            GameScene.bestRank = -99;
            GameScene.frameCounter = 0;
            GameScene.rankedKills = 0;
            RankService.playerName = "\u5c0f\u98de\u4fa0";
            MenuScreen.unlocked[0] = false;
            MenuScreen.unlocked[1] = false;
            MainMenuScreen.itemOwned[0] = false;
            MainMenuScreen.itemOwned[1] = false;
            MainMenuScreen.itemOwned[2] = false;
            for (int n = 0; n < UpgradeScreen.levels.length; ++n) {
                UpgradeScreen.levels[n] = 0;
            }
            for (int n2 = 0; n2 < BossSelectScreen.bossProgress.length; ++n2) {
                BossSelectScreen.bossProgress[n2] = 0;
            }
            for (int n3 = 0; n3 < LevelSelectView.unlocked.length; ++n3) {
                LevelSelectView.unlocked[n3] = false;
            }
            // Writes the defaults so the next load finds a complete file.
            saveData();
        }
    }
    
    /**
     * Builds the entire record in memory, then opens the file in mode 0 (Context.MODE_PRIVATE),
     * which replaces its contents, and writes it in one call. Any exception is swallowed, so a
     * failed save leaves the previous file, or none, and gives no signal.
     */
    public static void saveData() {
        try {
            SaveManager.saveBuffer = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(SaveManager.saveBuffer);
            dataOutputStream.writeInt(DailySignIn.lastDay);
            dataOutputStream.writeByte(DailySignIn.streak);
            dataOutputStream.writeByte(SaveManager.maxUnlockedLevel);
            dataOutputStream.writeByte(SaveManager.levelFlags[0]);
            dataOutputStream.writeByte(SaveManager.levelFlags[1]);
            dataOutputStream.writeByte(SaveManager.levelFlags[2]);
            dataOutputStream.writeByte(SaveManager.levelFlags[3]);
            dataOutputStream.writeBoolean(SaveManager.soundOn);
            dataOutputStream.writeBoolean(SaveManager.musicOn);
            dataOutputStream.writeBoolean(GameScene.musicOn);
            dataOutputStream.writeBoolean(MainLeiDian.tutorialsOn);
            dataOutputStream.writeBoolean(MainLeiDian.paused);
            dataOutputStream.writeByte(SaveManager.saveSlot);
            // Casting drops the fractional part; for example, 12.7 is stored as 12.
            dataOutputStream.writeInt((int)GameScene.score);
            dataOutputStream.writeInt((int)GameScene.totalScore);
            dataOutputStream.writeInt((int)GameScene.bestScore);
            dataOutputStream.writeInt(GameScene.leftCount);
            dataOutputStream.writeInt(GameScene.rightCount);
            dataOutputStream.writeInt((int)GameScene.rankedBestScore);
            dataOutputStream.writeInt(GameScene.bestRank);
            dataOutputStream.writeInt(GameScene.frameCounter);
            dataOutputStream.writeInt(GameScene.rankedKills);
            dataOutputStream.writeUTF(RankService.playerName);
            dataOutputStream.writeBoolean(MenuScreen.unlocked[0]);
            dataOutputStream.writeBoolean(MenuScreen.unlocked[1]);
            dataOutputStream.writeBoolean(MainMenuScreen.itemOwned[0]);
            dataOutputStream.writeBoolean(MainMenuScreen.itemOwned[1]);
            dataOutputStream.writeBoolean(MainMenuScreen.itemOwned[2]);
            for (int i = 0; i < UpgradeScreen.levels.length; ++i) {
                dataOutputStream.writeByte(UpgradeScreen.levels[i]);
            }
            for (int j = 0; j < BossSelectScreen.bossProgress.length; ++j) {
                dataOutputStream.writeByte(BossSelectScreen.bossProgress[j]);
            }
            for (int k = 0; k < LevelSelectView.unlocked.length; ++k) {
                dataOutputStream.writeBoolean(LevelSelectView.unlocked[k]);
            }
            // Flush before taking the bytes so nothing is left behind in the data stream.
            dataOutputStream.flush();
            final byte[] byteArray = SaveManager.saveBuffer.toByteArray();
            dataOutputStream.close();
            SaveManager.saveBuffer.close();
            final OutputStream openFileOutput = MainLeiDian.instance.openFileOutput("zmplane", 0);
            try {
                openFileOutput.write(byteArray);
            }
            finally {
                openFileOutput.close();
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Sets maxUnlockedLevel to the larger of rightCount and minLevel. rightCount 5 with minLevel 3
     * gives 5; on a tie, the value is the same either way.
     */
    public static void refreshMaxUnlockedLevel() {
        if (GameScene.rightCount > GameScene.minLevel) {
            SaveManager.maxUnlockedLevel = GameScene.rightCount;
        }
        else {
            SaveManager.maxUnlockedLevel = GameScene.minLevel;
        }
    }
}
