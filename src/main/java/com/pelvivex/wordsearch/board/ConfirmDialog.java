/*
 * A yes/no confirmation panel in a skinned window: a wrapping message above a row of round
 * buttons, where each click reports true or false to one listener. The constructor builds the
 * layout. `setListener` must be called for clicks to have any effect, since each click is dropped
 * while the listener is null. `animateIn` pops the dialog open from near-zero scale and `hide`
 * shrinks it before removing it from its parent.
 */
package com.pelvivex.wordsearch.board;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.pelvivex.wordsearch.Assets;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class ConfirmDialog extends Table {

    public interface ConfirmListener {
        void onConfirm(boolean yes);
    }

    private ConfirmListener listener;

    public ConfirmDialog(String message) {
        this(message, true);
    }

    /**
     * When isPrompt is false, only the yes button is placed in the button row.
     */
    public ConfirmDialog(String message, boolean isPrompt) {
        setBackground(Assets.skin.getDrawable("window-simple"));

        Label msgLabel = new Label(message, Assets.skin.get("uiinfo-dark", Label.LabelStyle.class));
        msgLabel.setWrap(true);

        ImageButton yesBtn = new ImageButton(Assets.skin.get("round-yes-ext", ImageButton.ImageButtonStyle.class));
        ImageButton noBtn  = new ImageButton(Assets.skin.get("round-no-ext",  ImageButton.ImageButtonStyle.class));

        Table buttons = new Table();
        buttons.add(yesBtn).size(100).pad(32);
        if (isPrompt) {
            buttons.add(noBtn).size(100).pad(32);
        }

        // The message cell expands and fills, so it takes the space left over after the fixed-size
        // button row below it.
        add(msgLabel).pad(16f).expand().fill().row();
        add(buttons).expandX().fillX().pad(20f);

        yesBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener != null) listener.onConfirm(true);
            }
        });
        noBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener != null) listener.onConfirm(false);
            }
        });
    }

    public void setListener(ConfirmListener l) {
        listener = l;
    }

    /**
     * The dialog is placed at (targetX, targetY) at almost zero scale. Over 0.2 s it moves so that
     * its centre lands on (startX, startY) while scaling back to 1. Width and height are read at
     * call time, so the dialog must already be sized. If they are still zero, the bottom-left
     * corner, not the centre, ends at the start point.
     */
    public void animateIn(float targetX, float targetY, float startX, float startY) {
        setTransform(true);            // enable scaling/rotation
        setPosition(targetX, targetY);
        setOrigin(Align.center);
        setScale(0.001f);

        addAction(parallel(
            moveTo(startX - getWidth()/2, startY - getHeight()/2, 0.2f),
            scaleTo(1f, 1f, 0.2f)
        ));
    }

    /**
     * After the 0.2 s shrink, removeActor detaches the dialog from its parent, so a later show
     * needs to add it again.
     */
    public void hide() {
        addAction(sequence(
            Actions.scaleTo(0.001f, 0.001f, 0.2f),
            Actions.removeActor()
        ));
    }
}
