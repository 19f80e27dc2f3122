/*
 * Builds a full-screen page of a tinted backdrop, a back button, an explanation and a buy button,
 * laid out in one root table. The buy click asks purchasePro synchronously; on true it sets the
 * PRO flag and saves progress at once, and in every case it then shows a one-button dialog with
 * the outcome.
 */
package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.MainGame;
import com.pelvivex.wordsearch.board.ConfirmDialog;

/**
 * Sells the PRO feature through the platform's billing; a paid answer makes the player PRO.
 */
public class PurchaseScreen extends BaseScreen {

    public PurchaseScreen(MainGame game) {
        super(game);

        // The skin's white region tinted with the grid colour fills the stage; it is added first
        // so it draws beneath the table.
        Image bg = new Image(Assets.skin.getRegion("white"));
        bg.setColor(Assets.settings.getGridColor());
        bg.setFillParent(true);
        stage.addActor(bg);

        Button backButton = new Button(Assets.skin.get("back", Button.ButtonStyle.class));
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goBack();
            }
        });
        Label info = new Label("PRO opens every exam category and shows no ad after a finished level.",
                Assets.skin.get("uiinfo", Label.LabelStyle.class));
        info.setWrap(true);
        info.setAlignment(Align.center);
        TextButton buyButton = new TextButton("Buy PRO", Assets.skin.get("flat", TextButton.TextButtonStyle.class));
        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Starts with the failure text, so any false answer from purchasePro shows that
                // nothing changed.
                String message = "The purchase did not go through. Nothing was charged.";
                if (getGame().getPlatform().purchasePro()) {
                    Assets.levelData.setSuperUser(true);
                    // Saved right away, so PRO survives a restart even if the player never leaves
                    // this screen.
                    Assets.levelData.saveProgress();
                    message = "PRO is active.";
                }
                final ConfirmDialog dialog = new ConfirmDialog(message, false);
                // Both answers just hide the dialog; the purchase result is already stored by
                // then.
                dialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean yes) {
                        dialog.hide();
                    }
                });
                // Centred band: 10% margin on each side and 30% from the bottom, 80% x 40% of the
                // stage; on the 720 x 1280 design that is 576 x 512 placed at (72, 384).
                dialog.setBounds(stage.getWidth() * 0.1f, stage.getHeight() * 0.3f,
                        stage.getWidth() * 0.8f, stage.getHeight() * 0.4f);
                // Added after the root table, so it draws above it and gets touches first; each
                // click adds a new dialog.
                stage.addActor(dialog);
            }
        });

        Table rootTable = new Table();
        rootTable.setFillParent(true);
        // expandX().left() makes the first row full width and pins the back button to its left
        // edge.
        rootTable.add(backButton).size(128, 96).expandX().left().pad(10).row();
        rootTable.add(info).width(600).pad(40).row();
        rootTable.add(buyButton).size(336, 96).pad(24).row();
        // An empty cell that expands takes the leftover height, pushing the three rows above to
        // the top of the screen.
        rootTable.add().expand().fill();
        stage.addActor(rootTable);
    }
}
