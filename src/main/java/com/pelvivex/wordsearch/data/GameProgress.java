/*
 * Keeps the player's progress between sessions in libGDX Preferences and supplies puzzles for the
 * selected mode. setMode derives per-mode preference names and a level folder, so the current
 * level, unlocked pack, touched ids and saved puzzles are kept per mode, while the star rule and
 * the custom word list use shared stores. The constructor selects Play and then calls
 * loadProgress, which reads from whichever mode setMode chose last; after a mode switch,
 * loadProgress has to run again to pick up that mode's counters. savePuzzleAt marks a level as
 * touched, and loadPuzzle prefers such saved copies.
 */
package com.pelvivex.wordsearch.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.pelvivex.wordsearch.Assets;

import java.util.ArrayList;

public class GameProgress implements Json.Serializable {
    /**
     * Ids of levels that have a saved puzzle, in order of first save; in Custom mode this list is
     * also the whole set of playable levels.
     */
    private ArrayList<Integer> touchedLevelIds = new ArrayList<>();
    private WordList customWordList = new WordList();
    private int currentLevelId = 0;
    private int unlockedPackId = 0;
    private WordListType mode = WordListType.Play;
    private StarRule starRule = new StarRule();
    /**
     * These defaults equal what setMode derives for Play; setMode replaces the play, level and
     * file names, while the notebook and common names stay shared by all modes.
     */
    private String notebookPrefName = "wordsearch-notebook";
    private String playPrefName = "wordsearch-play";
    private String commonPrefName = "wordsearch-common";
    private String levelPrefPrefix = "mywordlevel-play";
    private String levelFilePath = "word-level-generated/level-";

    public GameProgress() {
        setMode(mode);
        loadProgress();
    }

    /**
     * For example "mywordlevel-gre12" for Gre level 12.
     */
    private String levelPrefName(int stageId) {
        return levelPrefPrefix + stageId;
    }

    public int spendStarsFor(WordListType target) {
        return starRule.spendStarsFor(target);
    }

    public int getCurrentLevelId() {
        return currentLevelId;
    }

    public WordList getCustomWordList() {
        return customWordList;
    }

    public StarRule getStarRule() {
        return starRule;
    }

    public ArrayList<Integer> getTouchedLevelIds() {
        return touchedLevelIds;
    }

    public int getUnlockedPackId() {
        return unlockedPackId;
    }

    public WordListType getMode() {
        return mode;
    }

    /**
     * Play, Custom and any unlisted value count as open; each listed mode needs its flag or a
     * super user.
     */
    public boolean isModeUnlocked(WordListType mode) {
        switch (mode) {
            case Gre:
                return starRule.isGreAvailable();
            case Gmat:
                return starRule.isGmatAvailable();
            case Sat:
                return starRule.isSatAvailable();
            case Toelf:
                return starRule.isToelfAvailable();
            case Ielts:
                return starRule.isIeltsAvailable();
            default:
                return true;
        }
    }

    public boolean isSuperUser() {
        return starRule.isSuperUser();
    }

