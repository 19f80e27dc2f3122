/*
 * Plays the Play mode through the UI: browsing stages to a level, dragging across the board to
 * find words, the finish panel and its stars, replay, next level, hints, word notes, stage
 * unlocking and the ad paths. Several tests first load a puzzle from progress, so they know where
 * each target word lies before opening that same level.
 */
package com.pelvivex.wordsearch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Json;
import com.pelvivex.wordsearch.board.BoardView;
import com.pelvivex.wordsearch.board.HeaderBar;
import com.pelvivex.wordsearch.board.LevelCard;
import com.pelvivex.wordsearch.board.TargetPanel;
import com.pelvivex.wordsearch.data.GameProgress;
import com.pelvivex.wordsearch.data.PlacedWord;
import com.pelvivex.wordsearch.data.Puzzle;
import com.pelvivex.wordsearch.screens.LevelScreen;
import com.pelvivex.wordsearch.screens.LevelSelectScreen;
import com.pelvivex.wordsearch.screens.PurchaseScreen;
import com.pelvivex.wordsearch.screens.StageScreen;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

class PlayTest extends GameTest {

    @Test
    void playOpensTheStageGridItsCardsAndALevel() {
        click("Play");
        List<ImageTextButton> stages = all(ImageTextButton.class);
        // Play lists 200 stage buttons, and stage 2's button has no text on fresh progress; the
        // last-level test shows it gets "2" once unlocked.
        assertEquals(200, stages.size());
        assertEquals("", stages.get(1).getText().toString());
        click(stages.get(1));
        assertInstanceOf(LevelSelectScreen.class, game.getScreen());
        click("1");
        assertInstanceOf(StageScreen.class, game.getScreen());
        assertEquals(10, all(LevelCard.class).size());
        // Fresh progress: 10 cards for stage 1, labelled up to 1-10, running from BEGINNER to
        // MASTER, with 0% done.
        assertTrue(shows("1-10") && shows("BEGINNER") && shows("MASTER") && shows("0%"));
        click(all(LevelCard.class).get(2));
        assertInstanceOf(LevelScreen.class, game.getScreen());
        // Card index 2 opens level id 2, which the screen shows as 1-3.
        assertEquals(2, Assets.levelData.getCurrentLevelId());
        assertTrue(shows("1-3"));
    }

    @Test
    void draggingOverAWordKeepsItsLineAndAnyOtherDragDoesNot() {
        Puzzle puzzle = Assets.levelData.loadPuzzle(0);
        // The timer resumes from the saved 125 seconds, so after the opening frames it reads
        // 02:06.
        puzzle.setCurrentSeconds(125);
        Assets.levelData.savePuzzleAt(0, puzzle);
        openPlayLevel(0);
        advance(1);
        assertTrue(shows("02:06"));
        BoardView board = board();
        // Baseline child count; each kept word adds one line image to the board.
        int children = board.getChildren().size;
        PlacedWord word = puzzle.getTargets().get(0);

        press(word.getStartX(), word.getStartY(), word.getEndX(), word.getEndY());
        // While the finger is down the board shows the selected word as a label.
        assertTrue(labelOf(board, word.getWord()) != null);
        release();
        assertEquals(children + 1, board.getChildren().size);
        Image line = null;
        for (Actor child : board.getChildren()) {
            // The kept line is the image drawn with a nine-patch; the last such child is taken.
            if (child instanceof Image && ((Image) child).getDrawable() instanceof NinePatchDrawable) {
                line = (Image) child;
            }
        }
        Label lastCell = (Label) board.getCells().get(1 + word.getEndY() * puzzle.getWidth() + word.getEndX()).getActor();
        // The word's last cell is in the letter style while found, and letter-dark again after
        // reset.
        assertEquals("letter", Assets.skin.find(lastCell.getStyle()));
        Group words = (Group) all(TargetPanel.class).get(0).getChild(0);
        // The target panel's newest child is an image in the line's colour, marking the word as
        // found.
        assertEquals(line.getColor(), words.getChildren().peek().getColor());
        assertInstanceOf(Image.class, words.getChildren().peek());
        assertTrue(shows(word.getWord()) && !shows(word.getWord() + "\n"));

        // A two-cell drag from (0, 0) that matches no target adds no line.
        press(0, 0, 1, 0);
        release();
        assertEquals(children + 1, board.getChildren().size);

        // A drag that strays off the board keeps its last cell.
        PlacedWord next = puzzle.getTargets().get(1);
        press(next.getStartX(), next.getStartY(), next.getEndX(), next.getEndY());
        stage().touchDragged(0, 0, 0);
        release();
        assertEquals(children + 2, board.getChildren().size);

        // reset() removes every kept line and restores the cell styles.
        board.reset();
        assertEquals(children, board.getChildren().size);
        assertEquals("letter-dark", Assets.skin.find(lastCell.getStyle()));
        solve(puzzle);
        // With every word found the board stops taking touches.
        assertEquals(Touchable.disabled, board.getTouchable());
    }

