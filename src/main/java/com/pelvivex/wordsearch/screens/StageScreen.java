/*
 * Lists the levels of one stage as cards in a vertically scrolling column, under a title bar that
 * shows the stage number and a back button. The constructor loads every puzzle of the stage from
 * Assets.levelData up front. It passes them, with their level ids, to populateGrid, which builds
 * one card each. Tapping a card records its id as the current level and swaps in a LevelScreen for
 * that puzzle.
 */
package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.graphics.Color;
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

import java.util.ArrayList;

import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.MainGame;
import com.pelvivex.wordsearch.board.LevelCard;
import com.pelvivex.wordsearch.data.LevelConfig;
import com.pelvivex.wordsearch.data.Puzzle;

public class StageScreen extends BaseScreen {

    private Table stageGrid;

    public StageScreen(MainGame game, final int stageIndex) {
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
        // The stage number is shown one-based, so index 0 reads STAGE 1.
        Label title = new Label("STAGE " + (stageIndex + 1), Assets.skin.get("letter", Label.LabelStyle.class));

        Table titleTable = new Table();
        titleTable.add(backButton).size(64, 48).expandX().left().pad(5);
        title.setFillParent(true);
        title.setTouchable(Touchable.disabled);
        title.setAlignment(Align.center, Align.center);
        titleTable.addActor(title);

        rootTable.add(titleTable).expandX().fillX().row();

        stageGrid = new Table();
        stageGrid.pad(12);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goBack();
            }
        });

        // get tier count
        int tierCount = LevelConfig.getInstance().getTierCount();

        // get levels for the tier
        ArrayList<Puzzle> puzzles = new ArrayList<Puzzle>();
        final ArrayList<Integer> puzzleMappings = new ArrayList<Integer>();
        for(int i = 0; i < tierCount; i++) {
            // Level ids run in blocks of tierCount per stage; with 10 tiers, stage 2 covers ids 20
            // to 29.
            int levelIdx = (stageIndex * tierCount) + i;
            // load level puzzle
            Puzzle puzzle = Assets.levelData.loadPuzzle(levelIdx);

            // add to puzzles array
            puzzles.add(puzzle);
            // puzzleMappings stays parallel to puzzles, so index i in both refers to the same
            // level.
            puzzleMappings.add(levelIdx);
        }

        populateGrid(puzzles, puzzleMappings);

        ScrollPane scrollPane = new ScrollPane(stageGrid);
        scrollPane.setScrollbarsVisible(false);
        // Only vertical scrolling is allowed, so cards stretch to the pane's width.
        scrollPane.setScrollingDisabled(true, false);
        rootTable.add(scrollPane).expand().fill();
    }

    /**
     * Walks the two parallel lists together and appends one full-width row per puzzle, in stage
     * order.
     */
    private void populateGrid(ArrayList<Puzzle> puzzles, ArrayList<Integer> puzzleMappings) {

        final Color cardColor = Color.LIGHT_GRAY;
        int puzzleCount = puzzles.size();
        for(int i = 0; i < puzzleCount; i++) {
            final Puzzle puzzle = puzzles.get(i);
            final int cardIndex = puzzleMappings.get(i);
            LevelCard card = new LevelCard(cardIndex, puzzle);
            card.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Assets.levelData.setCurrentLevelId(cardIndex);
                    // Calls replaceScreen, not pushScreen as the other selection screens do.
                    replaceScreen(new LevelScreen(getGame(), puzzle, cardIndex));
                }
            });

            Table cellTable = new Table();
            Image bgImage = new Image(Assets.skin.getDrawable("white"));
            card.setTextColor(cardColor);
            // Each card sits over a white image at a fixed height of 85, with 2 of padding.
            cellTable.stack(bgImage, card).height(85).expandX().fillX().pad(2);
            stageGrid.add(cellTable).expandX().fillX().row();
        }

    }


}
