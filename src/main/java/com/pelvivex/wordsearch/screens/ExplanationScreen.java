/*
 * Shows one word entry and its explanation, locked, in a panel that scrolls vertically. The edit
 * button switches between editing and confirming. Its mode is stored as a Boolean in the button's
 * userObject, where true means the next click starts editing. On confirm, if the word or the
 * explanation text changed, both are written into the entry, the screen goes back, and then the
 * runnable passed in is run. If nothing changed, the fields just lock again.
 */
package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.MainGame;
import com.pelvivex.wordsearch.data.WordEntry;

public class ExplanationScreen extends BaseScreen {
    private Table contentTable;
    private Button editButton;
    private TextArea explanationArea;
    private TextField wordField;

    public ExplanationScreen(MainGame g, final WordEntry entry, final Runnable runnable) {
        super(g);
        Image image = new Image(Assets.skin.getRegion("white"));
        image.setColor(Assets.settings.getGridColor());
        image.setFillParent(true);
        stage.addActor(image);

        Table mainTable = new Table();
        mainTable.setFillParent(true);
        stage.addActor(mainTable);

        //-----top bar
        Button backButton = new Button(Assets.skin.get("back", Button.ButtonStyle.class));
        Label title = new Label("Explanation", Assets.skin.get("letter", Label.LabelStyle.class));
        Table topTable = new Table();
        topTable.add(backButton).size(128, 96).expandX().left().pad(10);
        // The title fills the top bar and is centred over it. With touch disabled, taps pass
        // through it to the back and edit buttons.
        title.setFillParent(true);

        title.setTouchable(Touchable.disabled);
        title.setAlignment(Align.center, Align.center);
        topTable.addActor(title);

        editButton = new ImageButton(Assets.skin.get("round-edit-ext", ImageButton.ImageButtonStyle.class));
        // true means the next click unlocks the fields and shows the confirm style.
        editButton.setUserObject(true);
        topTable.add(editButton).expandX().size(96).right().pad(10);
        editButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Boolean isEdit = (Boolean) editButton.getUserObject();
                if (isEdit) {
                    explanationArea.setDisabled(false);
                    wordField.setDisabled(false);
                    editButton.setStyle(Assets.skin.get("round-yes-ext", ImageButton.ImageButtonStyle.class));
                } else {
                    editButton.setStyle(Assets.skin.get("round-edit-ext", ImageButton.ImageButtonStyle.class));
                    explanationArea.setDisabled(true);
                    wordField.setDisabled(true);
                    Gdx.app.log("explaingscreen", "yes:clicked:"+explanationArea.getText());
                    // save and refresh
                    String oldExp = entry.getExplanation();
                    String oldWord = entry.getWord();
                    // Only a change to either field saves. Otherwise the screen stays open with
                    // the fields locked again.
                    if (!oldExp.equals(explanationArea.getText()) || !oldWord.equals(wordField.getText())) {
                        Gdx.app.log("explaingscreen", "we are back");
                        entry.setExplanation(explanationArea.getText());
                        entry.setWord(wordField.getText());
                        // The screen goes back first, and the runnable passed in is called after.
                        goBack();
                        runnable.run();
                    }
                }
                // The flag flips after both branches, so each click alternates between the two
                // modes.
                editButton.setUserObject(!isEdit);
            }
        });
        mainTable.add(topTable).expandX().fillX().row();
        contentTable = new Table();
        contentTable.pad(24);
        explanationArea = new TextArea(entry.getExplanation(), Assets.skin.get("explain", TextField.TextFieldStyle.class));
        wordField = new TextField(entry.getWord(), Assets.skin.get("large", TextField.TextFieldStyle.class));
        explanationArea.setDisabled(true);
        wordField.setDisabled(true);

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goBack();
            }
        });
        // This replaces the padding of 24 set above, so the panel uses 40.
        contentTable.pad(40);
        Image contentBackground = new Image(Assets.skin.getRegion("white"));
        contentBackground.setColor(Assets.settings.getAccentColor());
        contentBackground.setFillParent(true);
        // The touchable tinted background takes taps that land in the panel's gaps between its
        // children.
        contentBackground.setTouchable(Touchable.enabled);
        contentTable.addActor(contentBackground);

        contentTable.add(wordField).expandX().fillX().left().row();
        contentTable.add(explanationArea).top().expand().fill().row();

        ScrollPane scrollPane = new ScrollPane(contentTable);
        scrollPane.setScrollbarsVisible(false);
        // Horizontal scrolling is turned off, so the panel scrolls only vertically.
        scrollPane.setScrollingDisabled(true, false);

        mainTable.add(scrollPane).expand().fill();
    }

}