    @Test
    void finishingALevelAwardsStarsSavesItAndOffersReplayAndNext() {
        Puzzle puzzle = Assets.levelData.loadPuzzle(0);
        openPlayLevel(0);
        // Three seconds of play, which later shows up as bestFinishSecond:3 in the saved puzzle.
        advance(3);
        solve(puzzle);
        advance(1);
        // The +13 label sits three groups below the finish panel, whose labels start with
        // CONGRATULATIONS.
        Group congrats = named("+13").getParent().getParent().getParent();
        assertTrue(congrats.isVisible() && labels(congrats).startsWith("CONGRATULATIONS"));
        // 100 starting stars plus 13 for this level give 113.
        assertTrue(shows("113"));
        assertEquals(113, Assets.levelData.getStarRule().getStars());
        Puzzle saved = Assets.levelData.loadPuzzle(0);
        assertTrue(saved.isComplete());
        assertTrue(new Json().toJson(saved).contains("bestFinishSecond:3"));
        // named() throws when nothing matches, so these lines assert the video and like buttons
        // are on the panel.
        named("round-movie-ext");
        named("round-like-ext");

        click("round-reset-ext");
        // Replay makes the cells touchable again.
        assertEquals(Touchable.childrenOnly, board().getTouchable());
        solve(puzzle);
        // A replay earns a third of the level's stars: 13 / 3 is 4 in integer division, so 117 in
        // all.
        assertEquals(113 + 13 / 3, Assets.levelData.getStarRule().getStars());

        click("round-next-ext");
        // Next opens level id 1, shown as 1-2.
        assertEquals(1, Assets.levelData.getCurrentLevelId());
        assertTrue(shows("1-2"));
        click("back");
        click("1");
        click(all(LevelCard.class).get(0));
        frame(0.1f);
        // Reopening the first card reports that level as finished.
        assertTrue(shows("1-1 finished"));
    }

    @Test
    void hintShakesTheNextWordsFirstLetterForFiftyStarsElseOffersPro() {
        Puzzle puzzle = Assets.levelData.loadPuzzle(0);
        openPlayLevel(0);
        advance(2);
        PlacedWord next = puzzle.getTargets().get(0);
        Actor first = board().getCells().get(1 + next.getStartY() * puzzle.getWidth() + next.getStartX()).getActor();
        // Before any hint the word's first cell runs no action.
        assertFalse(first.hasActions());
        click("help-square");
        // The hint shakes that first cell and takes 50 of the 100 starting stars.
        assertTrue(first.hasActions());
        assertTrue(shows("-50"));
        assertEquals(50, Assets.levelData.getStarRule().getStars());
        advance(2.2f);
        // After 22 frames the header's star label reads 50.
        assertEquals("50", labelOf(all(HeaderBar.class).get(0), "50").getText().toString());

        // Two more hints: the first spends the last 50 stars, and the second, at 0, brings up the
        // PRO offer.
        click("help-square");
        click("help-square");
        advance(1);
        assertEquals(0, Assets.levelData.getStarRule().getStars());
        assertTrue(shows("requires 50 stars"));
        // Accepting the offer opens the purchase screen.
        click("round-yes-ext");
        assertInstanceOf(PurchaseScreen.class, game.getScreen());
    }

