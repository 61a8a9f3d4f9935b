/*
 * Follows the program's start against the test server that ServerRule runs for each test. It
 * covers the consent layer on LoginActivity, registration, the book list, and which home the
 * stored book and the open_new switch lead to. Most tests go through ServerRule.home(tab, group),
 * which registers only when no user is stored and otherwise reopens the book list. Calling it
 * several times in one test therefore changes the stored book while keeping the same user. Screens
 * pass state to each other only through AppPrefs, so each check reads AppPrefs or builds a fresh
 * activity that reads it at creation.
 */
package com.brineria.czyydctbx.start;

import static com.brineria.czyydctbx.testing.ServerRule.tab;
import static com.brineria.czyydctbx.testing.ServerRule.tiles;
import static com.brineria.czyydctbx.testing.ServerRule.shown;
import static com.brineria.czyydctbx.testing.ServerRule.home;
import static com.brineria.czyydctbx.testing.ServerRule.next;
import static com.brineria.czyydctbx.testing.ServerRule.await;
import static com.brineria.czyydctbx.testing.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brineria.czyydctbx.HomeActivity;
import com.brineria.czyydctbx.LoginActivity;
import com.brineria.czyydctbx.Main2Activity;
import com.brineria.czyydctbx.Main5Activity;
import com.brineria.czyydctbx.MainActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.book.BookDetailActivity;
import com.brineria.czyydctbx.testing.ServerRule;
import com.brineria.czyydctbx.user.UserXieyiActivity;
import com.brineria.czyydctbx.user.UserYinsiActivity;

import app.main.core.fragment.ExerciseUnitFragment;
import app.main.core.fragment.GameHomeFragment;
import app.main.core.fragment.KewenHomeFragment;
import app.main.core.fragment.LessonFragment;
import app.main.core.fragment.NoteHomeFragment;
import app.main.core.fragment.UserCenterFragment;
import app.main.core.fragment.WordBookFragment;
import app.main.core.fragment.WordHomeFragment;
import app.main.core.fragment.WordHomeFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import valrovex.util.AppPrefs;

