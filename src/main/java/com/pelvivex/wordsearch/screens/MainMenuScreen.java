/*
 * Builds the start menu: a tinted full-screen background and a centered column. The column holds a
 * title block, four mode buttons, a row of three icon buttons and a closing empty cell that takes
 * the remaining space. Each mode button prepares Assets.levelData as its next screen needs and
 * pushes that screen. The icon buttons hand off to the game's rate and share calls or push the
 * purchase screen. Everything is built in the constructor, ending with an entrance animation in
 * which the column fades in and the title slides in from the right.
 */
package com.pelvivex.wordsearch.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.MainGame;
import com.pelvivex.wordsearch.data.WordListType;

public class MainMenuScreen extends BaseScreen {


    public MainMenuScreen(final MainGame game) {
        super(game);

        Image bgImage = new Image(Assets.skin.getRegion("white"));
        bgImage.setColor(Assets.settings.getGridColor());
        bgImage.setFillParent(true);
        stage.addActor(bgImage);

        Table table = new Table();
        table.setFillParent(true);
        stage.addActor(table);

        Actor playButton = new TextButton("Play", Assets.skin);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The list type must be set before loadProgress(), which reads whichever list is
                // current. LevelSelectScreen then reads the unlocked level from this data.
                Assets.levelData.setMode(WordListType.Play);
                Assets.levelData.loadProgress();
                MainMenuScreen.this.pushScreen(new LevelSelectScreen(game));
            }
        });

        Actor examButton = new TextButton("Exam", Assets.skin);
        examButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Exam sets no list type before its screen opens, unlike Play and My Game.
                MainMenuScreen.this.pushScreen(new CategoryScreen(game));
            }
        });

        Actor customButton = new TextButton("My Game", Assets.skin);
        customButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same order as for Play, with the custom list made current so its saved progress
                // is read before CustomGameScreen opens.
                Assets.levelData.setMode(WordListType.Custom);
                Assets.levelData.loadProgress();
                MainMenuScreen.this.pushScreen(new CustomGameScreen(game));
            }
        });

        Actor notesButton = new TextButton("Note Book", Assets.skin);
        notesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              // The notebook is given the custom word list from levelData directly; no list type
              // is set here.
              MainMenuScreen.this.pushScreen(new NotebookScreen(game, Assets.levelData.getCustomWordList()));
            }
        });

        Label gameTitle = new Label("WORD SEARCH", Assets.skin.get("title", Label.LabelStyle.class));
        Label gameSub = new Label("--Word Power Builder", Assets.skin.get("title", Label.LabelStyle.class));

        Table titleTable = new Table();
        titleTable.add(gameTitle).expandX().fillX().row();
        titleTable.add(gameSub).expandX().fillX().row();
        gameSub.setAlignment(Align.center);
        gameSub.setFontScale(0.75f);
        gameTitle.setAlignment(Align.center);
        gameTitle.setFontScale(1.75f);

        // The title block spans the whole stage width and has a fixed height of 600.
        table.add(titleTable).size(getStage().getWidth(), 600).padBottom(0f).row();
        // The title starts fully transparent, so it stays hidden until its slide-in begins.
        titleTable.setColor(1, 1, 1, 0);
        table.add(playButton).size(250, 90).pad(0, 12, 12, 12).row();
        table.add(examButton).size(250, 90).pad(12).row();
        table.add(customButton).size(250, 90).pad(12).row();
        table.add(notesButton).size(250, 90).pad(12, 12, 0, 12).row();

        Table btmTable = new Table();
        Actor likeButton = new Button(Assets.skin.get("like", Button.ButtonStyle.class));
        Actor shareButton = new Button(Assets.skin.get("share", Button.ButtonStyle.class));
        Actor buyButton = new Button(Assets.skin.get("shop", Button.ButtonStyle.class));

        btmTable.add(likeButton).size(64).pad(8);
        btmTable.add(shareButton).size(64).pad(8);
        btmTable.add(buyButton).size(64).pad(8);
        table.add(btmTable).expandX().right().pad(0, 24, 24, 24).row();

        likeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MainMenuScreen.this.getGame().rate();
            }
        });

        shareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MainMenuScreen.this.getGame().share();
            }
        });

        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MainMenuScreen.this.pushScreen(new PurchaseScreen(getGame()));
            }
        });

        // This empty cell expands to absorb leftover space, which pushes the column's content
        // toward the top.
        table.add().expand().fill();
        table.setColor(1, 1, 1, 0);
        // The whole column, title included, fades from transparent to opaque over half a second
        // with a bouncing curve.
        table.addAction(Actions.color(Color.WHITE, 0.5f, Interpolation.bounceOut));
        titleTable.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // The title's y is read when this runnable runs, half a second in, not when the
                // constructor runs. The title jumps past the right edge, becomes opaque only
                // there, then bounces back to x 0 over one second.
                titleTable.addAction(Actions.sequence(
                        Actions.moveTo(stage.getWidth(), titleTable.getY()),
                        Actions.color(Color.WHITE),
                        Actions.moveTo(0, titleTable.getY(),1, Interpolation.bounceOut)));
            }
        })));
    }


}