    @Test
    void tappingATargetWordShowsItsDetailWhoseAddPutsItInTheNoteBook() {
        Puzzle puzzle = Assets.levelData.loadPuzzle(0);
        openPlayLevel(0);
        String word = puzzle.getTargets().get(1).getWord();
        // Tapping the word in the target panel opens its note panel over the board.
        click(labelOf(all(TargetPanel.class).get(0), word));
        advance(1);
        assertTrue(board().isNotePanelShown());
        // add then round-yes-ext stores the word in the custom word list, at index 0 on fresh
        // progress.
        click("add");
        advance(1);
        click("round-yes-ext");
        assertEquals(word, Assets.levelData.getCustomWordList().getWord(0).getWord());
        // A second tap on the same word hides the panel again.
        click(labelOf(all(TargetPanel.class).get(0), word));
        advance(1.2f);
        assertFalse(board().isNotePanelShown());
    }

    /**
     * The texts of the labels in the group, joined.
     */
    private String labels(Group group) {
        // Labels are joined in the depth-first order of actors(), with no separator.
        StringBuilder text = new StringBuilder();
        for (Actor actor : actors(group)) {
            if (actor instanceof Label) {
                text.append(((Label) actor).getText());
            }
        }
        return text.toString();
    }

    @Test
    void finishingTheLastLevelOfTheOpenStageUnlocksTheNext() {
        // Levels 0 to 8 are marked done in storage, so only level 9 is left in stage 1.
        for (int i = 0; i < 9; i++) {
            Puzzle done = Assets.levelData.loadPuzzle(i);
            for (PlacedWord word : done.getTargets()) {
                word.setFound(true);
            }
            Assets.levelData.savePuzzleAt(i, done);
        }
        Puzzle last = Assets.levelData.loadPuzzle(9);
        openPlayLevel(9);
        solve(last);
        // Pack id 1 means the second stage is open, and the finish panel names STAGE 2.
        assertEquals(1, Assets.levelData.getUnlockedPackId());
        assertTrue(shows("STAGE 2"));
        click("back");
        ImageTextButton second = all(ImageTextButton.class).get(1);
        // The second stage button now shows 2 and takes touches.
        assertEquals("2", second.getText().toString());
        assertEquals(Touchable.enabled, second.getTouchable());
        // A new GameProgress confirms the unlock was saved.
        assertEquals(1, new GameProgress().getUnlockedPackId());
    }

    @Test
    void aWatchedVideoGivesTheLevelsStarsOnceMore() {
        Puzzle puzzle = Assets.levelData.loadPuzzle(0);
        openPlayLevel(0);
        solve(puzzle);
        // Fresh progress is not PRO, so finishing requests the interstitial.
        verify(platform).showInterstitial();
        click("round-movie-ext");
        // 113 after the level plus another 13 for the watched video give 126.
        assertEquals(126, Assets.levelData.getStarRule().getStars());
        assertTrue(shows("got 13 extra stars"));
    }

    @Test
    void aFailedVideoGivesNoStarsAndSaysSo() {
        // The desktop platform is set to report the video as not watched.
        platform.setVideoWatched(false);
        Puzzle puzzle = Assets.levelData.loadPuzzle(0);
        openPlayLevel(0);
        solve(puzzle);
        click("round-movie-ext");
        // Still 113: a failed video adds nothing.
        assertEquals(113, Assets.levelData.getStarRule().getStars());
        assertTrue(shows("Watching video failed"));
    }

    @Test
    void aProPlayerSeesNoInterstitial() {
        Assets.levelData.setSuperUser(true);
        Assets.levelData.saveProgress();
        Puzzle puzzle = Assets.levelData.loadPuzzle(0);
        openPlayLevel(0);
        solve(puzzle);
        // A PRO player still earns stars, yet the interstitial is never requested.
        assertNotEquals(100, Assets.levelData.getStarRule().getStars());
        verify(platform, never()).showInterstitial();
    }
}
