/*
 * An editor for building a custom square puzzle. A slider sets the grid side from 5 to 13, and the
 * side decides how many word rows are shown: 4 up to side 7, otherwise 6. Each row's word is typed
 * in or picked from NoteBookScreen, and it is stored in parallel lists of words and explanations
 * indexed by row. Save checks every shown word, builds a Puzzle from the first wordCount entries
 * and stores it through levelData. A dialog then reports success or failure.
 */
package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.MainGame;
import com.pelvivex.wordsearch.board.ConfirmDialog;
import com.pelvivex.wordsearch.data.Puzzle;

import java.util.ArrayList;
import java.util.Arrays;

public class EditorScreen extends BaseScreen {

    /**
     * This is the grid side, used as both width and height. The slider keeps it between
     * minPuzzleSize and maxPuzzleSize.
     */
    private int puzzleSize = 9;
    private int minPuzzleSize = 5;
    private int maxPuzzleSize = 13;
    /**
     * words, explanations and wordRows are parallel lists with one slot per possible row,
     * maxPuzzleSize of them. Only the first wordCount slots are shown and saved.
     */
    private ArrayList<String> words = new ArrayList<>();
    private ArrayList<String> explanations = new ArrayList<>();
    private ArrayList<WordRow> wordRows = new ArrayList<>();
    /**
     * updateWordCount recomputes this from puzzleSize before the first layout; with the default
     * side of 9 it becomes 6.
     */
    private int wordCount = 4;
    private Table wordTable = new Table();
    Table rootTable, contentTable;
    Puzzle puzzle;

