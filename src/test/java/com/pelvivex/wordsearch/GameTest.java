/*
 * Base for the UI tests. Each test gets a fresh preferences folder, a spied desktop platform and a
 * started MainGame, then acts like a player: actors are found by their text or skin style, and
 * touch and key events go to the current screen's stage. Frames render only when a test calls
 * frame() or advance(), so timed effects move only then. restart() launches again on the same
 * folder to check what was persisted.
 */
package com.pelvivex.wordsearch;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.pelvivex.wordsearch.board.BoardView;
import com.pelvivex.wordsearch.data.PlacedWord;
import com.pelvivex.wordsearch.data.Puzzle;
import com.pelvivex.wordsearch.desktop.DesktopPlatform;
import com.pelvivex.wordsearch.screens.BaseScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

/**
 * Runs the real MainGame on the headless backend, with GL mocked and preferences in a folder of
 * the test's own, and drives it through the stage's input.
 */
public abstract class GameTest {
    /**
     * Built from nanoTime per test, so each test starts without progress saved by earlier ones.
     */
    private String prefsDir;
    private HeadlessApplication app;
    protected MainGame game;
    /**
     * A Mockito spy: real DesktopPlatform behaviour, with calls recorded for verify().
     */
    protected DesktopPlatform platform;
    /**
     * Where the last press() ended; release() lifts the touch there.
     */
    private Vector2 pointer;

    @BeforeEach
    void startGame() {
        prefsDir = "prefs-" + System.nanoTime() + "/";
        // Created once per test, so its settings and recorded calls carry across restart().
        platform = spy(new DesktopPlatform());
        launch();
    }

    @AfterEach
    void stopGame() {
        app.exit();
    }

    /**
     * Closes the game as the desktop window does and starts it again on the same preferences.
     */
    protected void restart() {
        // pause and dispose come first, as a closing window does, so whatever the game saves then
        // is in the preferences before launch() reads them.
        game.pause();
        game.dispose();
        app.exit();
        launch();
    }

