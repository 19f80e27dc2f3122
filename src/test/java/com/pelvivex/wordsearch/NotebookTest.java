/*
 * Checks the notebook screens against stored words: each row shows a word with a shortened
 * explanation, and both a deleted row and an edited explanation must still be there after
 * restart().
 */
package com.pelvivex.wordsearch;

import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.pelvivex.wordsearch.board.EntryRow;
import com.pelvivex.wordsearch.data.WordEntry;
import com.pelvivex.wordsearch.data.WordList;
import com.pelvivex.wordsearch.screens.ExplanationScreen;
import com.pelvivex.wordsearch.screens.NotebookScreen;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NotebookTest extends GameTest {
    /**
     * Longer than 80 characters, so a row shows only its first 80 followed by "...".
     */
    private static final String LONG = "to make something less strong or intense, as when a storm abates over the quiet sea at night";

    private void addWords() {
        WordList notes = Assets.levelData.getCustomWordList();
        notes.addWord(new WordEntry("abate", LONG));
        notes.addWord(new WordEntry("laud", "to praise"));
        // Saved so the restart later starts from these two words.
        Assets.levelData.saveProgress();
    }

    @Test
    void noteBookListsWordsAndDeletesARowForGood() {
        addWords();
        click("Note Book");
        assertEquals(2, all(EntryRow.class).size());
        assertTrue(shows("abate") && shows(LONG.substring(0, 80) + "...") && !shows(LONG));
        // The first delete button belongs to the abate row, so laud is what remains.
        click("round-delete");
        assertEquals(1, all(EntryRow.class).size());
        // restart() reloads from preferences, so a count of 1 proves the delete was stored.
        restart();
        assertEquals(1, Assets.levelData.getCustomWordList().getCount());
        assertEquals("laud", Assets.levelData.getCustomWordList().getWord(0).getWord());
    }

    @Test
    void anEditedExplanationIsSavedIntoTheNoteBook() {
        addWords();
        click("Note Book");
        // Index 1 picks the second row's next button, which belongs to laud.
        click(named("round-next", 1));
        assertInstanceOf(ExplanationScreen.class, game.getScreen());
        TextArea explanation = all(TextArea.class).get(0);
        // The explanation opens read-only; round-edit-ext makes it editable.
        assertTrue(explanation.isDisabled() && explanation.getText().equals("to praise"));
        click("round-edit-ext");
        assertFalse(explanation.isDisabled());
        type(explanation, " loudly");
        click("round-yes-ext");
        assertInstanceOf(NotebookScreen.class, game.getScreen());
        assertTrue(shows("loudly"));
        restart();
        // Index 1 is still laud, whose explanation gained the typed text.
        assertTrue(Assets.levelData.getCustomWordList().getWord(1).getExplanation().contains("loudly"));
    }
}
