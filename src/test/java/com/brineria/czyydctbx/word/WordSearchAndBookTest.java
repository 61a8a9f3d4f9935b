/*
 * Robolectric tests of the word search and the word book as reached from each home the start can
 * open: the tabbed main home from home(null, null), the homes opened with R.id.xgn_tv and a title,
 * and the tile home from tiles(). The helpers find the root of the tab shown now, type into its
 * et_tv box, tap right_ll, and open the WordActivity3 pager the search starts, reading its pages
 * through the pager adapter's fragments. A star's state is read from the resource id that the
 * sc_iv drawable was created from. The book tests add favourites directly through ApiClient, then
 * check the main home's tab, the tile's HomeScjActivity, and the right_tv count. Two tests race
 * taps against server replies using sleeps and a closed port.
 */
package com.brineria.czyydctbx.word;

import static com.brineria.czyydctbx.testing.ServerRule.text;
import static com.brineria.czyydctbx.testing.ServerRule.shown;
import static com.brineria.czyydctbx.testing.ServerRule.tiles;
import static com.brineria.czyydctbx.testing.ServerRule.tab;
import static com.brineria.czyydctbx.testing.ServerRule.await;
import static com.brineria.czyydctbx.testing.ServerRule.home;
import static com.brineria.czyydctbx.testing.ServerRule.next;
import static com.brineria.czyydctbx.testing.ServerRule.open;
import static com.brineria.czyydctbx.testing.ServerRule.reply;
import static com.brineria.czyydctbx.testing.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;


import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brineria.czyydctbx.HomeActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.activity.HomeScjActivity;
import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.main.core.net.ApiClient;
import valrovex.util.AppPrefs;
import java.net.ServerSocket;
import java.time.Duration;


/** The word search and the word book, from the program's homes. */
@RunWith(RobolectricTestRunner.class)
public class WordSearchAndBookTest {
    /**
     * A new rule for each test; it supplies the static helpers and the backend the searches and
     * favourites go to.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** The root view of the tab the home shows now (the home itself for the tile home). */
    private static View root(Activity home) {
        // The tile home has no tabs, so its whole window is searched; the other homes show one
        // fragment per tab, and shown picks the visible one.
        if (home instanceof HomeActivity) return home.getWindow().getDecorView();
        return shown(home).getView();
    }

    /** Types the word into the search box of the screen the home shows and taps search. */
    private static void type(Activity home, String word) {
        // The root is looked up again on each call, because switching tabs replaces the view that
        // holds the box.
        View root = root(home);
        ((EditText) root.findViewById(R.id.et_tv)).setText(word);
        // With an empty box the tap shows a toast at once and starts nothing.
        root.findViewById(R.id.right_ll).performClick();
    }

    /** Searches the word and opens the word pager that the search starts. */
    private static WordActivity3 search(Activity home, String word) throws Exception {
        type(home, word);
        // next takes the intent the home started, and open builds the pager from it.
        return open(next(home));
    }

    /** The view of page index of the word pager, after turning to it. */
    private static View page(WordActivity3 pager, int index) {
        pager.viewPager.setCurrentItem(index);
        // Turning the pager only posts work; idling the main looper lets the fragment create its
        // view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The tests use page 0 as the word's detail page and page 2 as its spell page; a fragment
        // whose view is not yet created gives null.
        return ((WordActivity3.WordPagerAdapter) pager.viewPager.getAdapter()).fragments.get(index).getView();
    }

    private static String headword(WordActivity3 pager) {
        return text(page(pager, 0), R.id.tv1);
    }