/** The start: consent, account, the stored book and version, the book list and the homes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * What the new LoginActivity shows depends on what AppPrefs holds at the moment it is built.
     */
    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void freshInstallAsksConsentWhoseLinksOpenTheTermsAndDecliningLeaves() throws Exception {
        LoginActivity login = start();
        // With nothing stored, the consent layer is shown.
        assertEquals(View.VISIBLE, login.findViewById(R.id.xieyi_rl).getVisibility());
        login.findViewById(R.id.xieyi2_tv).performClick();
        // next() consumes the started intent, so each link's assertion sees only the screen that
        // link opened.
        assertEquals(UserXieyiActivity.class.getName(), next(login).getComponent().getClassName());
        login.findViewById(R.id.xieyi_tv).performClick();
        assertEquals(UserYinsiActivity.class.getName(), next(login).getComponent().getClassName());
        // Declining finishes the start screen and stores no user.
        login.findViewById(R.id.bty_bt).performClick();
        assertTrue(login.isFinishing());
        assertEquals("", AppPrefs.getUser(app));
    }

    @Test
    public void acceptingRegistersAndWithNoBookOpensTheBookList() throws Exception {
        LoginActivity login = start();
        // Accepting registers with the server asynchronously, so next() waits until the book list
        // is started.
        login.findViewById(R.id.ty_bt).performClick();
        assertEquals(BookDetailActivity.class.getName(), next(login).getComponent().getClassName());
        // The stored user is JSON that now contains a sign field, and the consent flag is stored
        // as 1.
        assertTrue(AppPrefs.getUser(app).contains("sign"));
        assertEquals(1, AppPrefs.getXieyi(app));
    }

    @Test
    public void eachKindOfBookOpensItsOwnHome() throws Exception {
        // The first book of the first tab leads to MainActivity and is stored as book "1" with
        // status "0".
        assertEquals(MainActivity.class, home(null, null).getClass());
        assertEquals("1", AppPrefs.getBookId(app));
        assertEquals("0", AppPrefs.getBookStatus(app));
        // The same tab with a different group picks a different book kind, and each kind opens its
        // own home class.
        assertEquals(Main2Activity.class, home(R.id.xgn_tv, "新概念英语").getClass());
        assertEquals(Main5Activity.class, home(R.id.xgn_tv, "新概念英语青少版").getClass());
    }

    @Test
    public void aSecondStartLogsTheStoredUserInAndOpensTheStoredBooksHome() throws Exception {
        // Stores a user and a book of the Main2Activity kind before the second start.
        home(R.id.xgn_tv, "新概念英语");
        String user = AppPrefs.getUnid(app);
        LoginActivity again = start();
        // With a user stored, the consent layer stays hidden and no new user is registered, so the
        // unid is unchanged.
        assertEquals(View.GONE, again.findViewById(R.id.xieyi_rl).getVisibility());
        assertEquals(Main2Activity.class.getName(), next(again).getComponent().getClassName());
        assertEquals(user, AppPrefs.getUnid(app));

        // tiles() sets open_new to 1; the same stored user and book then start HomeActivity
        // instead.
        assertEquals(HomeActivity.class, tiles().getClass());
    }

    @Test
    public void aStoredBookIdWhoseStoredBookIsEmptyStillOpensItsHomeWithTheWordCount() throws Exception {
        home(null, null);
        // Only the stored book JSON is emptied; the book id "1" stays, and MainActivity must load
        // its units from that id.
        AppPrefs.setBook(app, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The summary is filled after a server reply, so the test waits until the text appears.
        await(() -> text(main.getWindow().getDecorView(), R.id.summary_tv).contains("共有"));
        // The word count comes from the server's data for book 1.
        assertEquals("共有6个词，已学0个。", text(main.getWindow().getDecorView(), R.id.summary_tv));
    }

    /** Taps each tab in turn and checks the tab's screen comes up. */
    private static void switchTabs(Activity home, Object... tabsAndScreens) throws InterruptedException {
        // Arguments come in pairs: an even index holds a tab id and the next index holds the
        // fragment class expected after tapping it. An odd-length array would overrun on its last
        // element.
        for (int i = 0; i < tabsAndScreens.length; i += 2) {
            // tab() sleeps 350 ms before each click, so a long list of tabs takes noticeable time.
            assertEquals(tabsAndScreens[i + 1], tab(home, (Integer) tabsAndScreens[i]).getClass());
        }
    }

    /** Opens the stored book's home, taps the tab, recreates the home (as a rotation does) while their units load and lists the screens it shows. */
    private static List<Class<?>> shownAfterRecreate(Class<? extends FragmentActivity> type, int tab) throws InterruptedException {
        // The controller is kept because recreate() is called on it; its get() then returns the
        // new instance.
        ActivityController<? extends FragmentActivity> home = Robolectric.buildActivity(type).setup();
        tab(home.get(), tab);
        // the units asked for before may still be on their way; the new screens are waited for until theirs have come
        home.recreate();
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            // Every fragment, hidden or not, is waited on until its gridView has an adapter; await
            // gives up silently after 10 s.
            await(() -> ((AdapterView<?>) f.getView().findViewById(R.id.gridView)).getAdapter() != null);
            // Only visible fragments are listed, so a restored fragment showing beside a newly
            // added one would give two entries.
            if (f.isVisible()) shown.add(f.getClass());
        }
        return shown;
    }

    @Test
    public void aRecreatedHomeShowsItsChosenTabOnce() throws Exception {
        home(null, null);
        // The expected list has exactly one entry: the tapped tab's fragment, shown once after the
        // recreate.
        assertEquals(List.of(KewenHomeFragment.class), shownAfterRecreate(MainActivity.class, R.id.kyu_kewen));
        home(R.id.xgn_tv, "新概念英语");
        assertEquals(List.of(LessonFragment.class), shownAfterRecreate(Main2Activity.class, R.id.kyu_kewen));
        home(R.id.xgn_tv, "新概念英语青少版");
        assertEquals(List.of(KewenHomeFragment.class), shownAfterRecreate(Main5Activity.class, R.id.kyu_kewen));
    }

    @Test
    public void eachHomeShowsTheTabsItsBookAndSwitchAllowAndEachTabItsScreen() throws Exception {
        Activity main = home(null, null);
        // With the switch off, MainActivity opens on the word tab and hides the exercise, oral and
        // note tabs.
        assertEquals(WordHomeFragment.class, shown(main).getClass());
        for (int hidden : new int[]{R.id.kyu_exs, R.id.kyu_kouyu, R.id.kyu_bj}) {
            assertEquals(View.GONE, main.findViewById(hidden).getVisibility());
        }
        switchTabs(main, R.id.kyu_kewen, KewenHomeFragment.class, R.id.kyu_game, GameHomeFragment.class,
                R.id.kyu_scj, WordBookFragment.class, R.id.kyu_my, UserCenterFragment.class, R.id.kyu_word, WordHomeFragment.class);

        // With the switch on, the book's flags decide: here it has exercises and notes but no oral lessons.
        AppPrefs.setOpenNew(app, 1);
        // Only the exact substring "speaking":"1" is replaced; if the stored JSON wrote the flag
        // differently, nothing would change.
        AppPrefs.setBook(app, AppPrefs.getBook(app).replace("\"speaking\":\"1\"", "\"speaking\":\"0\""));
        // A new MainActivity is built because tab visibility is read when the activity is created.
        Activity all = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, all.findViewById(R.id.kyu_kouyu).getVisibility());
        switchTabs(all, R.id.kyu_exs, ExerciseUnitFragment.class, R.id.kyu_bj, NoteHomeFragment.class);
        // The switch is reset so that the homes opened later in this test run with it off.
        AppPrefs.setOpenNew(app, 0);

        // The Main2Activity kind uses its own lesson and word fragments for the same tab ids.
        switchTabs(home(R.id.xgn_tv, "新概念英语"), R.id.kyu_kewen, LessonFragment.class, R.id.kyu_word, WordHomeFragment2.class);
        Activity teens = home(R.id.xgn_tv, "新概念英语青少版");
        assertEquals(View.GONE, teens.findViewById(R.id.kyu_exs).getVisibility());
        switchTabs(teens, R.id.kyu_kewen, KewenHomeFragment.class);

        // tiles() reuses the stored user and the last stored book, here the Main5Activity kind.
        Activity tiles = tiles();
        assertEquals(HomeActivity.class, tiles.getClass());
        // All four tiles are visible on the tile home.
        for (int tile : new int[]{R.id.lx_ll, R.id.ky_ll, R.id.bj_ll, R.id.kw_ll}) {
            assertEquals(View.VISIBLE, tiles.findViewById(tile).getVisibility());
        }
    }
}