    private void launch() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = prefsDir;
        // An empty listener: the headless application only supplies Gdx.app, files and
        // preferences, while the game is created and rendered by hand below.
        app = new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        // GL is a mock, so shaders and textures can be created without a GPU.
        GL20 gl = mock(GL20.class);
        // Non-zero handles make shader and program creation look successful.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Writing 1 into the status buffer reports success for every shader query, including
        // compile status.
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1))
                .when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        // Only GL_LINK_STATUS gets a 1; other program queries leave the buffer untouched.
        doAnswer(call -> (int) call.getArgument(1) == GL20.GL_LINK_STATUS ? ((IntBuffer) call.getArgument(2)).put(0, 1) : null)
                .when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        // Graphics reports the design size, so the stages see a 720 x 1280 screen.
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(Assets.screenWidth);
        when(graphics.getHeight()).thenReturn(Assets.screenHeight);
        Gdx.graphics = graphics;
        game = new MainGame(platform);
        // Called directly because the headless application runs the empty listener, not the game.
        game.create();
        // One zero-length frame lays out the first screen before any lookup.
        frame(0);
    }

    protected Stage stage() {
        // Expects every screen to be a BaseScreen; any other type throws ClassCastException.
        return ((BaseScreen) game.getScreen()).getStage();
    }

    /**
     * Acts and draws the current screen, which also lays it out.
     */
    protected void frame(float delta) {
        game.getScreen().render(delta);
    }

    /**
     * Runs frames of a tenth of a second for this long.
     */
    protected void advance(float seconds) {
        // The frame count is Math.round(seconds * 10): advance(2.2f) runs 22 frames, advance(0.5f)
        // runs 5.
        for (int i = 0; i < Math.round(seconds * 10); i++) {
            frame(0.1f);
        }
    }

    protected Label labelOf(Group group, String text) {
        for (Actor actor : actors(group)) {
            // Exact text match; gives the first such label in depth-first order, or null.
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
                return (Label) actor;
            }
        }
        return null;
    }

    protected List<Actor> actors(Group group) {
        List<Actor> all = new ArrayList<>();
        // Depth-first, each parent before its children, in child order.
        for (Actor child : group.getChildren()) {
            all.add(child);
            if (child instanceof Group) {
                all.addAll(actors((Group) child));
            }
        }
        return all;
    }

    protected <T extends Actor> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : actors(stage().getRoot())) {
            if (type.isInstance(actor)) {
                found.add(type.cast(actor));
            }
        }
        return found;
    }

    protected Actor named(String name) {
        return named(name, 0);
    }

    /**
     * The index-th actor showing this text or button of this skin style.
     */
    protected Actor named(String name, int index) {
        for (Actor actor : actors(stage().getRoot())) {
            // Matches the text of a text button or label, or the name under which the skin stores
            // a button's style. index-- only counts down on a match, so index 1 returns the second
            // match.
            if ((actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(name)
                    || actor instanceof Label && ((Label) actor).getText().toString().equals(name)
                    || actor instanceof Button && name.equals(Assets.skin.find(((Button) actor).getStyle())))
                    && index-- == 0) {
                return actor;
            }
        }
        // Naming the current screen in the message shows where the actor was missing.
        throw new AssertionError("nothing named " + name + " on " + game.getScreen());
    }

    protected boolean shows(String text) {
        for (Label label : all(Label.class)) {
            // Substring match, unlike named(): shows("100") also matches a label reading "1100".
            if (label.getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected void click(String name) {
        // The frame before lays the stage out so the actor has its final position; the frame after
        // lets the click's effects show.
        frame(0);
        click(named(name));
        frame(0);
    }

    protected void click(Actor actor) {
        Vector2 point = screenPoint(actor);
        Stage stage = stage();
        // Pointer 0 and button 0, a left click at the actor's centre.
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    private Vector2 screenPoint(Actor actor) {
        // The actor's centre goes from local to stage coordinates and then to screen coordinates,
        // because Stage.touchDown takes screen coordinates with y pointing down.
        return stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
    }

    protected void type(TextField field, String text) {
        // Keyboard focus decides which field gets the keyTyped events.
        stage().setKeyboardFocus(field);
        for (char c : text.toCharArray()) {
            stage().keyTyped(c);
        }
    }

    protected BoardView board() {
        return all(BoardView.class).get(0);
    }

    /**
     * Presses on cell (x1, y1) of the board and moves to (x2, y2); release() lets go.
     */
    protected void press(int x1, int y1, int x2, int y2) {
        BoardView board = board();
        // Cell index is 1 + y * columns + x, the +1 skipping the table's first cell; on a 9-column
        // board cell (2, 1) is index 12.
        Vector2 from = screenPoint(board.getCells().get(1 + y1 * board.getColumns() + x1).getActor());
        Vector2 to = screenPoint(board.getCells().get(1 + y2 * board.getColumns() + x2).getActor());
        stage().touchDown((int) from.x, (int) from.y, 0, 0);
        // A single drag event jumps straight to the end cell, so the selection rests on its two
        // ends only.
        stage().touchDragged((int) to.x, (int) to.y, 0);
        pointer = to;
    }

    protected void release() {
        stage().touchUp((int) pointer.x, (int) pointer.y, 0, 0);
        frame(0);
    }

    protected void find(PlacedWord word) {
        // From the stored start cell to the stored end cell.
        press(word.getStartX(), word.getStartY(), word.getEndX(), word.getEndY());
        release();
    }

    /**
     * Finds every word of the puzzle on the open level.
     */
    protected void solve(Puzzle puzzle) {
        for (PlacedWord word : puzzle.getTargets()) {
            find(word);
        }
    }

    /**
     * Opens card (0..9) of stage 1 of the Play mode.
     */
    protected void openPlayLevel(int card) {
        click("Play");
        click("1");
        click(all(com.pelvivex.wordsearch.board.LevelCard.class).get(card));
        advance(1);
    }
}
