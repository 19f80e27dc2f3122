/*
 * A libGDX screen base that owns a Stage on a stretched virtual viewport. Each frame it clears to
 * backgroundColor, then advances and draws the stage. The navigation helpers pass to MainGame only
 * while this screen is the current one, so a late callback from a screen that has already been
 * left cannot push, pop or replace another screen. show sends input to this screen's stage.
 */
package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.MainGame;

public class BaseScreen implements Screen {
    protected Stage stage;
    private ScalingViewport viewport;
    private MainGame game;
    protected Color backgroundColor;

    public BaseScreen(MainGame g) {
        // The virtual size defaults to Assets.screenWidth by Assets.screenHeight.
        this(g, Assets.screenWidth, Assets.screenHeight);
    }

    public BaseScreen(MainGame g, int width, int height) {
        game = g;
        // Stretch scaling fills the window without keeping the aspect ratio, so stage coordinates
        // always span exactly width by height virtual units.
        viewport = new ScalingViewport(Scaling.stretch, width, height);
        stage = new Stage(viewport);
        Gdx.app.log("screen", toString() + " created");
        // This is a copy of BLACK, so subclasses can change the colour without changing the shared
        // constant.
        backgroundColor = new Color(Color.BLACK);
    }

    public MainGame getGame() {
        return game;
    }

    public Stage getStage() {
        return stage;
    }

    public void goBack() {
        if (game.getScreen() == this)
            game.popScreen();
    }

    public void pushScreen(Screen screen) {
        if (game.getScreen() == this)
            game.pushScreen(screen);
    }

    @Override
    public void dispose() {
        stage.dispose();
        Gdx.app.log("screen", toString() + " disposed");
    }

    public void replaceScreen(Screen screen) {
        if (game.getScreen() == this)
            game.replaceScreen(screen);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true re-centres the camera, so the virtual origin stays at the bottom-left
        // corner after a resize.
        viewport.update(width, height, true);
    }


    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // Input is set on each show, so coming back to this screen takes input back from the
        // previous screen's stage.
        Gdx.input.setInputProcessor(stage);
    }
}
