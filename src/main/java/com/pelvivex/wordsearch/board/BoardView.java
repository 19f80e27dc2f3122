/*
 * Draws a puzzle's letter grid as a scene2d table and turns a finger drag from one cell to another
 * into a selection, which is checked against the puzzle's unfound target words. A single drag
 * listener snaps touches to cells and draws a rotated highlight image from the start cell to the
 * current cell. On release it either lights the matched word's letters, keeps the highlight and
 * notifies the BoardListener, or removes the highlight. The Puzzle holds found words, elapsed
 * seconds and completion, which this view reads and writes, and act advances the timer until input
 * is locked. Overlays show a timed message balloon, a sliding note panel with a word's explanation
 * and an add-to-note-book dialog, and a congratulations panel whose letters fly out of board
 * cells.
 */
package com.pelvivex.wordsearch.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.data.PlacedWord;
import com.pelvivex.wordsearch.data.Puzzle;
import com.pelvivex.wordsearch.data.WordEntry;

/**
 * BoardView displays the word search puzzle board and manages user interactions.
 * This actor handles touch-based drag selection of letters, word validation,
 * visual feedback (line between selected letters, animations), timer display,
 * and note book panel for viewing explanations of found words.
 */
public class BoardView extends Table {
    Puzzle puzzle;
    int rows;
    int columns;
    /**
     * Indexed [column][row], with row 0 the top row because the table adds rows from the top down;
     * every coordinate pair in this class passes the column first.
     */
    Label[][] cells;
    Table headerBar = new Table();
    Table selectionTable = new Table();
    Label selectionLabel;
    Image selectionCircle;
    Image[] lines;
    int lineIndex = 0;
    float cellWidth = 32;
    float cellHeight = 32;
    /**
     * Running total of frame time; seconds is its whole part, and it is saved to the puzzle and
     * reported only when that part grows.
     */
    float elapsedFloat = 0;
    int seconds = 0;
    /**
     * Set by lockInput and cleared only by reset; while set, act stops counting time but the
     * actors still animate.
     */
    boolean paused = false;

    Table notePanel = new Table();
    ScrollPane scrollPane;
    Label detailLabel;
    Label wordLabel;

    private BoardListener listener;

    Label[] congratsLetters;
    Table congratsTable = new Table();
    Table bonusTable;
    Label messageLabel;
    private DragListener dragListener;
    Label bonusLabel;
    /**
     * Shared by the grid letters and the congratulation letters, so both sets render at the same
     * size.
     */
    private float fontScale;

    /**
     * Callbacks to the owner of the board; each call site checks for null, so events fired before
     * setListener are skipped.
     */
    public interface BoardListener {
        void onWordFound(PlacedWord word);
        void onTimeChanged(String timeText);
        void onStateChanged(boolean completed);
    }

