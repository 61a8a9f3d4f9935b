/*
 * Tests the word-connect game, started directly with the extras that GameUnitListActivity passes.
 * start reaches the home, builds the game for book 1 and the given unit, and waits until cards
 * appear or a toast shows, so the same helper serves a unit with no words. card returns the first
 * card with a given text and fails if there is none. tap clicks the grid position that holds that
 * exact card object. The tests cover a full round of matches, a wrong pair that flashes briefly,
 * and an unknown unit.
 */
package com.brineria.czyydctbx.game;

import static com.brineria.czyydctbx.testing.ServerRule.await;
import static com.brineria.czyydctbx.testing.ServerRule.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The word game as GameUnitListActivity opens it, with book_id, unit_id and unit_name. */
@RunWith(RobolectricTestRunner.class)
public class GameLianActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private GameLianActivity start(String unitId) throws Exception {
        home(null, null);
        Intent intent = new Intent(app, GameLianActivity.class);
        intent.putExtra("book_id", "1");
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_name", "Unit 1 Hello, friends");
        GameLianActivity game = Robolectric.buildActivity(GameLianActivity.class, intent).setup().get();
        // Either condition ends the wait: a unit with words shows cards, while unit 999 only
        // raises a toast.
        await(() -> game.gridView.getCount() > 0 || ShadowToast.shownToastCount() > 0);
        return game;
    }

    private static GameLianActivity.Card card(GameLianActivity game, String text) {
        for (int i = 0; i < game.gridView.getCount(); i++) {
            GameLianActivity.Card card = (GameLianActivity.Card) game.gridView.getItemAtPosition(i);
            if (card.text.equals(text)) return card;
        }
        throw new AssertionError("no card " + text);
    }

    private static void tap(GameLianActivity game, GameLianActivity.Card card) {
        for (int i = 0; i < game.gridView.getCount(); i++) {
            // The card is compared by identity, so it must be one of the grid's current items, as
            // card() returns.
            if (game.gridView.getItemAtPosition(i) == card) game.gridView.performItemClick(null, i, i);
        }
    }

    private static String progress(GameLianActivity game) {
        return ((TextView) game.findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void matchingEveryWordWithItsMeaningEndsTheGame() throws Exception {
        GameLianActivity game = start("101");
        assertEquals("Unit 1 Hello, friends", ((TextView) game.findViewById(R.id.title_tv)).getText().toString());
        // Unit 101 gives three words and their three meanings.
        assertEquals(6, game.gridView.getCount());
        assertEquals("已连对 0/3", progress(game));
        // The meaning is tapped before the word, so a pair can be started from either side.
        tap(game, card(game, "int. 你好"));
        tap(game, card(game, "hello"));
        assertTrue(card(game, "hello").matched && card(game, "int. 你好").matched);
        assertEquals("已连对 1/3", progress(game));
        // Each unmatched word card is tapped, followed by the meaning card with the same wordId.
        // Already matched cards are skipped, so hello is not tapped again.
        for (int i = 0; i < game.gridView.getCount(); i++) {
            GameLianActivity.Card word = (GameLianActivity.Card) game.gridView.getItemAtPosition(i);
            if (!word.isWord || word.matched) continue;
            tap(game, word);
            for (int j = 0; j < game.gridView.getCount(); j++) {
                GameLianActivity.Card meaning = (GameLianActivity.Card) game.gridView.getItemAtPosition(j);
                if (!meaning.isWord && meaning.wordId.equals(word.wordId)) tap(game, meaning);
            }
        }
        assertEquals("全部连对！共 3 对", progress(game));
        assertEquals("恭喜你，全部连对了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPairFlashesAndStaysAndASecondWordTakesTheChoice() throws Exception {
        GameLianActivity game = start("101");
        tap(game, card(game, "hello"));
        tap(game, card(game, "n. 朋友"));
        assertTrue(card(game, "hello").wrong && card(game, "n. 朋友").wrong);
        assertFalse(card(game, "hello").matched || card(game, "n. 朋友").matched);
        // Idling 500 ms of main-looper time clears both wrong flags. The cards stay unmatched and
        // the count stays 0/3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(card(game, "hello").wrong || card(game, "n. 朋友").wrong);
        assertEquals("已连对 0/3", progress(game));

        // A second word tapped before any meaning replaces the first choice, so n. 朋友 pairs with
        // friend and hello stays unmatched.
        tap(game, card(game, "hello"));
        tap(game, card(game, "friend"));
        tap(game, card(game, "n. 朋友"));
        assertTrue(card(game, "friend").matched);
        assertFalse(card(game, "hello").matched);
    }

    @Test
    public void aUnitWithoutWordsSaysSo() throws Exception {
        // The server knows no unit 999, so the game shows no cards and only the toast.
        GameLianActivity game = start("999");
        assertEquals("未获取到单词！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, game.gridView.getCount());
    }
}