    /** The star of a word page: shoucang3 filled (in the word book), shoucang4 empty. */
    private static int star(View page) {
        // Comparing resource ids avoids comparing drawables: R.mipmap.shoucang3 means starred, and
        // R.mipmap.shoucang4 means not starred.
        return shadowOf(((ImageView) page.findViewById(R.id.sc_iv)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the star of a word page and waits until it turns. */
    private static void toggleStar(View page) throws InterruptedException {
        int before = star(page);
        page.findViewById(R.id.rt_ll).performClick();
        // The star changes only after the favourite call returns, so the test waits for the
        // drawable to differ from its earlier one.
        await(() -> star(page) != before);
    }



    @Test
    public void eachHomesSearchOpensTheWordOfTheBookOrElseOfTheDictionary() throws Exception {
        Activity main = home(null, null);
        // A capitalised query still opens the lower-case headword.
        assertEquals("friend", headword(search(main, "Friend")));
        WordActivity3 bike = search(main, "bike");
        assertEquals("bike", headword(bike));
        assertEquals("n. 自行车", text(page(bike, 0), R.id.tv3));
        // its example has no audio: a tap on its text plays nothing
        ListView sentences = page(bike, 0).findViewById(R.id.listview);
        // The example row is built fresh and tapped on its text; the 100 ms idle gives any
        // playback time to start.
        View sentence = sentences.getAdapter().getView(0, null, sentences);
        sentence.findViewById(R.id.tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The icon is still role_play0, which shows that nothing started playing.
        assertEquals(R.mipmap.role_play0, shadowOf(((ImageView) sentence.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
        // Each home opened with a title searches its own books, so each is checked with words
        // found from it.
        Activity nce = home(R.id.xgn_tv, "新概念英语");
        assertEquals("market", headword(search(nce, "market")));
        assertEquals("hello", headword(search(nce, "hello")));
        Activity teens = home(R.id.xgn_tv, "新概念英语青少版");
        assertEquals("rabbit", headword(search(teens, "rabbit")));
        Activity tile = tiles();
        assertEquals("pet", headword(search(tile, "pet")));
        assertEquals("early", headword(search(tile, "early")));
    }

    @Test
    public void anEmptyBoxOrAWordFoundNowhereShowsTheScreensMessage() throws Exception {
        // Both cases are run on three kinds of home, and none of them may start the pager.
        for (Activity home : new Activity[]{home(null, null), home(R.id.xgn_tv, "新概念英语"), tiles()}) {
            type(home, "");
            // The empty-box toast is read with no wait, because it needs no server call.
            assertEquals("请输入正确的英文单词", ShadowToast.getTextOfLatestToast());
            // The count is kept so the wait below ends on the toast for "zebra" and not on the
            // earlier one.
            int toasts = ShadowToast.shownToastCount();
            type(home, "zebra");
            await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("没有查询到您的单词！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void wordsStarredOnTheWordPagesFillTheWordBookTabAndTileAndUnstarringEmptiesThem() throws Exception {
        Activity main = home(null, null);
        WordActivity3 friend = search(main, "friend");
        // Starred on the detail page (page 0), then read from the spell page (page 2) of the same
        // pager.
        toggleStar(page(friend, 0));
        // the word's spell page shows the star set on its detail page
        assertEquals(R.mipmap.shoucang3, star(page(friend, 2)));
        // A second word is starred from its spell page instead, so both pages are shown to set the
        // star.
        View spell = page(search(main, "school"), 2);
        assertEquals(R.mipmap.shoucang4, star(spell));
        toggleStar(spell);

        tab(main, R.id.kyu_scj);
        View book = root(main);
        // right_tv shows the count as "n/n" once the book has loaded, so "2/2" means both words
        // arrived.
        await(() -> text(book, R.id.right_tv).equals("2/2"));
        ListView list = book.findViewById(R.id.listview);
        // The rows follow the order the words were starred.
        assertEquals("friend", text(list.getAdapter().getView(0, null, list), R.id.tv));
        assertEquals("school", text(list.getAdapter().getView(1, null, list), R.id.tv));
        // unstarring on the page of a word opened from the book
        tap(list, 0);
        View fromBook = page(open(next(main)), 0);
        assertEquals(R.mipmap.shoucang3, star(fromBook));
        toggleStar(fromBook);

        Activity tile = tiles();
        tile.findViewById(R.id.dcb_ll).performClick();
        // The tile home's dcb_ll opens HomeScjActivity, whose title carries the same count, so
        // "1/1" shows that only "school" remains.
        HomeScjActivity scj = open(next(tile));
        await(() -> scj.title_tv.getText().toString().equals("单词本 1/1"));
        View row = scj.listview.getAdapter().getView(0, null, scj.listview);
        assertEquals("school", text(row, R.id.tv));
        // unstarring in the list
        scj.lf_ll.performClick();
        row.findViewById(R.id.select_iv).performClick();
        await(() -> scj.title_tv.getText().toString().equals("单词本 0/0"));

        tab(main, R.id.kyu_word);
        // Leaving the tab and coming back reloads the book; afterwards the count is "0/0" and the
        // tish_tv hint shows.
        tab(main, R.id.kyu_scj);
        await(() -> text(book, R.id.right_tv).equals("0/0"));
        assertEquals(View.VISIBLE, book.findViewById(R.id.tish_tv).getVisibility());
    }

    @Test
    public void removingWordsInTurnBeforeTheServerAnswersOrFromRowsShownBeforeTheBookReloadsRemovesTheTappedWords() throws Exception {
        Activity main = home(null, null);
        Context app = RuntimeEnvironment.getApplication();
        for (String id : new String[]{"10101", "10102", "10103", "10201"}) {
            // The favourites are added through ApiClient instead of the UI; reply waits for each
            // answer before the next.
            reply(h -> ApiClient.getInstance(h).addFavoriteWord(AppPrefs.getUnid(app), AppPrefs.getUserId(app), id, ""));
        }
        tab(main, R.id.kyu_scj);
        View book = root(main);
        await(() -> text(book, R.id.right_tv).equals("4/4"));
        ListView list = book.findViewById(R.id.listview);
        book.findViewById(R.id.lf_ll).performClick();
        View[] rows = new View[4];
        // All four rows are built up front, so later taps can go to views built before the book
        // reloads.
        for (int i = 0; i < 4; i++) rows[i] = list.getAdapter().getView(i, null, list);
        int toasts = ShadowToast.shownToastCount();
        rows[0].findViewById(R.id.select_iv).performClick();
        // The second tap comes without waiting for the first removal's reply.
        rows[3].findViewById(R.id.select_iv).performClick();
        // the tab shown again; a row shown before is tapped before the book's first page comes back
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        for (int tab : new int[]{R.id.kyu_word, R.id.kyu_scj}) {
            // The sleeps space the tab switches, and executePendingTransactions commits each
            // switch at once, so the book starts reloading before rows[1] is tapped.
            Thread.sleep(350);
            main.findViewById(tab).performClick();
            fragments.executePendingTransactions();
        }
        rows[1].findViewById(R.id.select_iv).performClick();
        // Each removal shows one toast, so three new toasts mean all three removals were answered.
        await(() -> ShadowToast.shownToastCount() == toasts + 3);

        tab(main, R.id.kyu_word);
        tab(main, R.id.kyu_scj);
        // Four words minus three removed leaves one, the word of rows[2], the only row not tapped.
        await(() -> text(book, R.id.right_tv).equals("1/1"));
        assertEquals("name", text(list.getAdapter().getView(0, null, list), R.id.tv));
    }

    @Test
    public void aRemovalTheServerCannotBeReachedForBringsTheWordBack() throws Exception {
        Activity main = home(null, null);
        Context app = RuntimeEnvironment.getApplication();
        reply(h -> ApiClient.getInstance(h).addFavoriteWord(AppPrefs.getUnid(app), AppPrefs.getUserId(app), "10101", ""));
        tab(main, R.id.kyu_scj);
        View book = root(main);
        await(() -> text(book, R.id.right_tv).equals("1/1"));
        ListView list = book.findViewById(R.id.listview);
        book.findViewById(R.id.lf_ll).performClick();
        // no server answers the removal; it is back by the time the app handles the failure
        String root = System.getProperty("api.root");
        // Port 0 picks a free port, and closing the socket leaves nothing listening there, so the
        // removal's request meets no server.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.root", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        list.getAdapter().getView(0, null, list).findViewById(R.id.select_iv).performClick();
        // The row leaves the list at once, before any reply.
        assertEquals(0, list.getAdapter().getCount());
        // The sleep lets the request fail while api.root still points at the closed port;
        // restoring it lets later requests reach the server.
        Thread.sleep(500);
        System.setProperty("api.root", root);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("取消单词本异常！", ShadowToast.getTextOfLatestToast());
        // After the failure the word is back, with the failure toast and a count of "1/1".
        assertEquals("1/1", text(book, R.id.right_tv));
    }

    @Test
    public void twoRowsRemovedFromTheWordBookTileOneAfterTheOtherAreBothGone() throws Exception {
        home(null, null);
        Context app = RuntimeEnvironment.getApplication();
        for (String word : new String[]{"10101", "10102"}) {
            // The last argument is null here, where the other test passed "".
            reply(h -> ApiClient.getInstance(h).addFavoriteWord(AppPrefs.getUnid(app), AppPrefs.getUserId(app), word, null));
        }
        Activity tile = tiles();
        tile.findViewById(R.id.dcb_ll).performClick();
        HomeScjActivity scj = open(next(tile));
        // getChildCount counts the rows the list has laid out, so this waits until both rows are
        // on screen; the taps below go to those real children.
        await(() -> scj.listview.getChildCount() == 2);
        scj.lf_ll.performClick();
        // the second tap comes before the first removal's reply
        scj.listview.getChildAt(0).findViewById(R.id.select_iv).performClick();
        // The second row is tapped before the first removal is answered; both must still end up
        // removed.
        scj.listview.getChildAt(1).findViewById(R.id.select_iv).performClick();
        await(() -> scj.title_tv.getText().toString().equals("单词本 0/0"));
        assertEquals("单词本 0/0", scj.title_tv.getText().toString());
    }
}