    public EditorScreen(MainGame g) {
        super(g);
        puzzle = new Puzzle();
        Image image = new Image(Assets.skin.getRegion("white"));
        image.setColor(Assets.settings.getGridColor());
        image.setFillParent(true);
        stage.addActor(image);


        contentTable = new Table();
        rootTable = new Table();
        // creating size selection
        final Slider slider = new Slider(minPuzzleSize, maxPuzzleSize, 1, false, Assets.skin);
        final Label sizeLabel = new Label("Puzzle Size", Assets.skin.get("uiinfo", Label.LabelStyle.class));
        final Label valueLabel = new Label(puzzleSize + "", Assets.skin.get("uiinfo", Label.LabelStyle.class));
        sizeLabel.setFontScale(0.6f);
        valueLabel.setFontScale(0.6f);
        slider.setValue(puzzleSize);
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                puzzleSize = (int) slider.getValue();
                valueLabel.setText(puzzleSize + "");
                int oldCount = wordCount;
                // The rows are rebuilt only when the count changes. Moving from 7 to 8 takes the
                // count from 4 to 6 and rebuilds; moving from 9 to 10 keeps 6 and does not.
                updateWordCount();
                if (oldCount != wordCount) {
                    rebuildWordRows();
                }
            }
        });

        Table sizeTable = new Table();
        sizeTable.add(sizeLabel).pad(10);
        sizeTable.add(valueLabel).pad(10);
        sizeTable.add(slider).expandX().fillX().pad(10, 20, 10, 40);
        contentTable.add(sizeTable).pad(0, 20, 0, 20).expandX().fillX().row();

        // creating word and explanation rows
        for (int i = 0; i < maxPuzzleSize; i++) {
            words.add("");
            explanations.add("");
            WordRow row = new WordRow();
            wordRows.add(row);
            // This is a final copy of the loop index, so each listener writes to its own row.
            final int rowIndex = i;
            row.setWordListener(new TextField.TextFieldListener() {
                @Override
                public void keyTyped(TextField textField, char c) {
                    // keyTyped also fires for keys that leave the text unchanged. Only a real
                    // change updates the slot, and it clears the explanation, since that text was
                    // picked for the earlier word.
                    if (!textField.getText().equals(words.get(rowIndex))) {
                        words.set(rowIndex, textField.getText());
                        if (!explanations.get(rowIndex).isEmpty()) {
                            explanations.set(rowIndex, "");
                        }
                    }
                }
            });
            row.setAddListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The notebook opens over the custom word list. A chosen word fills both the
                    // word and explanation slots and sets the field text directly.
                    NoteBookScreen noteBookScreen = new NoteBookScreen(getGame(), Assets.levelData.getCustomWordList());
                    noteBookScreen.setListener(new NoteBookScreen.WordListener() {
                        @Override
                        public void onWordChosen(String word, String explanation) {
                            words.set(rowIndex, word);
                            explanations.set(rowIndex, explanation);
                            wordRows.get(rowIndex).setWord(word);
                        }
                    });
                    pushScreen(noteBookScreen);
                }
            });
        }
        // The count is computed before the first rebuild, so the table starts with the right
        // number of rows.
        this.updateWordCount();
        this.rebuildWordRows();
        contentTable.add(wordTable).expandX().fillX().row();
        //--------------creating the back button
        Button backButton = new Button(Assets.skin.get("back", Button.ButtonStyle.class));
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goBack();
            }
        });

        rootTable.add(backButton).size(128, 96).expandX().left().pad(10).row();
        rootTable.add(contentTable).top().expand().fillX();
        rootTable.setFillParent(true);
        this.stage.addActor(rootTable);

        //--------------creating the save button
        TextButton saveButton = new TextButton("Save", Assets.skin.get("flat", TextButton.TextButtonStyle.class));
        saveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Because of short-circuiting, savePuzzle runs only when the input is valid.
                // Invalid input shows the same failure dialog as a failed build.
                if (isInputValid() && savePuzzle()) {
                    showSavedMessage();
                } else {
                    showGenerationFailure();
                }
            }
        });
        // The flat button size is scaled by 1.2, which gives about 374 by 96 with 24 padding.
        contentTable.add(saveButton).size(312 * 1.2f, 80 * 1.2f).pad(20 * 1.2f).row();

    }

    /**
     * Copies the first wordCount slots into arrays and builds the puzzle from them. Any exception
     * while building or saving is caught, logged and reported as false.
     */
    private boolean savePuzzle() {
        String[] words = new String[this.wordCount];
        String[] explanations = new String[this.wordCount];
        for (int i = 0; i < wordCount; i++) {
            words[i] = this.words.get(i);
            explanations[i] = this.explanations.get(i);
        }
        try {
            Gdx.app.log("editor", "generating:" + "puzzleSize=" + puzzleSize);
            Gdx.app.log("editor", "generating:" + Arrays.toString(words));
            Gdx.app.log("editor", "generating:" + Arrays.toString(explanations));
            // The width and the height are both puzzleSize, so the grid is always square.
            Puzzle customPuzzle = new Puzzle(puzzleSize, puzzleSize, words, explanations);
            Assets.levelData.saveCurrentPuzzle(customPuzzle);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    private void showGenerationFailure() {
        final ConfirmDialog confirmDialog = new ConfirmDialog("Puzzle Generating failed.");
        float stageWidth = stage.getWidth();
        float stageHeight = stage.getHeight();
        confirmDialog.setBounds(stageWidth * 0.1f, stageHeight * 0.1f, stageWidth * 0.8f, stageHeight * 0.8f);
        stage.addActor(confirmDialog);
        confirmDialog.animateIn(stageWidth * 0.5f, stageHeight * 0.5f, stageWidth * 0.5f, stageHeight * 0.5f);
        // The dialog closes on either answer; nothing else happens.
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean ok) {
                confirmDialog.hide();
            }
        });
    }

    private void showSavedMessage() {
        final ConfirmDialog confirmDialog = new ConfirmDialog("Puzzle is saved.");
        float stageWidth = stage.getWidth();
        float stageHeight = stage.getHeight();
        confirmDialog.setBounds(stageWidth * 0.1f, stageHeight * 0.1f, stageWidth * 0.8f, stageHeight * 0.8f);
        stage.addActor(confirmDialog);
        confirmDialog.animateIn(stageWidth * 0.5f, stageHeight * 0.5f, stageWidth * 0.5f, stageHeight * 0.5f);
        // This matches the failure dialog except for its message.
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean ok) {
                confirmDialog.hide();
            }
        });
    }

    /**
     * Each shown word must be non-empty and fit across the grid. At side 7, an 8-letter word
     * fails.
     */
    private boolean isInputValid() {
        for (int i = 0; i < wordCount; i++) {
            if (words.get(i).isEmpty() || words.get(i).length() > puzzleSize) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sides 5 to 7 give 4 words; sides 8 to 13 give 6.
     */
    private void updateWordCount() {
        if (puzzleSize <= 7) {
            this.wordCount = 4;
        } else {
            this.wordCount = 6;
        }
    }

    private void rebuildWordRows() {
        // clearChildren removes only the cells; the row objects stay in wordRows with their text.
        // invalidateHierarchy makes the parent tables lay out again.
        wordTable.clearChildren();
        for (int i = 0; i < wordCount; i++) {
            wordTable.add(wordRows.get(i)).pad(0, 20, 0, 20).expandX().fillX().row();
        }
        wordTable.invalidateHierarchy();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * One editor row holding a label, a word field and an add button. The screen attaches its
     * listeners through the setters.
     */
    static class WordRow extends Table {
        Label wordLabel, explanationLabel;
        ImageButton addButton;
        TextField wordField, explanationField;

        public WordRow() {

            wordLabel = new Label("Word", Assets.skin.get("uiinfo", Label.LabelStyle.class));
            explanationLabel = new Label("Explanation", Assets.skin.get("uiinfo", Label.LabelStyle.class));
            wordField = new TextField("", Assets.skin);
            explanationField = new TextField("", Assets.skin);
            addButton = new ImageButton(Assets.skin.get("round-add-ext", ImageButton.ImageButtonStyle.class));
            add(wordLabel).width(60 * 3).pad(5);
            add(wordField).height(80).expandX().fillX().pad(5);
            add(addButton).size(96).pad(5);
            row();
            wordLabel.setFontScale(0.6f);
            explanationLabel.setFontScale(0.6f);
        }

        public void setAddListener(ClickListener listener) {
            this.addButton.addListener(listener);
        }

        public void setWordListener(TextField.TextFieldListener listener) {
            this.wordField.setTextFieldListener(listener);
        }

        public void setWord(String word) {
            // setText does not call the TextFieldListener, so an explanation picked from the
            // notebook is not cleared.
            wordField.setText(word);
        }
    }
}
