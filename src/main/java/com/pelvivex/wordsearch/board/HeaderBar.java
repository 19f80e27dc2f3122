/*
 * Top bar of a screen: back button, centred title, timer text, a star count with an add button,
 * and a right-hand spacer. Every size is multiplied by the scale factor 2. Back and add-stars
 * clicks go to a HeaderListener set with `setListener`. The star count starts from the level
 * data's star rule, and later updates come in through `setCoins` and `setTime`.
 */
package com.pelvivex.wordsearch.board;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.pelvivex.wordsearch.Assets;

public class HeaderBar extends Table {

    public interface HeaderListener {
        void onBack();
        void onCoins();
    }

    private HeaderListener listener;
    Label coinsLabel;
    Label titleLabel;

    private Label timerLabel;
    /**
     * Field initialisers run before the constructor body, so this factor is already 2 when the
     * cell sizes below are computed.
     */
    private float scale = 2f;

    public HeaderBar(String title) {
        // --- Back button (left) ---
        Button back = new Button(Assets.skin.get("back", Button.ButtonStyle.class));
        // With scale 2 this is a 96 by 96 button with 24 padding on the left.
        add(back).size(48f*scale, 48f*scale).padLeft(12f*scale);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (listener != null) listener.onBack();
            }
        });

        Image coinSymbol = new Image(Assets.skin.getDrawable("star-gold"));
        ImageButton addCoins = new ImageButton(Assets.skin.get("round-add", ImageButton.ImageButtonStyle.class));
        // The count is read once here. After that the label only changes through `setCoins`.
        coinsLabel = new Label("" + Assets.levelData.getStarRule().getStars(), Assets.skin.get("uiinfo", Label.LabelStyle.class));
        Table coinTable = new Table();

        coinTable.add(coinsLabel).pad(5*scale);
        coinTable.add(coinSymbol).size(32*scale).pad(5*scale);
        coinTable.add(addCoins).size(28 * scale).pad(5 *scale);
        addCoins.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener != null) listener.onCoins();
            }
        });

        titleLabel = new Label(title, Assets.skin.get("uiinfo", Label.LabelStyle.class));
        timerLabel = new Label("00:00", Assets.skin.get("uiinfo", Label.LabelStyle.class));

        titleLabel.setAlignment(Align.center,Align.center);
        timerLabel.setAlignment(Align.center,Align.center);

        // Only the title cell expands, so it absorbs all width not taken by the fixed cells around
        // it.
        add(titleLabel).expandX().fillX();
        // 20 × 6 × 2 gives a timer cell 240 wide and 96 high.
        add(timerLabel).size(20*6f*scale, 48f*scale);

        add(coinTable).size(20 * 4.8f * scale, 48f * scale).right().pad(5*scale);
        // Empty 24-wide cell that keeps the star group off the right edge.
        add().size(12*scale, 48f*scale);
    }

    public void setListener(HeaderListener l) { this.listener = l; }
    /**
     * Appends to whatever the title shows, so each call adds another " finished".
     */
    public void markFinished(){
        titleLabel.setText(titleLabel.getText().toString()+" finished");
    }
    public void setCoins(String strCoins) { coinsLabel.setText(strCoins); }

    public void setTime(String s) {
        timerLabel.setText(s);
    }
}
