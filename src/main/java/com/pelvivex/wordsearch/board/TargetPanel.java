/*
 * Shows a puzzle's target words in a table of up to three rows, next to a hint button with a cost
 * of 50 stars. Tapping a word or the hint button calls the TargetListener. Found words are struck
 * through with a thin coloured bar laid over their label. Each label is kept in a map keyed by its
 * word so that `markFound` can find it later. One second after the panel is built, words the
 * puzzle already marks as found are struck through.
 */
package com.pelvivex.wordsearch.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.data.PlacedWord;
import com.pelvivex.wordsearch.data.Puzzle;

import java.util.ArrayList;
import java.util.HashMap;

public class TargetPanel extends Table {
    private Puzzle puzzle;

    public interface TargetListener { void onWordTapped(String word); void onHint(); }

    /**
     * Keyed by the word text. If two targets share a word, the later label replaces the earlier
     * one, and only that label can be struck through.
     */
    HashMap<String, Label> labelsByWord= new HashMap<>();
    Table wordsTable= new Table();
    private TargetListener listener;

    public TargetPanel(Puzzle puzzle) {
        this.puzzle = puzzle;
        ArrayList<PlacedWord> targets = puzzle.getTargets();

        // words are laid out column by column over three rows
        int rowsPerCol= MathUtils.ceil((float)targets.size()/3);
        wordsTable= new Table();
        for(int i=0;i<3;i++) {
            for (int j=0;j<rowsPerCol;j++) {
                // Each pass of the outer loop fills one table row with rowsPerCol consecutive
                // words. With 7 targets, rowsPerCol is 3, so the rows hold words 0–2, 3–5 and 6.
                int pos=i*rowsPerCol+j;
                if (pos>=targets.size()) break;
                final String word = targets.get(pos).getWord();
                Label w = new Label(word, Assets.skin.get("target", Label.LabelStyle.class));
                // Three or more words per row, which means 7 or more targets, get a smaller font.
                if (rowsPerCol>=3) {
                    w.setFontScale(0.7f);
                }
                labelsByWord.put(word, w);
                w.setAlignment(Align.center, Align.center);
                wordsTable.add(w).expandX().fillX().pad(5,10,5,10);
                w.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent ev, float x, float y) {
                        if (listener != null) listener.onWordTapped(word);
                    }
                });
            }
            wordsTable.row();
        }

        Button hint = new Button( Assets.skin.get("help-square", Button.ButtonStyle.class)   );
        Table hintT= new Table();
        // The price text is fixed at "50".
        Label coinLabel= new Label("50", Assets.skin);
        Image coinSymbol = new Image(Assets.skin.getDrawable("star-gold"));
        hintT.add(hint).size(100).colspan(2).row();
        hintT.add(coinLabel).expandX().right().height(20f);
        hintT.add(coinSymbol).expandX().left().size(20);
        hint.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener!=null) listener.onHint();
            }
        });
        add(wordsTable).expand();
        add(hintT).size(100,120).pad(10);

        // strike out already found words after a short delay
        addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                revealFoundWords();
            }
        })));

    }

    private void revealFoundWords() {
        for (PlacedWord pw:puzzle.getTargets()) {
            if (pw.isFound()) {
                markFound(pw.getWord());
            }
        }
    }

    /**
     * w must be a key in labelsByWord, because the label's bounds are read directly. The bar is as
     * wide as the label, 8 units tall, and centred vertically on it. Bounds are taken at call
     * time. Each strike takes the current hue and then advances it, so successive found words get
     * different colours.
     */
    public void markFound(final String w) {
        // thin line drawn across the middle of the word's label
        Image line= new Image(Assets.skin.getRegion("white"));
        line.setColor(Assets.settings.getCurrentHue());
        Assets.settings.advanceHue();
        Actor label = labelsByWord.get(w);
        line.setBounds(label.getX(), label.getY()+label.getHeight()/2-4, label.getWidth(), 8f);
        // Added to wordsTable as a loose actor, so it shares the label's coordinate space and
        // takes no table cell.
        wordsTable.addActor(line);
        Gdx.app.log("target", "found:"+w);
        // With touch disabled the bar does not catch taps, so the label under it still receives
        // word taps.
        line.setTouchable( Touchable.disabled );
    }
    public void setListener(TargetListener l) { this.listener = l; }
    }
