/*
 * Shows a vertically scrolling two-column grid of buttons, one per entry in a WordList, under a
 * header with a back button and a centred title. Tapping a word passes its text and explanation to
 * the registered WordListener, if there is one, and then leaves via goBack. The back button leaves
 * without any callback.
 */
package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.MainGame;
import com.pelvivex.wordsearch.data.WordEntry;
import com.pelvivex.wordsearch.data.WordList;

public class NoteBookScreen extends BaseScreen {
    private Table wordTable;
    /**
     * Receives the chosen word together with its explanation text.
     */
    public interface WordListener {
        void onWordChosen(String word, String explain);
    }

    public NoteBookScreen(MainGame game, WordList wordList) {
        super(game);
        Image background = new Image(Assets.skin.getRegion("white"));
        background.setColor(Assets.settings.getGridColor());
        background.setFillParent(true);
        stage.addActor(background);
        Table main = new Table();
        main.setFillParent(true);
        stage.addActor(main);
        // header
        Button backBtn = new Button(Assets.skin.get("back", Button.ButtonStyle.class));
        Label titleLabel = new Label("Note Book",
                Assets.skin.get("letter", Label.LabelStyle.class));
        Table hdTable = new Table();
        hdTable.add(backBtn).size(128.0f, 96).expandX().left().pad(10.0f);
        // The title fills the whole header and ignores touch, so it stays centred across the full
        // width while clicks still reach the back button beneath it.
        titleLabel.setFillParent(true);
        titleLabel.setTouchable(Touchable.disabled);
        titleLabel.setAlignment(Align.center, Align.center);
        hdTable.addActor(titleLabel);
        main.add(hdTable).expandX().fillX().row();
        // word array
        wordTable = new Table();
        wordTable.pad(24.0f);
        backBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goBack();
            }
        });
        // The buttons are added before the table is wrapped in the scroll pane.
        populateWords(wordList);
        ScrollPane scrollPane = new ScrollPane(wordTable);
        scrollPane.setScrollbarsVisible(false);
        // Horizontal scrolling is disabled, leaving only vertical scrolling, and the scrollbars
        // are hidden.
        scrollPane.setScrollingDisabled(true, false);
        main.add(scrollPane).expand().fill();
    }

    private void populateWords(WordList wordList) {
        // A row break follows each odd index, so five words give rows of 2, 2 and 1; uniform()
        // makes every cell the same size.
        final int wordCnt = wordList.getCount();
        for (int i = 0; i < wordCnt; i++) {
            final WordEntry entry = wordList.getWord(i);
            TextButton btn = new TextButton(entry.getWord(),
                    Assets.skin.get("flat-small", TextButton.TextButtonStyle.class));
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The listener is optional; goBack runs either way.
                    if (listener != null) {
                        listener.onWordChosen(entry.getWord(), entry.getExplanation());
                    }
                    goBack();
                }
            });
            wordTable.add(btn).expandX().fillX().uniform().pad(16.0f);
            if (i % 2 == 1) {
                wordTable.row();
            }
        }
    }

    public void setListener(WordListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called; word taps check it before calling back.
     */
    WordListener listener;
}
