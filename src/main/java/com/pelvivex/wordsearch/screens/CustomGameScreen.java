/*
 * Lists the user's own puzzles as a scrollable grid of numbered buttons, headed by an add button,
 * over a full-screen background tinted with the grid color. The constructor builds the fixed frame
 * once: a back button above a scroll pane that wraps itemGrid. show rebuilds itemGrid from the
 * custom list every time it runs. A level button loads that puzzle, records it as current and
 * pushes a LevelScreen; the add button picks the next free id, records it as current and pushes an
 * EditorScreen.
 */
package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.MainGame;
import com.pelvivex.wordsearch.data.Puzzle;
import com.pelvivex.wordsearch.data.WordListType;

public class CustomGameScreen extends BaseScreen {

    Table rootTable;
    Table itemGrid;

    public CustomGameScreen(MainGame game) {
        super(game);

        Image bgImg = new Image(Assets.skin.getRegion("white"));
        bgImg.setColor(Assets.settings.getGridColor());
        bgImg.setFillParent(true);
        stage.addActor(bgImg);

        itemGrid = new Table();
        rootTable = new Table();
        ScrollPane levelPane = new ScrollPane(itemGrid);

        // back button
        Actor backButton = new Button(Assets.skin.get("back", Button.ButtonStyle.class));
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goBack();
            }
        });

        rootTable.add(backButton).size(128, 96).expandX().left().pad(10).row();
        rootTable.add(levelPane).expand().fill();
        rootTable.setFillParent(true);
        stage.addActor(rootTable);
    }

    @Override
    public void show() {
        super.show();

        // Without clearing, each call to show would append a second copy of every button to the
        // grid.
        itemGrid.clearChildren();
        // The list type is set first so getTouchedLevelIds returns the custom ids.
        Assets.levelData.setMode(WordListType.Custom);
        ArrayList<Integer> puzzles = Assets.levelData.getTouchedLevelIds();
        int puzzlesCount = puzzles.size();

        // insert add button for new puzzle
        Actor addButton = new ImageButton(Assets.skin.get("square-add", ImageButton.ImageButtonStyle.class));
        addButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // get list of user puzzles
                ArrayList<Integer> puzzles = Assets.levelData.getTouchedLevelIds();
                if(puzzles.size() == 0) {
                    // set new position at slot 0
                    Assets.levelData.setCurrentLevelId(0);
                } else {
                    // set position to the one after the last item
                    Assets.levelData.setCurrentLevelId(puzzles.get(puzzles.size() - 1) + 1);
                }
                // open the editor for the new puzzle
                getGame().pushScreen(new EditorScreen(getGame()));
            }
        });
        itemGrid.add(addButton).size(128).pad(24);

        // add puzzles to grid, four buttons per row including the add button
        for(int i = 0; i < puzzlesCount; i++) {

            // create level button
            final int levelIndex = puzzles.get(i);
            // Labels are one-based, so id 0 shows as 1.
            ImageTextButton btn = new ImageTextButton("" + (levelIndex + 1), Assets.skin.get("imgtxt-level", ImageTextButton.ImageTextButtonStyle.class));
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // load puzzle
                    Puzzle puzzle = Assets.levelData.loadPuzzle(levelIndex);
                    // set current puzzle position
                    Assets.levelData.setCurrentLevelId(levelIndex);
                    // load puzzle to next screen
                    getGame().pushScreen(new LevelScreen(getGame(), puzzle, levelIndex));
                }
            });

            itemGrid.add(btn).size(128).pad(24);
            // The add button already fills the first slot, so rows break after i is 2, 6, 10 and
            // so on. That gives four buttons a row: add with 0 to 2, then 3 to 6.
            if(i % 4 == 2) itemGrid.row();
        }

    }

}