    /**
     * A pack spans getTierCount consecutive ids, so with ten tiers and unlockedPackId 2 the ids 20
     * to 29 are checked; each must be saved and its puzzle complete, and the first miss returns
     * false.
     */
    public boolean isPackCompleted() {
        int packSize = LevelConfig.getInstance().getTierCount();
        for (int i = 0; i < packSize; i++) {
            int levelId = unlockedPackId * packSize + i;
            if (!touchedLevelIds.contains(levelId)
                    || !Assets.levelData.loadPuzzle(levelId).isComplete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Missing keys give 0, a missing star rule gives a fresh StarRule with its defaults, and an
     * empty notebook leaves the current custom list in place.
     */
    public void loadProgress() {
        Preferences levelProgress = Gdx.app.getPreferences(playPrefName);
        Json json = new Json();
        currentLevelId = levelProgress.getInteger("currentLevelId", 0);
        unlockedPackId = levelProgress.getInteger("unlockedPackId", 0);
        Preferences commonProgress = Gdx.app.getPreferences(commonPrefName);
        String star = commonProgress.getString("starRule", "");
        starRule = star.isEmpty() ? new StarRule() : json.fromJson(StarRule.class, star);

        // Ids are stored as a count plus keys touchedLevelId0, touchedLevelId1 and so on; keys
        // beyond the count are ignored.
        int touchedLevelCount = levelProgress.getInteger("touchedLevelIdSize", 0);
        this.touchedLevelIds.clear();
        for (int i = 0; i < touchedLevelCount; i++) {
            this.touchedLevelIds.add(levelProgress.getInteger("touchedLevelId" + i, 0));
        }
        String content = Gdx.app.getPreferences(notebookPrefName).getString("content", "");
        if (!content.isEmpty()) {
            customWordList = json.fromJson(WordList.class, content);
        }
    }

    /**
     * In Custom mode only saved puzzles exist, so an unsaved position gives null. Other modes use
     * the saved copy when it parses, else the bundled file, such as "gre/level-7.txt" for Gre
     * position 7, or null without one.
     */
    public Puzzle loadPuzzle(int pos) {
        if (mode.equals(WordListType.Custom)) {
            if (!touchedLevelIds.contains(pos)) {
                return null;
            }
            Preferences preferences = Gdx.app.getPreferences(levelPrefName(pos));
            Json json = new Json();
            String content = preferences.getString("data");
            return json.fromJson(Puzzle.class, content);
        } else {
            if (touchedLevelIds.contains(pos)) {
                Preferences preferences = Gdx.app.getPreferences(levelPrefName(pos));
                Json json = new Json();
                String content = preferences.getString("data");
                Puzzle mine = json.fromJson(Puzzle.class, content);
                if (mine != null) {
                    return mine;
                }
            }
            Json json = new Json();
            FileHandle handle = Gdx.files.internal(levelFilePath + pos + ".txt");
            if (handle.exists()) {
                return json.fromJson(Puzzle.class, handle);
            } else {
                return null;
            }
        }
    }

    /**
     * Custom mode moves to the next id in touchedLevelIds order and wraps: with ids [3, 8, 5] and
     * current 5 it goes to 3. A current id not in the list counts as index 0, so the second entry
     * follows; the list must not be empty, as its size is the modulus.
     */
    public void advanceLevel() {
        if (mode.equals(WordListType.Custom)) {
            int index = 0;
            for (int i = 0; i < touchedLevelIds.size(); i++) {
                if (currentLevelId == touchedLevelIds.get(i)) {
                    index = i;
                    break;
                }
            }
            currentLevelId = touchedLevelIds.get((index + 1) % touchedLevelIds.size());
        } else {
            // Wraps round after the mode's last level; for example, Gre level 499 goes to 0.
            currentLevelId = (currentLevelId + 1) % LevelConfig.getInstance().modeInfo.get(mode).levelCount;
        }
    }

    /**
     * The count is written before the ids so loadProgress knows how many keys to read. The
     * notebook is written only when dirty, and toJson runs WordList.write, which clears the flag,
     * so later saves skip it until the list changes again.
     */
    public void saveProgress() {
        Json json = new Json();
        Preferences levelProgress = Gdx.app.getPreferences(playPrefName);
        levelProgress.putInteger("currentLevelId", currentLevelId);
        levelProgress.putInteger("unlockedPackId", unlockedPackId);
        levelProgress.putInteger("touchedLevelIdSize", touchedLevelIds.size());
        Preferences commonProgress = Gdx.app.getPreferences(commonPrefName);
        commonProgress.putString("starRule", json.toJson(starRule, StarRule.class));
        commonProgress.flush();
        for (int i = 0; i < touchedLevelIds.size(); i++) {
            levelProgress.putInteger("touchedLevelId" + i, touchedLevelIds.get(i));
        }
        levelProgress.flush();
        if (customWordList.isDirty()) {
            Preferences notebookPrefs = Gdx.app.getPreferences(notebookPrefName);
            notebookPrefs.putString("content", json.toJson(customWordList));
            notebookPrefs.flush();
        }
    }

    /**
     * Every call rewrites this level's puzzle; only the first save of a position adds it to
     * touchedLevelIds and saves the whole progress, which loadPuzzle and isPackCompleted depend
     * on.
     */
    public void savePuzzleAt(int pos, Puzzle puzzle) {
        String name = levelPrefName(pos);
        Json json = new Json();
        String content = json.toJson(puzzle);
        Preferences preferences = Gdx.app.getPreferences(name);
        preferences.putString("data", content);
        preferences.flush();
        if (!touchedLevelIds.contains(pos)) {
            touchedLevelIds.add(pos);
            saveProgress();
        }
    }

    public void saveCurrentPuzzle(Puzzle puzzle) {
        savePuzzleAt(currentLevelId, puzzle);
    }

    public void setCurrentLevelId(int currentLevelId) {
        this.currentLevelId = currentLevelId;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
    }

    public void unlockMode(WordListType mode) {
        switch (mode) {
            case Custom:
            case Play:
                break;
            case Gre:
                starRule.setGreUnlocked(true);
                break;
            case Gmat:
                starRule.setGmatUnlocked(true);
                break;
            case Sat:
                starRule.setSatUnlocked(true);
                break;
            case Toelf:
                starRule.setToelfUnlocked(true);
                break;
            case Ielts:
                starRule.setIeltsUnlocked(true);
                break;
        }
    }

    public void setSuperUser(boolean superUser) {
        starRule.setSuperUser(superUser);
    }

    /**
     * For Gre this gives "wordsearch-gre", "mywordlevel-gre" and "gre/level-"; no progress is
     * reloaded here.
     */
    public void setMode(WordListType mode) {
        this.mode = mode;
        playPrefName = "wordsearch-" + LevelConfig.getInstance().modeInfo.get(mode).getName();
        levelPrefPrefix = "mywordlevel-" + LevelConfig.getInstance().modeInfo.get(mode).getName();
        levelFilePath = LevelConfig.getInstance().modeInfo.get(mode).getFolder() + "/level-";
    }

    /**
     * Only the counter moves; it persists once saveProgress runs.
     */
    public void unlockNextPack() {
        unlockedPackId++;
    }

    @Override
    public void write(Json json) {
    }
}
