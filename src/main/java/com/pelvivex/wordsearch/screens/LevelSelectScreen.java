/*
 * Shows one button per stage as a scrollable grid, four to a row, below a back button. show
 * rebuilds the grid each time it runs. It uses the current mode's level limit and tier count from
 * LevelConfig and the unlocked pack id from Assets.levelData, which this class does not load
 * itself. A button for an unlocked stage pushes a StageScreen for that stage index.
 */
package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.MainGame;
import com.pelvivex.wordsearch.data.LevelConfig;

public class LevelSelectScreen extends BaseScreen {

    Table rootTable;
    Table levelGrid;

    public LevelSelectScreen(MainGame game) {
        super(game);

        levelGrid = new Table();
        rootTable = new Table();
        ScrollPane levelPane = new ScrollPane(levelGrid);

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

        // clear levels grid
        levelGrid.clearChildren();
        // get levels
        int levelsCount = LevelConfig.getInstance().getCurrentModeLimit();
        // Each stage groups tierCount levels, so this integer division gives the stage count. A
        // limit of 100 with 10 tiers gives 10 stages, and any remainder is dropped.
        levelsCount /= LevelConfig.getInstance().getTierCount();
        int unlockedPos = Assets.levelData.getUnlockedPackId();
        // add level buttons to grid, four per row
        for(int i = 0; i < levelsCount; i++) {
            ImageTextButton btn = new ImageTextButton("" + (i + 1), Assets.skin.get("imgtxt-level", ImageTextButton.ImageTextButtonStyle.class));
            // Stages past the unlocked one show no number and take no touches; with unlockedPos 2,
            // stages 0 to 2 are playable.
            if(i > unlockedPos) {
                btn.setText("");
                btn.setDisabled(true);
                btn.getImageCell().pad(24);
                btn.setTouchable(Touchable.disabled);
            }

            final int stageIndex = i;
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    getGame().pushScreen(new StageScreen(getGame(), stageIndex));
                }
            });

            levelGrid.add(btn).size(128).pad(24);
            // Breaks after i is 3, 7, 11 and so on, giving four buttons a row.
            if(i % 4 == 3) levelGrid.row();
        }
    }
}
