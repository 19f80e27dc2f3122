/*
 * Checks the first and last level of every mode except Custom against its tier's grid size and
 * word count. It then rebuilds each target word from the grid letters.
 */
package com.pelvivex.wordsearch.data;

import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.GameTest;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LevelContentTest extends GameTest {

    @Test
    void theFirstAndLastLevelOfEveryModeHaveTheirTiersShapeAndWords() {
        LevelConfig config = LevelConfig.getInstance();
        for (WordListType mode : WordListType.values()) {
            if (mode == WordListType.Custom) {
                continue;
            }
            Assets.levelData.setMode(mode);
            for (int id : new int[]{0, config.getModeLimit(mode) - 1}) {
                Puzzle puzzle = Assets.levelData.loadPuzzle(id);
                // The tier comes from the id modulo the tier count, so ids past the last tier
                // cycle back to the first.
                DifficultySetting tier = config.tierSettings.get(config.getTier(id % config.getTierCount()));
                assertEquals(tier.width, puzzle.getWidth(), mode + " " + id);
                assertEquals(tier.height, puzzle.getHeight(), mode + " " + id);
                assertEquals(tier.wordCount, puzzle.getTargets().size(), mode + " " + id);
                for (PlacedWord word : puzzle.getTargets()) {
                    int steps = word.getWord().length() - 1;
                    StringBuilder letters = new StringBuilder();
                    for (int i = 0; i <= steps; i++) {
                        // Steps from start to end in equal parts. For a straight or diagonal word
                        // each coordinate delta is 0 or ±steps, so the division is exact; for
                        // example, cat from (1,1) to (3,3) gives (2,2) at i = 1.
                        letters.append(puzzle.getLetter(word.getStartX() + i * (word.getEndX() - word.getStartX()) / steps,
                                word.getStartY() + i * (word.getEndY() - word.getStartY()) / steps));
                    }
                    assertEquals(word.getWord(), letters.toString());
                }
            }
        }
    }
}
