/*
 * Drives the custom puzzle flow through the UI: typing words into the editor, saving and playing
 * the result as a Custom level, and checking that the editor's row count follows the grid size and
 * that word sets which cannot be placed save nothing.
 */
package com.pelvivex.wordsearch;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.pelvivex.wordsearch.data.WordEntry;
import com.pelvivex.wordsearch.data.WordListType;
import com.pelvivex.wordsearch.screens.EditorScreen;
import com.pelvivex.wordsearch.screens.LevelScreen;
import com.pelvivex.wordsearch.screens.NoteBookScreen;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CustomTest extends GameTest {

    @Test
    void myGameSavesAnEditedPuzzleAndPlaysIt() {
        click("My Game");
        // Each test has its own preferences folder, so My Game starts with no saved puzzles.
        assertEquals(0, all(ImageTextButton.class).size());
        click("square-add");
        assertInstanceOf(EditorScreen.class, game.getScreen());
        // Six three-letter words, one per text field in order.
        String[] words = {"cat", "dog", "owl", "bee", "ant", "pig"};
        List<TextField> fields = all(TextField.class);
        for (int i = 0; i < words.length; i++) {
            type(fields.get(i), words[i]);
        }
        click("Save");
        assertTrue(shows("Puzzle is saved."));
        click("back");
        click("1");
        assertInstanceOf(LevelScreen.class, game.getScreen());
        assertEquals(WordListType.Custom, Assets.levelData.getMode());
        // 9 columns is what the editor produced with no slider change.
        assertEquals(9, board().getColumns());
        // The words are typed in lower case but looked for in upper case.
        assertTrue(shows("OWL") && shows("PIG"));
    }

    @Test
    void editorRowsFollowTheSizeAndWordsThatDoNotFitSaveNothing() {
        // A notebook entry is added up front so the picker opened later has a word to choose.
        Assets.levelData.getCustomWordList().addWord(new WordEntry("zebra", "a striped horse"));
        click("My Game");
        click("square-add");
        Slider slider = all(Slider.class).get(0);
        // Slider 8 gives 6 word fields and slider 5 gives 4, so the rows follow the grid size.
        slider.setValue(8);
        assertEquals(6, all(TextField.class).size());
        slider.setValue(5);
        assertEquals(4, all(TextField.class).size());

        // Saving with every field still empty is expected to fail generation.
        click("Save");
        assertTrue(shows("Puzzle Generating failed."));
        advance(0.5f);
        click("round-no-ext");
        // Half a second of frames lets the dismissed dialog go before the check.
        advance(0.5f);
        assertFalse(shows("Puzzle Generating failed."));

        // The first image button is expected to open the notebook picker.
        click(all(ImageButton.class).get(0));
        assertInstanceOf(NoteBookScreen.class, game.getScreen());
        // Picking zebra returns to the editor with zebra in the first field.
        click("zebra");
        List<TextField> fields = all(TextField.class);
        assertEquals("zebra", fields.get(0).getText());
        // Four five-letter words on the size-5 grid are expected not to fit, so saving fails
        // again.
        type(fields.get(1), "fight");
        type(fields.get(2), "klmno");
        type(fields.get(3), "pqsuv");
        click("Save");
        assertTrue(shows("Puzzle Generating failed."));
        // The touched level id set stays empty, so neither failed save stored a level.
        assertTrue(Assets.levelData.getTouchedLevelIds().isEmpty());
    }
}
