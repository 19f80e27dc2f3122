package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.Gdx;

import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.data.WordEntry;

/**
 * Rebuilds the notebook grid from the listener's list. These are the same steps as onDelete,
 * without the removal.
 */
class RefreshRunnable implements Runnable{

    final NotebookItemListener listener;
    final WordEntry entry;

    RefreshRunnable(NotebookItemListener listener, WordEntry entry) {
        this.listener = listener;
        this.entry = entry;
    }

    @Override
    public void run() {
        Gdx.app.log("notebookscreen", "buildList:item" + entry.toString());
        // The entry was edited in place; the list is marked changed and written at once.
        listener.wordList.markDirty();
        Assets.levelData.saveProgress();
        listener.screen.refreshList(listener.wordList);
        listener.screen.noteGrid.invalidateHierarchy();
    }
}
