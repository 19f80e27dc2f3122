/*
 * Lazily created single holder of the game's fixed tables: the grid size and word count for each
 * difficulty, the ten-tier sequence every pack of levels follows, and each mode's level pack with
 * its level count. GameProgress and StarRule read them through getInstance.
 */
package com.pelvivex.wordsearch.data;

import com.pelvivex.wordsearch.Assets;

import java.util.HashMap;

public class LevelConfig {
    private static LevelConfig instance;
    HashMap<Difficulty, DifficultySetting> tierSettings = new HashMap<>();
    /**
     * The position within a pack picks the tier, so the array length is the pack size used by
     * formatLevelName and GameProgress.isPackCompleted.
     */
    Difficulty[] levelTiers = new Difficulty[]{
            Difficulty.BEGINNER,
            Difficulty.EASY, Difficulty.EASY,
            Difficulty.FUN,
            Difficulty.MEDIUM, Difficulty.MEDIUM,
            Difficulty.HARD,
            Difficulty.EXPERT, Difficulty.EXPERT,
            Difficulty.MASTER,
    };
    HashMap<WordListType, LevelPack> modeInfo = new HashMap<>();

    public LevelConfig() {
        tierSettings.put(Difficulty.BEGINNER, new DifficultySetting(5, 5, 4));
        tierSettings.put(Difficulty.FUN, new DifficultySetting(6, 7, 6));
        tierSettings.put(Difficulty.EASY, new DifficultySetting(6, 6, 5));
        tierSettings.put(Difficulty.MEDIUM, new DifficultySetting(7, 7, 6));
        tierSettings.put(Difficulty.HARD, new DifficultySetting(7, 8, 7));
        tierSettings.put(Difficulty.EXPERT, new DifficultySetting(8, 8, 8));
        tierSettings.put(Difficulty.MASTER, new DifficultySetting(8, 9, 9));
        // setMode and advanceLevel look modes up here without a null check, so each mode they
        // receive needs an entry.
        modeInfo.put(WordListType.Play, new LevelPack("play", "word-level-generated", 2000));
        modeInfo.put(WordListType.Gre, new LevelPack("gre", "gre", 500));
        modeInfo.put(WordListType.Gmat, new LevelPack("gmat", "gmat", 140));
        modeInfo.put(WordListType.Sat, new LevelPack("sat", "sat", 90));
        modeInfo.put(WordListType.Toelf, new LevelPack("toelf", "toelf", 500));
        modeInfo.put(WordListType.Ielts, new LevelPack("ielts", "ielts", 360));
        modeInfo.put(WordListType.Custom, new LevelPack("custom", "play", 2000));
    }

    public static LevelConfig getInstance() {
        if (instance == null) {
            instance = new LevelConfig();
        }
        return instance;
    }

    /**
     * Gives the 1-based pack and position: order 23 with ten tiers gives idx 2 and "3-4".
     */
    public String formatLevelName(int order) {
        int idx = order / getInstance().getTierCount();
        return (idx + 1) + "-" + (order - idx * getInstance().getTierCount() + 1);
    }

    /**
     * order is a position within a pack and must be below getTierCount.
     */
    public Difficulty getTier(int order) {
        return levelTiers[order];
    }

    public int getCurrentModeLimit() {
        WordListType mode = Assets.levelData.getMode();
        return modeInfo.get(mode).getLevelCount();
    }

    public int getModeLimit(WordListType mode) {
        return modeInfo.get(mode).getLevelCount();
    }

    public int getTierCount() {
        return levelTiers.length;
    }
}