    /**
     * Creates a new BoardView for the specified puzzle.
     * Initializes the grid of letter cells, drag listeners for touch input,
     * notification panels, and all visual elements.
     *
     * @param puzzle the Puzzle containing grid data and targets
     */
    public BoardView(Puzzle puzzle) {
        this.puzzle = puzzle;
        setBackground(new NinePatchDrawable(Assets.skin.getPatch("board-background")));
        Image headerBG = new Image(Assets.skin.getRegion("white"));
        headerBG.setColor(Assets.settings.getPrimaryColor());
        headerBG.setFillParent(true);
        headerBar.addActor(headerBG);
        selectionLabel = new Label("", Assets.skin.get("letter", Label.LabelStyle.class));
        selectionLabel.setAlignment(Align.center, Align.center);
        selectionTable.add(selectionLabel).align(Align.center).expand().fill();

        columns = puzzle.getWidth();
        rows = puzzle.getHeight();

        // Ratios of the real screen to the virtual screen size in Assets; cellHeight below is
        // chosen so that cellHeight * scrH equals cellWidth * scrW.
        float scrW = (float) Gdx.graphics.getWidth() / Assets.screenWidth;
        float scrH = (float) Gdx.graphics.getHeight() / Assets.screenHeight;
        // Font scale depends on the number of columns, then multiplied by 0.8
        if (columns <= 5) {
            fontScale = 1.5f;
        } else if (columns > 9) {
            fontScale = 0.8f;
        } else {
            fontScale = 1.2f;
        }
        cells = new Label[columns][rows];
        // Example: 7 columns gives 1.2 from the branch above and 0.96 after this step; 12 columns
        // gives 0.8, then 0.64.
        fontScale = fontScale * 0.8f;
        // Example: with a screenWidth of 480 and 10 columns, each cell is (480 - 80) / 10 = 40
        // wide.
        cellWidth = (Assets.screenWidth - 80f) / puzzle.getWidth();
        cellHeight = cellWidth * scrW / scrH;
        // Taller-than-wide grids shrink the cell height by width / height; for example, 8 columns
        // by 10 rows scales it by 0.8.
        if (puzzle.getHeight() > puzzle.getWidth()) {
            cellHeight = cellHeight * puzzle.getWidth() / puzzle.getHeight();
        }
        selectionCircle = new Image(Assets.skin.getRegion("circle-big"));
        selectionCircle.setSize(cellWidth, cellHeight);
        // Holds one line per target plus one spare for the drag in progress. lineIndex grows when a
        // word is found and goes back to 0 on reset, so lines[lineIndex] is always the next unused
        // image.
        lines = new Image[puzzle.getTargets().size() + 1];
        // Each image takes the current hue before the hue advances, so consecutive found words get
        // different colors; the reset afterwards leaves the shared settings at the hue they
        // started from.
        for (int i = 0; i < lines.length; i++) {
            lines[i] = new Image(Assets.skin.getPatch("circleline64"));
            lines[i].setColor(Assets.settings.getCurrentHue());
            Assets.settings.advanceHue();
        }
        Assets.settings.resetHue();
        // A thin colored strip across all columns; positionSelection places the selected-letters
        // label relative to it.
        add(headerBar).expandX().fillX().height(10).colspan(columns).row();
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                // The array is filled [x][y] while the table receives labels row by row, so the
                // two orders differ but refer to the same actors.
                Label cell = new Label(puzzle.getLetter(x, y), Assets.skin.get("letter-dark", Label.LabelStyle.class));
                cell.setAlignment(Align.center, Align.center);
                cell.setFontScale(fontScale);
                cells[x][y] = cell;
                add(cell).size(cellWidth, cellHeight).pad(0);
            }
            row();
        }

        // Setup drag listener for continuous letter tracking
        // Automatically snaps to grid lines and validates selections against target words
        dragListener = new DragListener() {
            // Start and current cell of the selection in progress; touchDown sets both pairs to
            // the touched cell, and drag moves only the current pair.
            private int startCol=0;
            private int startRow=0;
            private int curRow;
            private int curCol;
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                super.drag(event, x, y, pointer);
                // Auto-snap to grid: find which cell the pointer is over; off the cells the last
                // cell stays
                int rowUnderFinger=curRow;
                int colUnderFinger=curCol;
                // One vector serves every cell, reset to the pointer position before each
                // conversion because parentToLocalCoordinates changes it in place.
                Vector2 cellPoint = new Vector2();

                for (int r = 0; r < rows; r++) {
                    for (int c = 0; c < columns; c++) {
                        Label cell = cells[c][r];
                        // Convert finger coordinates to the cell's coordinate space
                        cellPoint.set(x, y);
                        cells[c][r].parentToLocalCoordinates(cellPoint);
                        // With touchable set to true, hit ignores cells that are not touchable;
                        // the break leaves only the column loop, so later rows are still scanned.
                        if (cell.hit(cellPoint.x, cellPoint.y, true) != null) {
                            rowUnderFinger = r;
                            colUnderFinger = c;
                            break;
                        }
                    }
                }
                // If we've moved to a new cell, draw the line
                if (colUnderFinger!=startCol||rowUnderFinger!=startRow) {
                    // The circle marks a lone start cell; once the selection covers two cells, the
                    // line image replaces it.
                    selectionCircle.remove();
                    addActor(lines[lineIndex]);
                    // Calculate line position and rotation from start to end cell
                    float startX = cells[startCol][startRow].getX();
                    float startY = cells[startCol][startRow].getY();
                    float endX = cells[colUnderFinger][rowUnderFinger].getX();
                    float endY = cells[colUnderFinger][rowUnderFinger].getY();

                    // Length covers both cells fully: the offset between the two cells' origins
                    // plus one cell on each axis. Example with 40 by 40 cells three columns apart:
                    // sqrt((120 + 40)^2 + 40^2), about 164.9.
                    float lineLength =(float) Math.sqrt(((Math.abs(startX - endX) + cellWidth) *
                            (Math.abs(startX - endX) + cellWidth) + (Math.abs(startY - endY) + cellHeight) *
                            (Math.abs(startY - endY) + cellHeight)));
                    // When the label has the cell size, px works out to startX and py - cellHeight
                    // / 2 below to startY, so the unrotated image starts at the start cell's
                    // corner; the origin set next is that cell's center, which the rotation pivots
                    // on.
                    float px = cells[startCol][startRow].getWidth() / 2 + startX - cellWidth / 2;
                    float py = cells[startCol][startRow].getHeight() / 2 + startY;
                    // The vertical offset is rescaled into column units, and this angle only picks
                    // the thickness: a horizontal line is cellHeight thick, a vertical one
                    // cellWidth, and diagonals fall between.
                    float angle = MathUtils.atan2((endY - startY) / cellHeight * cellWidth , endX - startX);
                    lines[lineIndex].setOrigin(cellWidth / 2, cellHeight / 2);
                    float lineWidth = cellHeight + (cellWidth - cellHeight) * Math.abs(MathUtils.sin(angle)) ;
                    // Calculate line dimensions accounting for rotation
                    lines[lineIndex].setBounds(px , py - cellHeight / 2, lineLength, lineWidth);
                    // The drawn rotation uses the raw position offsets, so the image points at the
                    // end cell's position even when cells are not square.
                    float angle2 = MathUtils.atan2((endY - startY) , endX - startX); // in radians
                    lines[lineIndex].setRotation(angle2*180/MathUtils.PI);
                    Gdx.app.log("line","w=" + cellWidth + "h=" + cellHeight + "l=" + lineWidth + "length=" + lineLength +
                            "angle=" + angle*180/MathUtils.PI);
                    // Shakes only on entering a new cell, not on every drag event over the same
                    // one.
                    if (colUnderFinger != curCol || rowUnderFinger != curRow)
                        shakeActor(cells[colUnderFinger][rowUnderFinger]);
                    curCol = colUnderFinger;
                    curRow = rowUnderFinger;
                    // The label is refreshed for any end cell, but updateSelection changes its
                    // text only for straight lines.
                    updateSelection(startCol, startRow, curCol, curRow);
                } else {
                    // Back on the start cell: the selection is that cell alone again
                    lines[lineIndex].remove();
                    curCol = startCol;
                    curRow = startRow;
                    updateSelection(startCol, startRow, curCol, curRow);
                }
            }

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                super.dragStart(event, x, y, pointer);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
                selectionCircle.remove();
                Gdx.app.log("touch","drag stop");
                // Both equal the start when the finger never left the first cell, because
                // touchDown sets them to the same cell, or came back to it.
                if (curCol == startCol && curRow == startRow) {
                    // Start cell with no movement - clear the line
                    lines[lineIndex].remove();
                } else {
                    // Validate word selection - check if drag matches any unfound target
                    for (PlacedWord word : puzzle.getTargets()) {
                        if (word.isFound()) continue;
                        if (word.matchesCoordinates(startCol, curCol, startRow, curRow) ) {
                            // The listener hears of the word before setFound runs below, so inside
                            // the callback word.isFound() is still false.
                            if (listener != null) listener.onWordFound(word);
                            // Highlight the letters of the found word
                            int wordSize=word.getWord().length();
                            // Per-letter step along each axis: a five-letter word from column 2 to
                            // column 6 gives cs = 4 / 4 = 1, and staying on one row gives rs = 0.
                            // The integer division expects the end cell to lie exactly wordSize -
                            // 1 steps away.
                            int cs=(curCol - startCol)/(wordSize-1);
                            int rs=(curRow - startRow)/(wordSize-1);

                            for(int i=0;i<wordSize;i++){
                                    // The lit style plus toFront draws each letter above the line
                                    // images, which were added as later children.
                                    cells[startCol+i*cs][startRow+i*rs].setStyle(Assets.skin.get("letter", Label.LabelStyle.class));
                                    cells[startCol+i*cs][startRow+i*rs].toFront();
                            }
                            word.setFound(true);
                            // Completion is tested after setFound so the word just found counts;
                            // completion stops the timer, plays the congratulations and reports
                            // true.
                            if (puzzle.isComplete()) {
                                lockInput();
                                showCongratulations();
                                if (listener != null) listener.onStateChanged(true);
                            }
                            // Advancing keeps this word's line on the board, and the next drag
                            // draws with the next image.
                            lineIndex++;
                            hideSelection();
                            if(word.hasExplanation()){
                                String desc=word.getExplanation();
                                // Explanations longer than 50 characters are cut to their first 50
                                // plus "..." for the balloon; showWordDetail shows the full text.
                                desc=desc.length()>50?desc.substring(0,50)+"...":desc;
                                showMessage(word.getWord()+"\n"+ desc );
                            }else
                                   showMessage(word.getWord());

                            // Returning here skips the no-match cleanup below, which would
                            // otherwise remove the line just kept.
                            return;
                        }
                    }
                    // No matching word found
                    lines[lineIndex].remove();
                    hideSelection();
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Start selection: snap to the cell under the finger when touched
                if (!isDragging()) {
                    int rowUnderFinger=-1;
                    int colUnderFinger=-1;
                    Vector2 cellPoint = new Vector2();

                    for (int r = 0; r < rows; r++) {
                        for (int c = 0; c < columns; c++) {
                            Label cell = cells[c][r];
                            // Convert touch coordinates to cell's local coordinate space
                            cellPoint.set(x, y);
                            cells[c][r].parentToLocalCoordinates(cellPoint);
                            if (cell.hit(cellPoint.x, cellPoint.y, true) != null) {
                                rowUnderFinger = r;
                                colUnderFinger = c;
                                break;
                            }
                        }
                    }
                    // A touch off the cells starts no selection
                    if (colUnderFinger < 0) return false;
                    startCol = colUnderFinger; curCol = colUnderFinger;
                    startRow = rowUnderFinger; curRow = rowUnderFinger;
                    Actor touchedCell = cells[startCol][startRow];
                    // The circle takes whatever hue the settings hold now, sized to one cell and
                    // centered on the touched cell.
                    selectionCircle.setColor(Assets.settings.getCurrentHue());
                    selectionCircle.setPosition(touchedCell.getX() + touchedCell.getWidth() / 2 - cellWidth / 2,
                            touchedCell.getY() + touchedCell.getHeight() / 2 - cellHeight/2);
                    addActor(selectionCircle);
                    shakeActor(touchedCell);
                    // Copies the header bar's current bounds, so it depends on the bar having been
                    // laid out.
                    positionSelection();
                    updateSelection(startCol,startRow, curCol, curRow);
                }
                // super records the press so that later movement of this pointer is tracked as a
                // drag.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // A release without any drag still has the circle and the single-letter label
                // showing; both are cleared here.
                if (!isDragging()) {
                    selectionCircle.remove();
                    hideSelection();
                }
            }
        };
        // A tap square this small makes almost any movement count as a drag.
        dragListener.setTapSquareSize(0.01f);
        addListener(dragListener);


        // When the puzzle is already complete, stop the timer, disable input and notify the listener;
        // otherwise show previously found words
        float fadeDelay = 1.0f;
        RunnableAction action;
        if (!puzzle.isComplete()) {
            // showFoundWords reads cell positions that the table sets during layout, so it runs
            // from a delayed action rather than inside the constructor.
            action= new RunnableAction() {
                @Override
                public void run() {
                    showFoundWords();
                }
            };
        } else {
            lockInput(); // stop the timer
            setTouchable(Touchable.disabled);
            fadeDelay = 0.05f;
            action =new RunnableAction() {
                @Override
                public void run() {
                    // The listener is still null during construction; sending this from a delayed
                    // action gives the owner time to call setListener. false means the puzzle was
                    // already complete when shown, while a completion during play reports true.
                    if (listener != null) listener.onStateChanged(false);
                }
            };
        }
        this.addAction(Actions.delay(fadeDelay, action));


        // Resumes the timer from the seconds saved in the puzzle, so 125 would display as 02:05;
        // with no listener set yet, this first report is skipped.
        elapsedFloat = seconds = puzzle.getCurrentSeconds();
        reportTime();
        messageLabel = new Label("",Assets.skin.get("ballon-blue", Label.LabelStyle.class));
        messageLabel.setBounds(100,-40,Assets.screenWidth-200,200);
        messageLabel.setWrap(true);
        // Starts fully transparent, so the balloon stays invisible until showMessage fades it in.
        messageLabel.getColor().a=0;
        Actor buddy=new Image(Assets.skin.getRegion("dog"));
        buddy.setBounds(50,-180,150,150);
        addActor(buddy);
        addActor(messageLabel);
        buildCongratsPanel();

        detailLabel = new Label("",Assets.skin.get("uiinfo", Label.LabelStyle.class));
        wordLabel = new Label("",Assets.skin.get("letter", Label.LabelStyle.class));
        detailLabel.setWrap(true);
        notePanel.pad(20);
        // The same listener goes on the detail text and on the dim background, so a tap on either
        // closes the note panel.
        ClickListener hideNoteListener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideNotePanel();
            }
        };
        detailLabel.addListener(hideNoteListener);
        Image dimBackground = new Image(Assets.skin.getRegion("white"));
        dimBackground.setColor(Assets.settings.getGridColor());
        dimBackground.setFillParent(true);
        dimBackground.setTouchable(Touchable.enabled);
        notePanel.addActor(dimBackground);
        dimBackground.addListener(hideNoteListener);
        Table table = new Table();
        Button addToNoteBook = new Button(Assets.skin.get("add", Button.ButtonStyle.class));
        table.add(wordLabel).padRight(10);
        table.add(addToNoteBook).size(48,32).expandX().left().row();
        table.add(detailLabel).colspan(2).expand().fill().row();
        // The scroll pane holds the word, the add button and the detail text; showWordDetail
        // resets its horizontal scroll each time it opens.
        scrollPane = new ScrollPane(table);
        addToNoteBook.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                final ConfirmDialog confirmDialog = new ConfirmDialog("Add the word "+wordLabel.getText()+" to Note Book?");
                confirmDialog.setBounds(getWidth()*.1f,getHeight()*.1f,getWidth()*.8f,getHeight()*.8f);
                addActor(confirmDialog);
                Vector2 v=new Vector2(0,0);
                // The button's origin, in board coordinates, is where the dialog grows from toward
                // the board's center.
                Vector2 loc=addToNoteBook.localToActorCoordinates(BoardView.this,v);
                confirmDialog.animateIn(loc.x,loc.y,getWidth()*.5f,getHeight()*.5f);
                confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean result) {
                        confirmDialog.hide();
                        if(result){
                            // The entry is built from the labels' text at confirm time, which is
                            // the word last shown by showWordDetail.
                            Assets.levelData.getCustomWordList().addWord(new WordEntry(wordLabel.getText().toString(), detailLabel.getText().toString()));
                        }
                    }
                });
            }
        });
        notePanel.add(scrollPane).expand().fill().top();
        animateBoardIn();
    }

    private void animateBoardIn() {
        // Sequential animation: each cell fades in with a slight delay based on position
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                final Actor cell = cells[x][y];
                // The delay grows with x + y, so letters appear in diagonal waves from the
                // top-left corner: cell (3, 2) waits 5 × 0.075 = 0.375 s, fades in over 0.05 s,
                // then shakes.
                cells[x][y].addAction(Actions.sequence(Actions.alpha(0f), Actions.delay((x + y) * 0.075f), Actions.fadeIn(0.05f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        shakeActor(cell);
                    }
                })));
            }
        }
    }

    /**
     * Redraws the line and lit letters of each target already found, in target order. lineIndex
     * advances once per word, so later drags use the unused images. The geometry matches the drag,
     * except that the thickness term here is scaled by 0.75.
     */
    private void showFoundWords() {
        for (PlacedWord word : puzzle.getTargets()) {
            if (!word.isFound()) continue;

            int startX = word.getStartX(), startY = word.getStartY();
            int endX = word.getEndX(), endY = word.getEndY();

            // Draw line between start and end of the word
                addActor(lines[lineIndex]);
                float startX_ = cells[startX][startY].getX();
                float startY_ = cells[startX][startY].getY();
                float endX_ = cells[endX][endY].getX();
                float endY_ = cells[endX][endY].getY();

                float lineLength = (float) Math.sqrt((Math.abs(startX_ - endX_) + cellWidth)* (Math.abs(startX_ - endX_) + cellWidth) + (Math.abs(startY_ - endY_) + cellHeight)* (Math.abs(startY_ - endY_) + cellHeight));
                float px =          cells[startX][startY].getWidth()/2+ startX_-cellWidth/2;
                float py =          cells[startX][startY].getHeight()/2+     startY_;
                float angle =  MathUtils.atan2((endY_ - startY_) /cellHeight* cellWidth, endX_ - startX_);
                Gdx.app.log("line","(" + startX_ + "," + startY_ + ")-(" + endX_ + "," + endY_ + ")");
                lines[lineIndex].setOrigin(cellWidth / 2, cellHeight / 2);
                float lineWidth=cellHeight+(cellWidth-cellHeight)* Math.abs(MathUtils.sin(angle)) * 0.75f;
                lines[lineIndex].setBounds(px,py-cellHeight/2, lineLength, lineWidth);

                float angle2 = MathUtils.atan2((endY_ - startY_)  , endX_ - startX_); // in radians
                lines[lineIndex].setRotation(angle2*180/MathUtils.PI);
                Gdx.app.log("line","w=" + cellWidth + "h=" + cellHeight + "l=" + lineWidth + "length=" + lineLength +
                         "angle=" + angle*180/MathUtils.PI);

            lineIndex++;
            int wordSize = word.getWord().length();
            int wordSpanX = word.getEndX() - word.getStartX();
            int wordSpanY = word.getEndY() - word.getStartY();
            // Example: a four-letter word from (5, 1) to (2, 4) spans -3 and 3, so each letter
            // steps -1 column and +1 row.
            int stepX = wordSpanX / (wordSize - 1);
            int stepY = wordSpanY / (wordSize - 1);

            for (int i = 0; i < wordSize; i++) {
                cells[word.getStartX() + i * stepX][word.getStartY() + i * stepY].setStyle(Assets.skin.get("letter", Label.LabelStyle.class));
                cells[word.getStartX() + i * stepX][word.getStartY() + i * stepY].toFront();
            }
        }
    }

    /**
     * Lays out fifteen letters in one row of a table that fills the board, with the bonus panel in
     * a second row spanning all fifteen columns; the whole panel stays hidden and untouchable
     * until showCongratulations.
     */
    private void buildCongratsPanel() {
        congratsLetters = new Label[15];
        for (int i = 0; i < 15; i++) {
            Label letter = new Label("CONGRATULATIONS".substring(i, i + 1), Assets.skin.get("letter-dark", Label.LabelStyle.class));
            letter.setFontScale(fontScale);
            congratsTable.add(letter).pad(1).center();
            congratsLetters[i] = letter;
        }
        congratsTable.setFillParent(true);
        addActor(congratsTable);
        congratsTable.setTouchable(Touchable.disabled);
        congratsTable.setVisible(false);

        Label congratsLabel = new Label("You can double the stars you got by watching a video AD.", Assets.skin.get("uiinfo", Label.LabelStyle.class));
        congratsLabel.setWrap(true);
        Image starIcon = new Image(Assets.skin.getDrawable("star-gold"));
        // Starts with the star rule's count; setStarCount can replace it later.
        bonusLabel = new Label("+" + Assets.levelData.getStarRule().getStars(), Assets.skin.get("uiinfo", Label.LabelStyle.class));

        Table bonusStarTable = new Table();
        bonusStarTable.add(bonusLabel).pad(5);
        bonusStarTable.add(starIcon).size(32);

        bonusLabel.setColor(Color.GOLD);
        bonusTable = new Table();
        bonusTable.add(bonusStarTable).expand().fill().pad(20,10,5,10).center().row();
        bonusTable.add(congratsLabel).expand().fill().pad(5,60,30,60).center();
        congratsTable.row();
        congratsTable.add(bonusTable).expandX().fillX().colspan(15);

    }

    private void hideSelection() {
        // positionSelection adds the label table back on the next touch.
        selectionTable.remove();
    }

    /**
     * Pads minutes and seconds to two digits: 125 seconds gives "02:05" and 59 gives "00:59".
     * Minutes are not capped, so 6000 seconds gives "100:00".
     */
    private String formatTime() {
        int mins = seconds / 60;
        int secs = seconds % 60;
        StringBuilder builder = new StringBuilder();
        if (mins == 0) builder.append("00");
        else {
            if (mins < 10) builder.append("0");
            builder.append(mins);
        }
        builder.append(":");
        if (secs == 0) builder.append("00");
        else {
            if (secs < 10) builder.append("0");
            builder.append(secs);
        }
        return builder.toString();
    }

    // Subtle shake animation for cells
    private void shakeActor(Actor target) {
        // Each group of four moves ends where it began, with amplitudes of 5, 3.75 and 2.5 units.
        // The last group has three moves of 1.25, and the final moveTo returns the actor to the
        // position it had when this shake started.
        float originalX = target.getX();
        float originalY = target.getY();
        float translation = 5;
        float duration = 0.025f;
        Action action = Actions.sequence(
                Actions.moveBy(translation, 0, duration),
                Actions.moveBy(-translation, 0, duration),
                Actions.moveBy(-translation, 0, duration),
                Actions.moveBy(translation, 0, duration),

                Actions.moveBy(translation*.75f, 0, duration*.75f),
                Actions.moveBy(-translation*.75f, 0, duration*.75f),
                Actions.moveBy(-translation*.75f, 0, duration*.75f),
                Actions.moveBy(translation*.75f, 0, duration*.75f),

                Actions.moveBy(translation*.5f, 0, duration*.5f),
                Actions.moveBy(-translation*.5f, 0, duration*.5f),
                Actions.moveBy(-translation*.5f, 0, duration*.5f),
                Actions.moveBy(translation*.5f, 0, duration*.5f),

                Actions.moveBy(translation*.25f, 0, duration/4),
                Actions.moveBy(-translation*.25f, 0, duration/4),
                Actions.moveBy(-translation*.25f, 0, duration/4),

                Actions.moveTo(originalX, originalY, duration/4)

        );
        target.addAction(action);
    }

    private void positionSelection() {
        // The label table is placed 30 units above the bar's y and spans the bar's width; it is
        // added to the bar's parent, this board, outside the table's cell layout.
        selectionTable.setBounds(headerBar.getX(), headerBar.getY() + 30, headerBar.getWidth(), 80);
        headerBar.getParent().addActor(selectionTable);
    }

    private void reportTime() {
        String formatted = formatTime();
        if (listener != null) listener.onTimeChanged(formatted);
    }

    /**
     * Updates the letter display at the top showing currently selected letters.
     * Only displays letters when selection is in a straight line (horizontal, vertical, or diagonal).
     */
    private void updateSelection(int startColumn,int startRow, int endCol, int endRow) {
        if (startColumn == endCol && startRow == endRow) {
            selectionLabel.setText(puzzle.getLetter(startColumn, startRow));
            return;
        }
        int deltaX = endCol - startColumn;
        int deltaY = endRow - startRow;

        // Only horizontal, vertical and 45° diagonal selections pass; any other end cell leaves
        // the label showing the previous text. Example: (2, 3) to (5, 0) gives deltaX 3 and deltaY
        // -3, so four letters are read, stepping +1 column and -1 row.
        if (deltaX == 0 || deltaY == 0 || deltaX == deltaY || deltaX == -deltaY) {
            int steps = Math.max(Math.abs(deltaX), Math.abs(deltaY));
            int stepX = deltaX > 0 ? 1 : deltaX < 0 ? -1 : 0;
            int stepY = deltaY > 0 ? 1 : deltaY < 0 ? -1 : 0;

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < steps + 1; i++) builder.append(puzzle.getLetter(startColumn + stepX * i, startRow + stepY * i));
            selectionLabel.setText(builder.toString());
            return;
        }
    }

    @Override
    public void act(float delta) {
        // super.act runs first, so animations keep playing even while the timer is paused.
        super.act(delta);
        if (paused) return;
        elapsedFloat += delta;
        int newSeconds = (int)elapsedFloat;
        // Example: 3.98 plus a 0.05 frame gives 4.03, so seconds becomes 4 and is saved and
        // reported once; frames that stay within the same second report nothing.
        if (newSeconds > seconds) {
            seconds = newSeconds;
            puzzle.setCurrentSeconds(seconds);
            reportTime();
        }
    }

    /**
     * Shows the explanation of the first target whose word equals text, or an empty detail if none
     * does. The panel starts one board width below its resting place and slides up over one
     * second. Clipping hides it while it is outside the board, and removing the drag listener
     * stops board selection until hideNotePanel.
     */
    public void showWordDetail(String text) {
        String desc = "";
        for (PlacedWord word : puzzle.getTargets()) {
            if (word.getWord().equals(text)) {
                desc = word.getExplanation();
                break;
            }
        }
        setClip(true);
        removeListener(dragListener);
        scrollPane.setScrollX(0f);
        wordLabel.setText(text);
        detailLabel.setText(desc);
        notePanel.setBounds(getPadLeft(), getPadBottom() - getWidth(), getWidth() - getPadLeft() - getPadRight(), getHeight() - getPadTop() - getPadBottom());
        addActor(notePanel);
        notePanel.invalidateHierarchy();
        notePanel.addAction(Actions.moveTo(getPadLeft(), getPadBottom(), 1));
    }

    public int getElapsedSeconds() {
        return seconds;
    }

    public boolean isNotePanelShown() {
        // Stays true during the slide-out, until removeActor runs at the end of it.
        return notePanel.getParent() != null;
    }

    public void hideNotePanel() {
        // Slides the panel down to 1.4 board heights below the origin over one second, then turns
        // clipping off and removes the panel; the drag listener comes back immediately, before the
        // slide finishes.
        notePanel.addAction(Actions.sequence(Actions.moveTo(0, -getHeight() * 1.4f, 1), Actions.run(new Runnable() {
            @Override
            public void run() {
             setClip(false);
            }
        }), Actions.removeActor()));
        addListener(dragListener);
    }

    public void showMessage(String message) {
        messageLabel.setText(message);
        // Fades in over 0.2 s, holds for 2 s and fades out; toFront keeps the balloon above the
        // board's other children.
        messageLabel.addAction(Actions.sequence(
                Actions.fadeIn(0.2f),
                Actions.delay(2.0f),
                Actions.fadeOut(0.2f)
        ));
        messageLabel.toFront();
    }

    public void lockInput() {
        // Only the timer stops here; touch input is turned off separately with setTouchable where
        // needed.
        paused = true;
    }

    public void setListener(BoardListener listener) {
        this.listener = listener;
    }

    @Override
    public void reset() {
        // Restarts the timer from zero and clears the puzzle's progress, the lines and the lit
        // letters.
        paused = false;
        elapsedFloat = 0;
        seconds = 0;
        puzzle.resetProgress();
        // With lineIndex at 0, the next found word draws with the first line image again.
        lineIndex = 0;
        for (Image line : lines) line.remove();
        for (Label[] column : cells)
            for (Label cell : column) cell.setStyle(Assets.skin.get("letter-dark", Label.LabelStyle.class));
    }

    public void setStarCount(int starValue) {
        bonusLabel.setText("+" + starValue);
    }

    public Actor highlightLetter(int x, int y) {
        // Coordinates are column then row, as in cells; the label returned is the same one that is
        // shaken.
        Label target = cells[x][y];
        shakeActor(target);
        return target;
    }

    public void showCongratulations() {
        int totalCells = columns * rows;
        int totalLetters = 15; // "CONGRATULATIONS"
        // Pick 15 unique random positions on the board
        java.util.HashSet<Integer> selectedSlots = new java.util.HashSet<Integer>();
        // The set rejects duplicates, so the loop ends only once fifteen distinct indices are
        // drawn; it relies on the board having at least fifteen cells.
        while (selectedSlots.size() < totalLetters) {
            selectedSlots.add(MathUtils.random(0, totalCells - 1));
        }
        
        // Animate all board letters fading out
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                cells[col][row].addAction(Actions.fadeOut(1.5f));
            }
        }
        for (Actor line : lines) {
            line.addAction(Actions.fadeOut(1.5f));
        }
        selectionTable.addAction(Actions.fadeOut(1.5f));
        headerBar.addAction(Actions.fadeOut(1.5f));
        
        // Animate congratulation letters flying from random positions
        int slotIndex = 0;
        for (int pos : selectedSlots) {
            // Index to cell: with 8 columns, index 19 gives row 2 and column 3. The set's
            // iteration order decides which letter lands on which cell.
            int row = pos / columns;
            int col = pos - columns * row;
            float originalX = congratsLetters[slotIndex].getX();
            float originalY = congratsLetters[slotIndex].getY();
            // congratsTable fills the board from its origin, so a cell's board position is also a
            // position in the congratulations table. Each letter starts on its cell, the cell is
            // hidden, and the letter bounces back to its place in the word over two seconds.
            congratsLetters[slotIndex].setPosition(cells[col][row].getX(), cells[col][row].getY());
            cells[col][row].setVisible(false);
            congratsLetters[slotIndex].addAction(
                Actions.moveTo(originalX, originalY, 2f, Interpolation.bounceOut)
            );
            slotIndex++;
        }
        
        // Show congrats table and bonus panel
        congratsTable.setVisible(true);
        // Touch is turned off for the whole board, and the bonus panel is made transparent before
        // fading in over one second.
        setTouchable(Touchable.disabled);
        bonusTable.setColor(1f, 1f, 1f, 0f);
        bonusTable.addAction(Actions.fadeIn(1.0f));
    }

}
