/*
 * Calls StarRule, GameProgress and Puzzle directly, mostly through the shared Assets.levelData,
 * and round-trips a puzzle through Json.
 */
package com.pelvivex.wordsearch.data;

import com.badlogic.gdx.utils.Json;
import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.GameTest;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules play rests on: stars by time, level order, stage completion and saved puzzles.
 */
class RulesTest extends GameTest {

    /**
     * Builds a 7 by 7 puzzle of six three-letter words, where only cat has a clue, with its clock
     * set to the given seconds. The constructor can throw when the words do not fit.
     */
    private Puzzle puzzle(int seconds) throws Exception {
        Puzzle puzzle = new Puzzle(7, 7, new String[]{"cat", "dog", "owl", "bee", "ant", "pig"}, new String[]{"a pet", "", "", "", "", ""});
        puzzle.setCurrentSeconds(seconds);
        return puzzle;
    }

    @Test
    void starsFallWithTimeBetweenTheStarLineAndTheLimit() throws Exception {
        StarRule rule = new StarRule();
        // A fresh rule starts at 100 stars, as the total below shows. Here 91, 181 and 271 seconds
        // earn 19, 16 and 13, three fewer for each further 90 seconds.
        assertEquals(19, rule.awardStars(puzzle(91)));
        assertEquals(16, rule.awardStars(puzzle(181)));
        assertEquals(13, rule.awardStars(puzzle(271)));
        // The partial award for 181 seconds is 5, below the full 16, and it adds to the same
        // running total.
        assertEquals(5, rule.awardPartialStars(puzzle(181)));
        assertEquals(100 + 19 + 16 + 13 + 5, rule.getStars());
    }

    @Test
    void nextLevelWrapsInAModeAndWalksOwnPuzzlesInOrder() throws Exception {
        GameProgress progress = Assets.levelData;
        progress.setCurrentLevelId(1999);
        // Level 1999 advances back to 0 in the default mode.
        progress.advanceLevel();
        assertEquals(0, progress.getCurrentLevelId());

        progress.setMode(WordListType.Custom);
        progress.loadProgress();
        // Custom advances only over saved slots in ascending order and wraps: from 4 the next is
        // 2, then 4 again, and the unsaved slot 3 loads as null.
        progress.savePuzzleAt(4, puzzle(0));
        progress.savePuzzleAt(2, puzzle(0));
        progress.setCurrentLevelId(4);
        progress.advanceLevel();
        assertEquals(2, progress.getCurrentLevelId());
        progress.advanceLevel();
        assertEquals(4, progress.getCurrentLevelId());
        assertNull(progress.loadPuzzle(3));
    }

    @Test
    void aStageIsCompleteOnlyWhenAllTenLevelsAreSolved() {
        GameProgress progress = Assets.levelData;
        for (int i = 0; i < 10; i++) {
            Puzzle level = progress.loadPuzzle(i);
            for (PlacedWord word : level.getTargets()) {
                // Every word is marked found except the first word of level 9, matched by
                // reference identity.
                word.setFound(i != 9 || word != level.getTargets().get(0));
            }
            progress.savePuzzleAt(i, level);
        }
        assertFalse(progress.isPackCompleted());
        Puzzle last = progress.loadPuzzle(9);
        last.getTargets().get(0).setFound(true);
        progress.savePuzzleAt(9, last);
        assertTrue(progress.isPackCompleted());
    }

    @Test
    void aSavedPuzzleComesBackAsItWasAndWordsThatCannotFitThrow() throws Exception {
        Puzzle puzzle = puzzle(42);
        puzzle.getTargets().get(2).setFound(true);
        Json json = new Json();
        Puzzle read = json.fromJson(Puzzle.class, json.toJson(puzzle));
        // Serialising the read copy must give the same Json as the original, so no field is lost
        // or changed.
        assertEquals(json.toJson(puzzle), json.toJson(read));
        assertEquals(42, read.getCurrentSeconds());
        assertTrue(read.getTargets().get(2).isFound());
        // Four five-letter words cannot all be placed in a 5 by 5 grid, so construction must
        // throw.
        assertThrows(Exception.class, () -> new Puzzle(5, 5, new String[]{"abcde", "fghij", "klmno", "pqrst"}, new String[]{"", "", "", ""}));
    }
}
