/*
 * Holds the star balance and which word-list modes are unlocked. Finished puzzles earn stars by a
 * time-based formula, hints and mode unlocks cost stars, and a super user sees every listed mode
 * as available. GameProgress stores an instance as JSON in its shared preferences through read and
 * write.
 */
package com.pelvivex.wordsearch.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class StarRule implements Json.Serializable {
    /**
     * A new player starts with 100 stars, with Gmat and Ielts open.
     */
    private int stars = 100;
    private boolean superUser = false;
    private boolean greUnlocked = false;
    private boolean gmatUnlocked = true;
    private boolean toelfUnlocked = false;
    private boolean ieltsUnlocked = true;
    private boolean satUnlocked = false;

    /**
     * Base is target count plus grid width, plus a bonus of up to one star per target that falls
     * linearly from starLine to timeLimit. With 6 targets and width 7, base is 13, starLine 92 and
     * timeLimit 270: 50 seconds gives 19, 181 seconds gives 13 + 534 / 178 = 16, and 300 seconds
     * gives 13.
     */
    private int calculateStars(Puzzle puzzle) {
        int seconds = puzzle.getCurrentSeconds();
        int targetCount = puzzle.getTargets().size();
        int mapSize = puzzle.getWidth();
        int totalCount = targetCount + mapSize;
        int starLine = targetCount * 12 + (mapSize - 5) * 10;
        int timeLimit = targetCount * 45;
        if (seconds < starLine) {
            return totalCount + targetCount;
        } else if (seconds > timeLimit) {
            return totalCount;
        } else {
            return totalCount + targetCount * (timeLimit - seconds) / (timeLimit - starLine);
        }
    }

    public int awardPartialStars(Puzzle puzzle) {
        // A third, truncated: 19 stars give 6.
        int stars = (int) (calculateStars(puzzle) * 0.33f);
        this.stars += stars;
        return stars;
    }

    public int awardStars(Puzzle puzzle) {
        int stars = calculateStars(puzzle);
        this.stars += stars;
        return stars;
    }

    /**
     * Takes 50 without checking the balance; canAffordHint is the guard.
     */
    public int spendHintStars() {
        stars -= 50;
        return 50;
    }

    /**
     * No balance check here either; canAffordMode is the guard.
     */
    public int spendStarsFor(WordListType target) {
        stars -= getModeCost(target);
        return getModeCost(target);
    }

    public int getStars() {
        return stars;
    }

    public int getModeCost(WordListType target) {
        // Eight stars per level in the mode: Gre with 500 levels costs 4000, Sat with 90 costs
        // 720.
        return LevelConfig.getInstance().getModeLimit(target) * 8;
    }

    public boolean isGmatAvailable() {
        return superUser || gmatUnlocked;
    }

    public boolean isGreAvailable() {
        return superUser || greUnlocked;
    }

    public boolean canAffordHint() {
        return stars - 50 >= 0;
    }

    public boolean isIeltsAvailable() {
        return superUser || ieltsUnlocked;
    }

    public boolean isSatAvailable() {
        return superUser || satUnlocked;
    }

    public boolean canAffordMode(WordListType target) {
        return stars - getModeCost(target) >= 0;
    }

    public boolean isSuperUser() {
        return superUser;
    }

    public boolean isToelfAvailable() {
        return superUser || toelfUnlocked;
    }

    public void setGmatUnlocked(boolean gmatUnlocked) {
        this.gmatUnlocked = gmatUnlocked;
    }

    public void setGreUnlocked(boolean greUnlocked) {
        this.greUnlocked = greUnlocked;
    }

    public void setIeltsUnlocked(boolean ieltsUnlocked) {
        this.ieltsUnlocked = ieltsUnlocked;
    }

    public void setSatUnlocked(boolean satUnlocked) {
        this.satUnlocked = satUnlocked;
    }

    public void setSuperUser(boolean superUser) {
        this.superUser = superUser;
    }

    public void setToelfUnlocked(boolean toelfUnlocked) {
        this.toelfUnlocked = toelfUnlocked;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Only the star count has a default here; the flags are read under the keys write uses.
        this.stars = jsonData.getInt("star", 100);
        this.superUser = jsonData.getBoolean("isSuperUser");
        greUnlocked = jsonData.getBoolean("isGreUnlocked");
        gmatUnlocked = jsonData.getBoolean("isGmatUnlocked");
        toelfUnlocked = jsonData.getBoolean("isToelfUnlocked");
        ieltsUnlocked = jsonData.getBoolean("isIeltsUnlocked");
        satUnlocked = jsonData.getBoolean("isSatUnlocked");
    }

    @Override
    public void write(Json json) {
        json.writeValue("star", stars);
        json.writeValue("isSuperUser", superUser);
        json.writeValue("isGreUnlocked", greUnlocked);
        json.writeValue("isGmatUnlocked", gmatUnlocked);
        json.writeValue("isToelfUnlocked", toelfUnlocked);
        json.writeValue("isIeltsUnlocked", ieltsUnlocked);
        json.writeValue("isSatUnlocked", satUnlocked);
    }
}
