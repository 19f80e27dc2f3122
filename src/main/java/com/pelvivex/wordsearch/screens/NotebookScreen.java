/*
 * Shows the notebook's word entries as a vertically scrolling list of rows, each an EntryRow
 * stacked on a white background, under a title bar with a back button. refreshList fills noteGrid
 * from a WordList. The constructor calls it once, and the row listener and its refresh runnable
 * call it again after a delete or an edit. noteGrid stays package-visible so those helpers can
 * invalidate it after a rebuild.
 */
package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.MainGame;
import com.pelvivex.wordsearch.board.EntryRow;
import com.pelvivex.wordsearch.data.WordEntry;
import com.pelvivex.wordsearch.data.WordList;

public class NotebookScreen extends BaseScreen {

    Table noteGrid;

    public NotebookScreen(MainGame game, WordList notebookItems) {
        super(game);

        Image bg = new Image(Assets.skin.getRegion("white"));
        bg.setColor(Assets.settings.getGridColor());
        bg.setFillParent(true);
        stage.addActor(bg);

        Table rootTable = new Table();
        rootTable.setFillParent(true);
        stage.addActor(rootTable);

        // back button
        Actor backButton = new Button(Assets.skin.get("back", Button.ButtonStyle.class));
        Label title = new Label("Note Book", Assets.skin.get("letter", Label.LabelStyle.class));

        Table titleTable = new Table();
        titleTable.add(backButton).size(128, 96).expandX().left().pad(10);
        // The label fills the title bar and ignores touches, so it sits centered over the bar
        // while clicks still reach the back button.
        title.setFillParent(true);
        title.setTouchable(Touchable.disabled);
        title.setAlignment(Align.center, Align.center);
        titleTable.addActor(title);

        rootTable.add(titleTable).expandX().fillX().row();

        noteGrid = new Table();
        noteGrid.pad(12);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goBack();
            }
        });

        refreshList(notebookItems);
        ScrollPane itemPane = new ScrollPane(noteGrid);
        itemPane.setScrollbarsVisible(false);
        // Horizontal scrolling is off, so rows only scroll up and down and stretch to the pane's
        // width.
        itemPane.setScrollingDisabled(true, false);
        rootTable.add(itemPane).expand().fill();


    }

    /**
     * Being final, this method cannot be overridden, which matters because the constructor calls
     * it. Clearing first makes a rebuild replace the rows rather than append to them.
     */
    final void refreshList(WordList wordList) {
        noteGrid.clearChildren();


        int wordCount = wordList.getCount();
        for(int i = 0; i < wordCount; i++) {
            final WordEntry entry = wordList.getWord(i);
            final EntryRow entryRow = new EntryRow(wordList, entry);
            // Each row gets its own listener, bound to this screen and the same list.
            entryRow.setListener(new NotebookItemListener(this, wordList));
            entryRow.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                }
            });

            Table entrySpace = new Table();
            Image bgImage = new Image(Assets.skin.getDrawable("white"));
            // Stacking lays the white image under the row, at a fixed height of 170.
            entrySpace.stack(bgImage, entryRow).height(170).expandX().fillX().pad(4);
            noteGrid.add(entrySpace).expandX().fillX().row();
        }

    }



}
