/*
 * One row of a word list: the word with a familiarity checkbox below it, a shortened explanation,
 * a delete button and a next button. Everything sits on a coloured background. The two buttons
 * forward their entry to an EntryListener set with `setListener`, and a click is ignored while
 * none is set.
 */
package com.pelvivex.wordsearch.board;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.data.WordEntry;
import com.pelvivex.wordsearch.data.WordList;

public class EntryRow extends Table {


    public interface EntryListener {
        void onDelete(WordEntry en);
        void onNext(WordEntry en);
    }

    /**
     * Package-visible, so other classes in this package can read or replace it directly.
     */
    EntryListener listener;

    public EntryRow(WordList wl, final WordEntry entry) {
        String w = entry.getWord();
        String expl = entry.getExplanation();

        // Explanations longer than 80 characters are cut to their first 80 plus "...", so a
        // 100-character text shows as 83 characters.
        if (expl.length() > 80) {
            expl = expl.substring(0, 80) + "...";
        }
        Image back = new Image(Assets.skin.getRegion("white"));

        back.setColor(Assets.settings.getLetterColor());
        back.setFillParent(true);
        // The background is added with addActor rather than as a cell, so it takes no table cell
        // and just covers the whole row. Because it is added before any cell, it is drawn behind
        // the labels and buttons.
        addActor(back);

        Label explLabel= new Label(expl, Assets.skin.get("uiinfo", Label.LabelStyle.class));
        Label wLabel= new Label(w, Assets.skin.get("letter", Label.LabelStyle.class));
        wLabel.setAlignment(Align.center,Align.center);
        CheckBox cbox = new CheckBox("", Assets.skin.get("radio", CheckBox.CheckBoxStyle.class));
        // The box only shows the entry's current familiar flag when the row is built.
        cbox.setChecked(entry.isFamiliar());
        ImageButton but = new ImageButton(Assets.skin.get( "round-delete",
            ImageButton.ImageButtonStyle.class));
        ImageButton next = new ImageButton(Assets.skin.get("round-next", ImageButton.ImageButtonStyle.class));
        but.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener is copied into a local first, so the null check and the call use
                // the same reference.
                EntryListener l = listener;
                if (l != null) l.onDelete(entry);
            }
        });
        next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EntryListener l = listener;
                if (l != null) l.onNext(entry);
            }
        });

        explLabel.setFontScale(0.6f);
        wLabel.setFontScale(0.5f);
        explLabel.setWrap(true);
        wLabel.setWrap(true);
        Table forWord=new Table();
        forWord.add(wLabel).expandX().fillX().row();
        forWord.add(cbox).size(40f).row();
        // The fixed widths add up to 140 + 400 + 64 + 64 plus 16 padding on each side of every
        // cell, so the row's preferred width does not depend on the word or explanation length.
        add(forWord).width(140f).pad(16f);
        add(explLabel).pad(16f).width(400f);
        add( but).size(64f).pad(16f);
        add( next).size(64f).pad(16f);
    }

    public void setListener(EntryListener l) { this.listener = l; }
}
