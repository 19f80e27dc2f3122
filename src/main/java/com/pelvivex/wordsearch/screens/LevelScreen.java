/*
 * Runs one word-search level: it builds a tinted background, a header bar, the board and a panel
 * of target words, and wires their listeners together. The board reports elapsed time to the
 * header and found words to the target panel. When the board reports a state change, the screen
 * fades out the target panel and fades in buttons for the next level, replay and rating, plus a
 * video reward on a finished level. Hints spend stars and float a star-change indicator over the
 * hinted letter. Puzzle progress is written to Assets.levelData when the screen is hidden or
 * paused, unless it was already saved and no word has been found since.
 */
package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.MainGame;
import com.pelvivex.wordsearch.AdCallback;
import com.pelvivex.wordsearch.board.BoardView;
import com.pelvivex.wordsearch.board.ConfirmDialog;
import com.pelvivex.wordsearch.board.HeaderBar;
import com.pelvivex.wordsearch.board.TargetPanel;
import com.pelvivex.wordsearch.data.LevelConfig;
import com.pelvivex.wordsearch.data.PlacedWord;
import com.pelvivex.wordsearch.data.Puzzle;

public class LevelScreen extends BaseScreen {
    HeaderBar hud;
    Puzzle level = null;
    /**
     * True when the screen was opened from the replay button; on completion it selects the partial
     * star award instead of the full one, both for the board and in the video reward message.
     */
    private boolean resetMode = false;
    /**
     * Built once in initStarInfo and reused by every showStarChange call, which re-adds it to the
     * stage; its animation removes it again at the end.
     */
    private Table starTable;
    private Label starLabel;
    /**
     * Cleared on each found word and set by saveProgress; hide and pause save only while it is
     * false. It starts false, so the first hide or pause always saves.
     */
    private boolean progressSaved = false;

    /**
     * Opens the level in normal mode (reset false), so finishing it awards the full stars.
     */
    public LevelScreen(final MainGame game, Puzzle puzzle, final int levelIndex) {
        this(game, puzzle, levelIndex, false);
    }

