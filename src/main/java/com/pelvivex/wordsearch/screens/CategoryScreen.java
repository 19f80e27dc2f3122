/*
 * Shows five vocabulary categories as buttons under a toolbar that holds a back button and the
 * star count. Tapping an unlocked category selects that mode in Assets.levelData, loads its
 * progress and pushes the level-select screen. A locked category shows a lock icon, and tapping it
 * opens a ConfirmDialog. If the player has enough stars, the dialog offers to spend them;
 * accepting unlocks the mode, saves, switches to it, loads its progress and replaces this screen
 * with level select. If the player is short of stars, the dialog offers the purchase screen
 * instead. All lasting state lives in Assets.levelData; this screen keeps only the star label.
 */
package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.MainGame;
import com.pelvivex.wordsearch.board.ConfirmDialog;
import com.pelvivex.wordsearch.data.LevelConfig;
import com.pelvivex.wordsearch.data.WordListType;

public class CategoryScreen extends BaseScreen {
    /**
     * The label is kept as a field so the unlock dialog can update it after stars are spent.
     */
    private Label starLabel;

    public CategoryScreen(final MainGame g) {
        super(g);

        // A white region tinted with the grid colour fills the screen. It is added first so it
        // draws behind the tables.
        Image image = new Image(Assets.skin.getRegion("white"));
        image.setColor(Assets.settings.getGridColor());
        image.setFillParent(true);
        stage.addActor(image);
        //------- creating top toolbar, back button, star counter
        Button backButton = new Button(Assets.skin.get("back", Button.ButtonStyle.class));
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goBack();
            }
        });
        Image starImage = new Image(Assets.skin.getDrawable("star-gold"));
        // The star count is read once here, and only the unlock path below changes the text
        // afterwards.
        starLabel = new Label(Assets.levelData.getStarRule().getStars() + "", Assets.skin.get("uiinfo", Label.LabelStyle.class));

        Table starTable = new Table();
        starTable.add(starLabel).pad(10);
        starTable.add(starImage).size(64);

        Table firstRowTable = new Table();
        firstRowTable.add(backButton).size(128, 96).left().pad(10);
        // This empty expanding cell pushes the back button to the left edge and the star table to
        // the right edge.
        firstRowTable.add().expandX().fillX().pad(10);
        firstRowTable.add(starTable).size(192, 96).right().pad(10).row();

        //-------------- creating second row
        Table contentTable = new Table();
        contentTable.setFillParent(true);
        stage.addActor(contentTable);
        contentTable.add(firstRowTable).expandX().fillX().row();

        //-------------- create all word categories buttons
        Button greButton = createCategoryButton("GRE", WordListType.Gre);
        Button gmatButton = createCategoryButton("GMAT",WordListType.Gmat);
        Button toeflButton = createCategoryButton("TOEFL",WordListType.Toelf);
        Button satButton = createCategoryButton("SAT", WordListType.Sat);
        Button ieltsButton = createCategoryButton("IELTS", WordListType.Ielts);
        contentTable.add(greButton).size(336 , 96 ).pad(24).row();
        contentTable.add(gmatButton).size(336 , 96 ).pad(24).row();
        contentTable.add(toeflButton).size(336 , 96 ).pad(24).row();
        contentTable.add(satButton).size(336 , 96 ).pad(24).row();
        contentTable.add(ieltsButton).size(336 , 96 ).pad(24).row();

        // This empty cell takes up the leftover height, so the category buttons stack from the
        // top.
        contentTable.add().expand().fill().pad(24).row();

    }

    /**
     * Whether the mode is unlocked is checked once, when the button is built. The listener chosen
     * here stays until a new CategoryScreen is built.
     */
    private Button createCategoryButton( String label, final WordListType type) {
        final TextButton button = new TextButton(label, Assets.skin.get("flat", TextButton.TextButtonStyle.class));
        if (Assets.levelData.isModeUnlocked(type)) {
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Assets.levelData.setMode(type);
                    // Loads this mode's own stages and levels, as the main menu's Play does.
                    Assets.levelData.loadProgress();
                    // The level-select screen is pushed, so going back from it returns to this
                    // screen.
                    pushScreen(new LevelSelectScreen(getGame()));
                }
            });
        } else {
            // Only locked categories get the lock icon and the unlock dialog.
            final Image lock = new Image(Assets.skin.getDrawable("baseline_lock_white_48dp"));
            lock.setSize(72, 72);
            // The lock is added after a one-second delay, by which time the table has laid out the
            // button and its width is known. It sits 96 units left of the right edge and 12 units
            // up; on a 336-wide button that puts it at x = 240.
            button.addAction(Actions.delay(1, Actions.run(new Runnable() {
                @Override
                public void run() {
                    button.addActor(lock);
                    lock.setPosition(button.getWidth() - 96, 12);
                }
            })));
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The cost and the level count are read when the button is tapped, and they
                    // are used only in the dialog text.
                    int requiredStars = Assets.levelData.getStarRule().getModeCost(type);
                    int levelNumber = LevelConfig.getInstance().getModeLimit(type);
                    // Affordability is checked when the button is tapped, so stars earned after
                    // this screen was built still count.
                    if (Assets.levelData.getStarRule().canAffordMode(type)) {
                        String text = "Would you like to spend " + requiredStars
                                + " stars to unlock the levels. There are " +levelNumber + " levels made from "
                                 + label + " vocabulary.";
                        final ConfirmDialog confirmDialog = new ConfirmDialog(text);
                        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(boolean ok) {
                                if (ok) {
                                    confirmDialog.hide();
                                    // Unlock and spend the stars before the star label reads the
                                    // profile.
                                    Assets.levelData.unlockMode(type);
                                    Assets.levelData.spendStarsFor(type);
                                    CategoryScreen.this.starLabel.setText("" + Assets.levelData.getStarRule().getStars());
                                    // Saved before the switch, so loading the new mode's
                                    // progress keeps the unlock and the spent stars.
                                    Assets.levelData.saveProgress();
                                    // The mode is switched and its progress loaded only after the
                                    // save above, following the same order the unlocked path uses
                                    // before level select.
                                    Assets.levelData.setMode(type);
                                    Assets.levelData.loadProgress();
                                    replaceScreen(new LevelSelectScreen(getGame()));
                                } else {
                                    confirmDialog.hide();
                                }
                            }
                        });
                        float stageWidth = stage.getWidth();
                        float stageHeight = stage.getHeight();
                        // The dialog covers the middle 80% of the stage. On a 1000 by 2000 stage
                        // it spans 800 by 1600, starting at (100, 200).
                        confirmDialog.setBounds(stageWidth * 0.1f, stageHeight * 0.1f, stageWidth * 0.8f, stageHeight * 0.8f);
                        stage.addActor(confirmDialog);
                        confirmDialog.animateIn(stageWidth * 0.5f, stageHeight * 0.5f, stageWidth * 0.5f, stageHeight * 0.5f);
                    } else {
                        // In this branch the player has fewer stars than the mode costs, so the
                        // dialog offers a purchase instead of an unlock.
                        String text = "Unlocking these levels requires " + requiredStars + " stars but you have only " + Assets.levelData.getStarRule().getStars() +
                                " stars. You could buy the PRO feature immediately or earn it by playing more. Buy it right now?";
                        final ConfirmDialog confirmDialog =
                                new ConfirmDialog(text);
                        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(boolean ok) {
                                if (ok) {
                                    confirmDialog.hide();
                                    // The purchase screen is pushed, so leaving it comes back to
                                    // this category list.
                                    pushScreen(new PurchaseScreen(getGame()));
                                } else {
                                    confirmDialog.hide();
                                }
                            }
                        });
                        float stageWidth = stage.getWidth();
                        float stageHeight = stage.getHeight();
                        confirmDialog.setBounds(stageWidth * 0.1f, stageHeight * 0.1f, stageWidth * 0.8f, stageHeight * 0.8f);
                        stage.addActor(confirmDialog);
                        confirmDialog.animateIn(stageWidth * 0.5f, stageHeight * 0.5f, stageWidth * 0.5f, stageHeight * 0.5f);
                    }
                }
            });
        }
        return button;
    }
}
