/*
 * Presses the shop's Buy PRO button while the desktop platform's billing answers unpaid or paid.
 * It checks both the message shown and what a freshly built GameProgress reads back.
 */
package com.pelvivex.wordsearch;

import com.pelvivex.wordsearch.data.GameProgress;
import com.pelvivex.wordsearch.data.WordListType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PurchaseTest extends GameTest {

    @Test
    void anUnpaidPurchaseChangesNothing() {
        click("shop");
        click("Buy PRO");
        assertTrue(shows("did not go through"));
        assertFalse(Assets.levelData.isSuperUser());
        assertFalse(new GameProgress().isModeUnlocked(WordListType.Gre));
    }

    @Test
    void aPaidPurchaseMakesThePlayerProForGood() {
        platform.setPaid(true);
        click("shop");
        click("Buy PRO");
        assertTrue(shows("PRO is active"));
        // Building GameProgress anew shows that the PRO state outlasts the object that made the
        // purchase.
        GameProgress reloaded = new GameProgress();
        for (WordListType mode : WordListType.values()) {
            assertTrue(reloaded.isModeUnlocked(mode));
        }
    }
}