    public LevelScreen(final MainGame game,
                       Puzzle puzzle,
                       final int levelIndex,
                       boolean reset) {
        super(game,  Assets.screenWidth,  Assets.screenHeight);
        resetMode = reset;
        level = puzzle;
        // background
        Image bg = new Image(Assets.skin.getRegion("white"));
        bg.setColor(Assets.settings.getGridColor());
        bg.setFillParent(true);
        stage.addActor(bg);
        // header
        Table mainTable = new Table();
        // The header title comes from the level index, formatted by LevelConfig.
        hud = new HeaderBar(LevelConfig.getInstance().formatLevelName(levelIndex));
        hud.setListener(new HeaderBar.HeaderListener() {
            @Override
            public void onBack() {
                goBack();
            }

            @Override
            public void onCoins() {
                pushScreen(new PurchaseScreen(getGame()));
            }
        });

        // With no puzzle passed in, the bundled level-0 file is parsed as JSON; if reading or
        // parsing throws, the trace is printed and level stays null.
        if (level == null) {
          Json json = new Json();
          try {
              level = json.fromJson( Puzzle.class,
                      Gdx.files.internal("word-level-generated/level-0.txt"));
          } catch (Exception e) {
              e.printStackTrace();
          }
        }

        // The board and the target panel are both built from the same Puzzle, and the board
        // listener below keeps the panel in step with it.
        final BoardView board = new BoardView(level);
        mainTable.setFillParent(true);
        final TargetPanel targetPanel = new TargetPanel(level);
        board.setListener(new BoardView.BoardListener() {
            @Override
            public void onTimeChanged(String t) {
                hud.setTime(t);
            }

            @Override
            public void onWordFound(PlacedWord placedWord) {
                targetPanel.markFound(placedWord.getWord());
                // A new find makes the stored state stale, so the next hide or pause writes it
                // again.
                progressSaved = false;
            }

            @Override
            public void onStateChanged(boolean finished) {
                // A 0.5 s fade is used when the board reports an unfinished state; a finished
                // level raises it to 2 s, so the panel fade-out and the button fade-ins run
                // slower.
                float alphaDuration = 0.5f;
                if (!finished) {
                    hud.markFinished();
                } else {
                    // compute the final time
                    level.recordBestTime(board.getElapsedSeconds());

                    // A screen opened from the reset button awards a third of the stars, any other the
                    // full award; the ad message below repeats the same choice.
                    int starCnt = resetMode? Assets.levelData.getStarRule().awardPartialStars(level)
                                     : Assets.levelData.getStarRule().awardStars(level);
                    board.setStarCount(starCnt);
                    // The finished puzzle is stored at its own index, then the header star count
                    // is refreshed from the star rule.
                    Assets.levelData.savePuzzleAt(levelIndex, level);
                    hud.setCoins("" + Assets.levelData.getStarRule().getStars());
                    alphaDuration = 2.0f;
                }
                // Touch is disabled before the fade so that hint and word taps stop while the
                // panel disappears.
                targetPanel.setTouchable(Touchable.disabled);
                targetPanel.addAction(Actions.fadeOut(alphaDuration));
                final Table controlPanel = new Table();
                ImageButton nextLevelBtn = new ImageButton(
                        Assets.skin.get("round-next-ext", ImageButton.ImageButtonStyle.class));
                nextLevelBtn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Advances the level in levelData first, then reads the new current id
                        // back to load that puzzle; the new screen opens in normal mode.
                        Assets.levelData.advanceLevel();
                        int levelIdx= Assets.levelData.getCurrentLevelId();
                        replaceScreen(new LevelScreen(getGame(),
                                 Assets.levelData.loadPuzzle(levelIdx),
                                levelIdx
                        ));

                    }
                });
                ImageButton refreshBtn = new ImageButton(
                        Assets.skin.get("round-reset-ext", ImageButton.ImageButtonStyle.class)
                );
                refreshBtn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Reloads the current level's puzzle, clears its progress and opens it in
                        // reset mode, so completing it again awards only the partial stars.
                        int currentLevel =  Assets.levelData.getCurrentLevelId();
                         Puzzle puzzle = Assets.levelData.loadPuzzle(currentLevel);
                         puzzle.resetProgress();
                        resetMode = true;
                        replaceScreen(new LevelScreen(getGame(),
                                puzzle,
                                currentLevel,
                                true));
                    }
                });

                ImageButton likeBtn = new ImageButton(
                        Assets.skin.get("round-like-ext", ImageButton.ImageButtonStyle.class));
                likeBtn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        getGame().rate();
                    }
                });
                ImageButton movieBtn = new ImageButton(
                        Assets.skin.get("round-movie-ext", ImageButton.ImageButtonStyle.class)
                );
                movieBtn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The ad result opens a dialog with either the star count or a failure
                        // message; confirming closes the dialog and leaves this screen via goBack.
                        getGame().requestAd(new AdCallback() {
                            @Override
                            public void onResult(boolean success) {
                                String msg = success ? "You have successfully got " +
                                      (resetMode? Assets.levelData.getStarRule().awardPartialStars(level)
                                              : Assets.levelData.getStarRule().awardStars(level)) +" extra stars by watching video."
                                        : "Watching video failed. Please try later.";
                                final ConfirmDialog dialog = new ConfirmDialog(msg, false);
                                dialog.setListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(boolean confirmed) {
                                        dialog.hide();
                                        goBack();
                                    }
                                });
                                float w = getStage().getWidth();
                                float h = getStage().getHeight();
                                // The dialog spans the middle 80% of the stage width and runs from
                                // 30% to 70% of its height.
                                dialog.setBounds(w * 0.1f, h * 0.3f,
                                        w * 0.8f, h * 0.4f);
                                getStage().addActor(dialog);
                            }
                        });
                    }
                });
                // Each button starts fully transparent and fades in over alphaDuration, timed to
                // match the target panel's fade-out.
                movieBtn.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                movieBtn.addAction(Actions.fadeIn(alphaDuration));
                nextLevelBtn.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                nextLevelBtn.addAction(Actions.fadeIn(alphaDuration));
                refreshBtn.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                refreshBtn.addAction(Actions.fadeIn(alphaDuration));
                likeBtn.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                likeBtn.addAction(Actions.fadeIn(alphaDuration));
                // The video button appears only on a finished level, on its own row spanning the
                // three columns of the buttons below it.
                if (finished) {
                    controlPanel.add(movieBtn).size(96.0f, 96.0f)
                          .colspan(3).pad(16.0f, 16.0f, 8.0f, 16.0f).row();
                }
                controlPanel.add(nextLevelBtn).size(96.0f, 96.0f)
                      .pad(8.0f, 16.0f, 8.0f, 16.0f);

                controlPanel.add(refreshBtn).size(96.0f, 96.0f)
                        .pad(8.0f, 16.0f, 8.0f, 16.0f);
                controlPanel.add(likeBtn).size(96.0f, 96.0f)
                        .pad(8.0f, 16.0f, 8.0f, 16.0f);
                float controlPanelHeight = 48.0f;
                // The panel is 288 wide and centred horizontally; for example, a screen width of
                // 720 gives x = (720 - 288) / 2 = 216. Its y is 48 below the board's y.
                controlPanel.setBounds((Assets.screenWidth - 288.0f) / 2.0f,
                        board.getY() - controlPanelHeight,
                        288.0f,  96.0f);
                mainTable.addActor(controlPanel);
                // board.getY() is read again after 0.1 s, so the panel follows the board's
                // position as laid out by then rather than the value read at this moment.
                controlPanel.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        controlPanel.setY(board.getY() - controlPanelHeight);
                    }
                })));
                // Completing a pack unlocks the next one, saves progress immediately and plays the
                // stage-unlock title animation.
                if (Assets.levelData.isPackCompleted()) {
                    Assets.levelData.unlockNextPack();
                    Assets.levelData.saveProgress();
                    showStageTitle();
                }
                // An interstitial ad follows every state change unless the player is a super user.
                if (!Assets.levelData.isSuperUser()) {
                    getGame().showInterstitial();
                }
            }
        });
        targetPanel.setListener(new TargetPanel.TargetListener() {
            @Override
            public void onHint() {
                 // The hint highlights the first letter of the next unfound target word and
                 // charges its star cost.
                 if ( Assets.levelData.getStarRule().canAffordHint()) {
                     PlacedWord placedWord = level.nextUnfoundTarget();
                     Actor l = board.highlightLetter(
                             placedWord.getStartX(),
                             placedWord.getStartY()
                     );
                     // The returned cost is shown as a negative change.
                     int hintCost =  Assets.levelData.getStarRule().spendHintStars();
                     // This is the centre of the highlighted letter in board coordinates;
                     // converting it to stage coordinates puts the floating indicator over that
                     // letter.
                     hintPosition.set(l.getX() + l.getWidth() / 2.0f,
                             l.getY() + l.getHeight() / 2.0f
                             );
                     board.localToStageCoordinates(hintPosition);
                     showStarChange(-hintCost, hintPosition.x, hintPosition.y);
                 } else {
                     // When the player has too few stars, a dialog offers a purchase: confirming
                     // hides it and pushes the purchase screen, while declining only hides it.
                     final ConfirmDialog confirmDialog = new ConfirmDialog(
                           "Using help tips requires 50 stars but you have only "
                            + Assets.levelData.getStarRule().getStars() + " stars. " +
                                   "You could buy the PRO feature immediately or earn it by playing more. " +
                                   "Buy it right now?");
                     confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                         @Override
                         public void onConfirm(boolean confirmed) {
                             if (confirmed) {
                                 confirmDialog.hide();
                                 pushScreen(new PurchaseScreen(getGame()));
                             } else {
                                 confirmDialog.hide();
                             }
                         }
                     });
                     float w = stage.getWidth();
                     float h = stage.getHeight();
                     // The dialog covers the middle 80% of the width, from 10% to 70% of the
                     // height, and animates in from the stage centre.
                     confirmDialog.setBounds(w * 0.1f, h * 0.1f, w * 0.8f, h * 0.6f);
                     stage.addActor(confirmDialog);
                     confirmDialog.animateIn(w * 0.5f, h * 0.5f, w * 0.5f, h * 0.5f);
                 }
            }

            @Override
            public void onWordTapped(String word) {
                // A tap acts as a toggle: while the note panel is open, any word tap closes it
                // instead of opening another word's detail.
                if (board.isNotePanelShown()) {
                    board.hideNotePanel();
                } else {
                     board.showWordDetail(word);
                }
            }
        });
        // Rows stack the header, board and target panel; the final empty cell expands to take the
        // leftover height, which keeps the rows at the top.
        mainTable.add(hud).expandX().fill().row();
        mainTable.add(board).expandX().row();
        mainTable.add(targetPanel).expandX().fillX().pad(20.0f).row();
        mainTable.add().expand().fill();
        stage.addActor(mainTable);
        // initialize star model
        initStarInfo();
    }

    /**
     * Builds the label and gold star icon once without adding them to the stage; showStarChange
     * positions and adds the table each time.
     */
    private void initStarInfo() {
        starLabel = new Label("", Assets.skin.get("uiinfo", Label.LabelStyle.class));
        Image image = new Image(Assets.skin.getDrawable("star-gold"));
        starTable = new Table();
        starTable.add(starLabel).pad(5.0f);
        starTable.add(image).size(32.0f);
        starTable.setTransform(true);
    }

    /**
     * Marks the state saved, then stores the current puzzle followed by the overall progress.
     */
    private void saveProgress() {
        progressSaved = true;
        Assets.levelData.saveCurrentPuzzle(level);
        Assets.levelData.saveProgress();
    }

    /**
     * For example, delta 3 shows "+3" in green and delta -5 shows "-5" in red; a delta of 0 counts
     * as not an addition and shows "-0" in red. The table fades in over 0.1 s, holds for 1 s and
     * fades out over 1 s while rising 120 units over 2.1 s. After that the header star count is
     * refreshed and the table is removed.
     */
    private void showStarChange(int delta, float x, float y) {
        boolean isAdd = delta > 0;
        String s = isAdd? "+" + delta : "-" + Math.abs(delta);
        starLabel.setText(s);
        starLabel.invalidateHierarchy();
        if (isAdd) {
            starLabel.setColor(0.0f, 1.0f, 0.0f, 1.0f);
        } else {
            starLabel.setColor(1.0f, 0.0f, 0.0f, 1.0f);
        }
        // Resetting alpha to 0 makes every reuse fade in from fully transparent.
        starTable.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        starTable.addAction(
                Actions.sequence(
                     Actions.parallel(
                         Actions.sequence(Actions.fadeIn(0.1f), Actions.delay(1.0f), Actions.fadeOut(1.0f)),
                         Actions.moveBy(0.0f, 120.0f, 2.1f)
                     ),
                     Actions.run(new Runnable() {
                         @Override
                         public void run() {
                             hud.setCoins("" +  Assets.levelData.getStarRule().getStars());
                         }
                     })
                     ,
                     Actions.removeActor()
                )
        );
        // moveBy is relative, so each call rises from the point passed in here.
        starTable.setPosition(x, y);
        stage.addActor(starTable);
    }

    /**
     * The title reads "STAGE n" with n = unlocked pack id + 1; for example, id 1 shows "STAGE 2".
     * Padding the bottom by 300 lifts the centred row above the middle of the screen.
     */
    private void showStageTitle() {
        Image lockImg = new Image(Assets.skin.getRegion("baseline_lock_white_48dp"));
        final Image unlockImg = new Image(Assets.skin.getRegion("baseline_lock_open_white_48dp"));
        final Label titleLabel = new Label("STAGE " +  (Assets.levelData.getUnlockedPackId() + 1),
                Assets.skin.get("title", Label.LabelStyle.class));
        final Table stageTable = new Table();
        titleLabel.setAlignment(Align.right);
        stageTable.add(titleLabel).height(64.0f).expandX().right().pad(4.0f);
        stageTable.add(lockImg).expandX().left().size(64.0f);
        titleLabel.setFontScale(1.2f);
        stageTable.padBottom(300.0f);
        stageTable.setFillParent(true);
        stage.addActor(stageTable);
        stageTable.addAction(
                Actions.delay(2.0f, Actions.run(new Runnable() {
                     @Override
                     public void run() {
                         // The unlock icon copies the lock icon's laid-out bounds so the two
                         // overlap exactly; it starts green and invisible.
                         unlockImg.setBounds(lockImg.getX(), lockImg.getY(), lockImg.getWidth(), lockImg.getHeight());
                         stageTable.addActor(unlockImg);
                         unlockImg.setColor(0.0f, 1.0f, 0.0f, 0.0f);
                         lockImg.setColor(1.0f, 0.0f, 0.0f, 1.0f);
                         // For three 2-second cycles the unlock icon fades in and out in opposite
                         // phase to the lock icon. Afterwards the unlock icon stays visible, the
                         // lock icon is removed, and the title, which alternated green and red,
                         // ends green.
                         unlockImg.addAction(
                                 Actions.sequence(
                                        Actions.repeat(3, Actions.sequence(
                                                Actions.alpha(1.0f, 1.0f),
                                                Actions.alpha(0.0f, 1.0f)
                                                )
                                        ),
                                        Actions.alpha(1.0f)
                                 )
                         );
                         lockImg.addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(
                                 Actions.alpha(0.0f, 1.0f),
                                 Actions.alpha(1.0f, 1.0f)
                         )), Actions.removeActor()));
                         titleLabel.addAction(
                                 Actions.sequence(
                                        Actions.repeat(3,
                                                Actions.sequence(
                                                          Actions.color(Color.GREEN, 1.0f),
                                                          Actions.color(Color.RED, 1.0f)
                                                )
                                        ),
                                        Actions.color(Color.GREEN)
                                 )
                         );
                     }
                 })));
    }

    @Override
    public void hide() {
        super.hide();
        // save the progress on the level
        if (!progressSaved) {
            saveProgress();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (!progressSaved) {
            saveProgress();
        }
    }

    /**
     * A scratch vector reused by every hint to hold the letter centre; as a field initializer it
     * is set before the constructor body runs.
     */
    private Vector2 hintPosition = new Vector2();
}
