/*
 * Checks the Exam category menu: an open category leads to its stage list, a locked one shows the
 * price and offers PRO when stars fall short, and buying with stars unlocks the category, charges
 * levels times eight stars and saves both.
 */
package com.pelvivex.wordsearch;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.pelvivex.wordsearch.data.GameProgress;
import com.pelvivex.wordsearch.data.Puzzle;
import com.pelvivex.wordsearch.data.WordListType;
import com.pelvivex.wordsearch.screens.LevelSelectScreen;
import com.pelvivex.wordsearch.screens.PurchaseScreen;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExamTest extends GameTest {

    @Test
    void openCategoriesOpenTheirOwnStagesAndLockedOnesOfferPro() {
        click("Exam");
        // 100 is the starting star count, shown on the menu beside the category names.
        assertTrue(shows("100") && shows("GRE") && shows("GMAT") && shows("TOEFL") && shows("SAT"));
        click("IELTS");
        assertInstanceOf(LevelSelectScreen.class, game.getScreen());
        assertEquals(WordListType.Ielts, Assets.levelData.getMode());
        // IELTS is open on fresh progress and lists 36 stage buttons.
        assertEquals(36, all(ImageTextButton.class).size());
        click("back");
        click("GRE");
        // One second of frames lets the dialog appear before its text is checked.
        advance(1);
        assertTrue(shows("requires 4000 stars but you have only 100"));
        click("round-yes-ext");
        assertInstanceOf(PurchaseScreen.class, game.getScreen());
    }

    @Test
    void aLockedCategoryIsBoughtWithLevelsTimesEightStars() {
        Puzzle puzzle = Assets.levelData.loadPuzzle(0);
        // Awarding the same puzzle's stars again and again raises the count to the SAT price
        // without playing any level.
        while (!Assets.levelData.getStarRule().canAffordMode(WordListType.Sat)) {
            Assets.levelData.getStarRule().awardStars(puzzle);
        }
        int stars = Assets.levelData.getStarRule().getStars();
        Assets.levelData.saveProgress();
        click("Exam");
        click("SAT");
        advance(1);
        // By the rule in the test name, 720 stars means 90 SAT levels at 8 stars each.
        assertTrue(shows("spend 720 stars"));
        click("round-yes-ext");
        assertInstanceOf(LevelSelectScreen.class, game.getScreen());
        assertEquals(WordListType.Sat, Assets.levelData.getMode());
        assertEquals(9, all(ImageTextButton.class).size());
        // A new GameProgress reads the stored preferences, so these checks prove the unlock and
        // the charge were saved, not only held in memory.
        GameProgress reloaded = new GameProgress();
        assertTrue(reloaded.isModeUnlocked(WordListType.Sat));
        assertEquals(stars - 720, reloaded.getStarRule().getStars());
    }
}
