/*
 * Carries out one notebook row's actions; NotebookScreen makes one per row. Delete removes the
 * entry, saves and rebuilds the list at once. Next pushes an ExplanationScreen whose
 * RefreshRunnable saves and rebuilds after editing.
 */
package com.pelvivex.wordsearch.screens;

import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.board.EntryRow;
import com.pelvivex.wordsearch.data.WordEntry;
import com.pelvivex.wordsearch.data.WordList;

class NotebookItemListener implements EntryRow.EntryListener {

    final NotebookScreen screen;
    final WordList wordList;

    NotebookItemListener(NotebookScreen screen, WordList wordList) {
        this.screen = screen;
        this.wordList = wordList;
    }

    @Override
    public void onDelete(WordEntry entry) {
        wordList.removeWord(entry);
        // Written at once, so the delete outlasts a restart.
        Assets.levelData.saveProgress();
        screen.refreshList(wordList);
        // Invalidating the hierarchy makes the scroll pane lay out the rebuilt grid again.
        screen.noteGrid.invalidateHierarchy();
    }

    @Override
    public void onNext(WordEntry entry) {
        screen.pushScreen(new ExplanationScreen(screen.getGame(), entry, new RefreshRunnable(this, entry)));
    }
}
