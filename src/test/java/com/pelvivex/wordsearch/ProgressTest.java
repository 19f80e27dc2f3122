/*
 * Plays part of level 3, restarts, and checks that the level, found word, elapsed time, stars and
 * custom word list were kept. It then checks that the GMAT mode starts from a clean level state
 * and that returning to Play restores level 3.
 */
package com.pelvivex.wordsearch;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.pelvivex.wordsearch.data.GameProgress;
import com.pelvivex.wordsearch.data.Puzzle;
import com.pelvivex.wordsearch.data.WordEntry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProgressTest extends GameTest {

    @Test
    void progressOutlastsARestartAndEachModeKeepsItsOwn() {
        // The puzzle is loaded before the level opens so the test knows which target word to find.
        Puzzle puzzle = Assets.levelData.loadPuzzle(3);
        openPlayLevel(3);
        find(puzzle.getTargets().get(0));
        click("help-square");
        Assets.levelData.getCustomWordList().addWord(new WordEntry("cat", "a small pet"));
        advance(2);
        click("back");
        restart();

        GameProgress progress = Assets.levelData;
        assertEquals(3, progress.getCurrentLevelId());
        assertEquals(3, (int) progress.getTouchedLevelIds().get(0));
        Puzzle saved = progress.loadPuzzle(3);
        // Only the first target was found by hand, so the help-square click must leave the second
        // one unfound.
        assertTrue(saved.getTargets().get(0).isFound() && !saved.getTargets().get(1).isFound());
        assertEquals(2, saved.getCurrentSeconds());
        assertEquals(50, progress.getStarRule().getStars());
        assertEquals("cat", progress.getCustomWordList().getWord(0).getWord());

        click("Exam");
        assertTrue(shows("50"));
        click("GMAT");
        // GMAT keeps its own progress, so none of the level 3 state from Play shows here.
        assertEquals(0, Assets.levelData.getCurrentLevelId());
        assertTrue(Assets.levelData.getTouchedLevelIds().isEmpty());
        assertEquals(14, all(ImageTextButton.class).size());
        click("back");
        click("back");
        click("Play");
        assertEquals(3, Assets.levelData.getCurrentLevelId());
    }
}
