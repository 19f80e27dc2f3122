/*
 * Starts on the main menu, opens each menu button's screen and returns with back, then checks that
 * the like and share buttons reach the platform.
 */
package com.pelvivex.wordsearch;

import com.pelvivex.wordsearch.screens.CategoryScreen;
import com.pelvivex.wordsearch.screens.CustomGameScreen;
import com.pelvivex.wordsearch.screens.LevelSelectScreen;
import com.pelvivex.wordsearch.screens.MainMenuScreen;
import com.pelvivex.wordsearch.screens.NotebookScreen;
import com.pelvivex.wordsearch.screens.PurchaseScreen;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

class StartTest extends GameTest {

    @Test
    void menuButtonsOpenTheirScreensAndBackReturns() {
        assertInstanceOf(MainMenuScreen.class, game.getScreen());
        assertTrue(shows("WORD SEARCH"));
        // The two arrays pair by index: the button at i must open the screen class at i, so their
        // orders must match.
        String[] buttons = {"Play", "Exam", "My Game", "Note Book", "shop"};
        Class<?>[] screens = {LevelSelectScreen.class, CategoryScreen.class, CustomGameScreen.class,
                NotebookScreen.class, PurchaseScreen.class};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertInstanceOf(screens[i], game.getScreen());
            click("back");
            assertInstanceOf(MainMenuScreen.class, game.getScreen());
        }
        click("like");
        click("share");
        // verify with no count demands exactly one call each, so a button that called the platform
        // twice would fail the test.
        verify(platform).rate();
        verify(platform).share();
    }
}
