/*
 * A card for one level. It shows the level's position as "row-column", the tier for that column, a
 * small checkerboard whose size follows the puzzle width, and the progress percentage as text
 * above a bar. The card index is split into row and column using the tier count from LevelConfig.
 */
package com.pelvivex.wordsearch.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.pelvivex.wordsearch.Assets;
import com.pelvivex.wordsearch.data.LevelConfig;
import com.pelvivex.wordsearch.data.Puzzle;

public class LevelCard extends Table {
    private ProgressBar bar;
    private Label percent;

    public LevelCard(int currIndex, Puzzle p) {
        int size=p.getWidth();
        // Expected to lie between 0 and 100, the range of the bar built below.
        int seekPercent= p.getProgressPercent();
        // Index to row and column with tierCount per row. For example, with 3 tiers, index 7 gives
        // row 2 and column 1, shown as "3-2", with tier 1 as the label.
        int seekRow= currIndex/ LevelConfig.getInstance().getTierCount();
        int col= currIndex-LevelConfig.getInstance().getTierCount()*seekRow;
        String strLevel = (seekRow + 1) + "-" + (col + 1);
        String strTier = LevelConfig.getInstance().getTier(col).toString();

        Image back= new Image(Assets.skin.getRegion("white"));
        back.setColor(Assets.settings.getLetterColor());
        back.setFillParent(true);
        addActor(back);

        Label levelLabel = new Label(strTier, Assets.skin.get("default", Label.LabelStyle.class));
        Label titleLabel = new Label(strLevel, Assets.skin.get("title", Label.LabelStyle.class));
        // buildProgressBar assigns the percent field, so it has to run before percent is styled
        // below.
        Table grid = buildGrid(size);
        Table seekbar = buildProgressBar(seekPercent);

        levelLabel.setFontScale(0.75f);
        titleLabel.setFontScale(0.65f);
        percent.setFontScale(0.5f);

        levelLabel.setWrap(true);
        titleLabel.setWrap(true);
        percent.setWrap(true);


        add(titleLabel).padLeft( 5f ).expandX().fillX();
        add(levelLabel).padLeft( 5f ).expandX().fillX();
        // The checkerboard squares expand to share this fixed 32 by 32 cell, so more squares only
        // means smaller squares.
        add(grid).padLeft( 5f ).size( 32f ); // occupy the third column
        add(seekbar).padLeft( 5f ).expandX().fillX();   // fourth column
        // Makes the card itself a hit target, so a listener on the card gets touches anywhere on
        // it, including the background.
        setTouchable( Touchable.enabled );
    }

    private Table buildProgressBar(int seekPercent) {
        Table t= new Table();
        percent =new Label(seekPercent+"%", Assets.skin.get("default", Label.LabelStyle.class));
        // Range 0 to 100 with step 1, so the value maps directly onto the percentage.
        bar = new ProgressBar(0, 100, 1, false, Assets.skin.get("level", ProgressBar.ProgressBarStyle.class));
        bar.setValue(seekPercent);

        t.add(percent).expandX().fillX().row();
        percent.setAlignment(Align.center,Align.bottom);
        t.add(bar).size(32,12).row();
        return t;
    }

    private Table buildGrid(int size) {
        Table grid= new Table();

        int gsize=gridSize(size);
        Actor img;
        for (int row=0;row<gsize;row++) {
            for (int col=0;col<gsize;col++) {
                img = new Image(Assets.skin.getRegion("white"));
                // Squares where row plus column is odd are tinted black, which gives the
                // checkerboard pattern. The other squares keep the white region's colour.
                if ((row+col) % 2 == 1) {
                    img.setColor(Color.BLACK);
                }
                grid.add(img).expand().fill();
            }
            grid.row();
        }
        return grid;
    }

    /**
     * Puzzle width to the number of squares per side: below 7 gives 2, 7 to 8 gives 3, 9 to 10
     * gives 4, and 11 or more gives 5.
     */
    private int gridSize(int size) {
        if (size<7) return 2;
        if (size<9) return 3;
        if (size<11) return 4;
        return 5;
    }

    /**
     * Only the percentage label is recoloured. The title and tier labels keep their style colour.
     */
    public void setTextColor(Color color) {
    	percent.setColor(color);
    }
}
