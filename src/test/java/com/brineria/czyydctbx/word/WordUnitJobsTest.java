/*
 * Robolectric tests that drive the word screens of a unit against the test server held by
 * ServerRule, from the tab home, the tile home and the new-concept home through a unit's word
 * list, word pages, exercises, auto-play and game entry. Most steps follow one pattern: tap a
 * view, take the Intent that next(...) yields for that screen, build the target activity from it,
 * then await data that loads after setup. grid, cell, unitScreen and page hold that pattern, and
 * tapTexts, orderSentence, spell and stars do the work on a page. The pages post their results
 * without waiting, so awaitLevels polls the server for the stored levels before a test reopens a
 * list and checks its trophies.
 */
package com.brineria.czyydctbx.word;

import static com.brineria.czyydctbx.testing.ServerRule.text;
import static com.brineria.czyydctbx.testing.ServerRule.shown;
import static com.brineria.czyydctbx.testing.ServerRule.await;
import static com.brineria.czyydctbx.testing.ServerRule.home;
import static com.brineria.czyydctbx.testing.ServerRule.next;
import static com.brineria.czyydctbx.testing.ServerRule.open;
import static com.brineria.czyydctbx.testing.ServerRule.reply;
import static com.brineria.czyydctbx.testing.ServerRule.tap;
import static com.brineria.czyydctbx.testing.ServerRule.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brineria.czyydctbx.HomeActivity;
import com.brineria.czyydctbx.LoginActivity;
import com.brineria.czyydctbx.MainActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.activity.HomeWordActivity;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.game.GameUnitListActivity;
import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.main.core.AppConfig;
import app.main.core.net.ApiClient;
import valrovex.util.AppPrefs;
import valrovex.pagedata.PageData;
import valrovex.pagedata.WordExerciseFragment;
import valrovex.pagedata.WordExerciseFragment2;

/**
 * The word jobs of a unit, walked from the program's homes: the unit grids, a unit's word
 * list with its trophy tabs, the word pages, the word exercises, auto-play and the word game entry.
 */
@RunWith(RobolectricTestRunner.class)
public class WordUnitJobsTest {
    /**
     * JUnit builds a new instance of this class for each test, so each test has its own rule
     * object; the seed change in the silent-word test is made through it before any screen loads.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Used to read and write AppPrefs and to build the explicit Intent in the unknown-unit test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The unit grid of the home (of its visible tab, when it has tabs), once its units are in. */
    private static AdapterView<?> grid(Activity home) throws InterruptedException {
        // A home that shows a fragment (the tabbed home) keeps its grid in that fragment's view,
        // otherwise the grid is looked up in the window's decor view.
        View root = shown(home) != null ? shown(home).getView() : home.getWindow().getDecorView();
        AdapterView<?> grid = root.findViewById(R.id.gridView);
        // The grid's adapter is set only once the units have loaded, so callers can use
        // getAdapter() right after this returns.
        await(() -> grid.getAdapter() != null);
        return grid;
    }

    private static View cell(AdapterView<?> grid, int position) {
        // Builds a new cell from the adapter with no view to recycle, so a check reads what the
        // adapter binds now; the tile-home test relies on this when it reads "1/3" again after a
        // resume.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Taps a cell of the grid and opens the word list it starts, once its words and their exercises are in. */
    private static ActivityController<WordListActivity> unitScreen(Activity home, AdapterView<?> grid, int position) throws Exception {
        tap(grid, position);
        // setup() runs create, start and resume, so the list starts loading its words before the
        // wait below.
        ActivityController<WordListActivity> screen = Robolectric.buildActivity(WordListActivity.class, next(home)).setup();
        WordListActivity list = screen.get();
        // Waits for the words and for the first word's exercises, since the word pages and
        // exercise screens read them; a unit with no words would make get(0) throw.
        await(() -> list.wordArrayList != null && list.wordArrayList.get(0).getExercises() != null);
        return screen;
    }

    /**
     * Returns only the activity; tests that pause and resume the list later use unitScreen to keep
     * the controller.
     */
    private static WordListActivity unit(Activity home, AdapterView<?> grid, int position) throws Exception {
        return unitScreen(home, grid, position).get();
    }

    /** The word list of the first unit, opened from the tab home's grid. */
    private static WordListActivity firstUnit() throws Exception {
        Activity main = home(null, null);
        return unit(main, grid(main), 0);
    }

    private static Fragment page(WordActivity2 pages, int index) {
        // The fragment is taken from the adapter's list first, then its page is selected and the
        // main looper idled, so the page's view exists when the caller calls getView().
        Fragment page = ((WordActivity2.WordPagerAdapter) pages.viewPager.getAdapter()).fragments.get(index);
        pages.viewPager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Taps the views of the group whose texts are these, in turn. */
    private static void tapTexts(ViewGroup group, String... texts) {
        // For each text in turn, only the first child with that exact text is clicked, then the
        // search stops; a text with no match taps nothing, and each child is cast to TextView.
        for (String t : texts) {
            for (int i = 0; i < group.getChildCount(); i++) {
                if (((TextView) group.getChildAt(i)).getText().toString().equals(t)) {
                    group.getChildAt(i).performClick();
                    break;
                }
            }
        }
    }

    /** On a detail page, orders the words of its first sentence as given. */
    private static void orderSentence(View detail, String... words) {
        AdapterView<?> sentences = detail.findViewById(R.id.listview);
        // Clicks the practice icon of the first sentence's row, then taps the words in the flow
        // layout in the given order; the second ordering attempt in the favourite test taps the
        // flow layout directly because the icon was already clicked.
        sentences.getAdapter().getView(0, null, sentences).findViewById(R.id.lianxi_iv).performClick();
        tapTexts(detail.findViewById(R.id.flowlayout), words);
    }

    /** On a spelling page, spells the word letter by letter. */
    private static void spell(View page, String word) {
        // split("") yields one string per character, so "hello" taps h, e, l, l, o; each repeated
        // letter taps the first child whose text still matches.
        tapTexts(page.findViewById(R.id.flowlayout), word.split(""));
    }

    /**
     * Counts the stars shown on a page, 0 to 3, by checking which of the three star images were
     * made from the filled star resource.
     */
    private static int stars(View page) {
        int n = 0;
        for (int id : new int[]{R.id.stiv1, R.id.stiv2, R.id.stiv3}) {
            Integer res = shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
            if (res == R.mipmap.star_1) n++;
        }
        return n;
    }

    /**
     * The pages send their tasks without waiting for an answer: waits until the server gives the
     * first unit's word these read and spelling levels.
     */
    @SuppressWarnings("unchecked")
    private void awaitLevels(int word, String read, String listen) throws InterruptedException {
        // Asks the server for the current unit's words with the stored unit and user ids and
        // compares one word's read and listen levels, so a reopened list sees stored progress;
        // awaitLevels(0, "3", "3") waits until hello has both at 3.
        await(() -> {
            try {
                List<PageData> words = (List<PageData>) reply(h -> ApiClient.getInstance(h).getQnWords(AppPrefs.getUnid(app), AppPrefs.getUserId(app), "1", "101")).obj;
                return read.equals(words.get(word).getReadLevel()) && listen.equals(words.get(word).getListenLevel());
            } catch (InterruptedException e) {
                // An interrupted request counts as not yet matching, so await keeps polling
                // instead of failing.
                return false;
            }
        });
    }

    /**
     * Joins the four tab labels with spaces so a single assertion checks every count.
     */
    private static String tabs(WordListActivity list) {
        return list.tp_tv1.getText() + " " + list.tp_tv2.getText() + " " + list.tp_tv3.getText() + " " + list.tp_tv4.getText();
    }

    @Test
    public void aUnitsWordsAreLearnedOnTheirPagesAndComeBackAsTrophiesAndProgress() throws Exception {
        Activity main = home(null, null);
        AdapterView<?> grid = grid(main);
        // The unit name comes back with a trailing space, and tv2 counts learned words out of the
        // unit's total, 0 of 3 here.
        assertEquals("Unit 1 ", text(cell(grid, 0), R.id.tv));
        assertEquals("0/3", text(cell(grid, 0), R.id.tv2));
        WordListActivity list = unit(main, grid, 0);
        // Before any practice, all three words sit under the zero-trophy tab and the other two
        // trophy tabs count 0.
        assertEquals("全部3 零奖杯3 单奖杯0 双奖杯0", tabs(list));
        assertEquals("hello", text(list.listview.getAdapter().getView(0, null, list.listview), R.id.tv));

        // the first word's pages: its sentence put in order on the detail page, then spelled
        tap(list.listview, 0);
        WordActivity2 pages = open(next(list));
        // Tapping the first word gives two pages for each of its three words, a detail page and a
        // spelling page, so 6.
        assertEquals(6, pages.viewPager.getAdapter().getCount());
        View detail = page(pages, 0).getView();
        orderSentence(detail, "Hello,", "I", "am", "Lily.");
        assertEquals("恭喜您在此环节获得三颗星", ShadowToast.getTextOfLatestToast());
        assertEquals(3, stars(detail));
        View spelling = page(pages, 1).getView();
        // The spelling page keeps its own stars, so the detail page's three stars do not show
        // here.
        assertEquals(0, stars(spelling));
        spell(spelling, "hello");
        assertEquals("恭喜您在此环节已获得三颗星!", ShadowToast.getTextOfLatestToast());
        // Waits until the server stores both threes; reopening the list before that could show the
        // old tab counts.
        awaitLevels(0, "3", "3");

        // both tasks at three stars: two trophies in the unit's list, one learned word in the grid
        WordListActivity again = unit(main, grid, 0);
        // Three stars in both reading and spelling move hello from the zero-trophy count (3 to 2)
        // into the double-trophy count (0 to 1).
        assertEquals("全部3 零奖杯2 单奖杯0 双奖杯1", tabs(again));
        // The fourth tab filters the list to double-trophy words, leaving only hello with the
        // trophy image.
        again.tp_tv4.performClick();
        View row = again.listview.getAdapter().getView(0, null, again.listview);
        assertEquals(1, again.listview.getAdapter().getCount());
        assertEquals("hello", text(row, R.id.tv));
        assertEquals(R.mipmap.trophy_pattern, shadowOf(((ImageView) row.findViewById(R.id.finish_iv)).getDrawable()).getCreatedFromResId());
        // A new MainActivity loads the grid and the summary again, so both show the one learned
        // word of the book's six.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> fresh = grid(home);
        assertEquals("1/3", text(cell(fresh, 0), R.id.tv2));
        assertEquals("七年级上册共有6个词，已学1个。", text(home.getWindow().getDecorView(), R.id.summary_tv));
    }

    @Test
    public void oneWordsPagesShowItsDetailAndSimilarWordsAndKeepItsStarsAndFavourite() throws Exception {
        Activity main = home(null, null);
        AdapterView<?> grid = grid(main);
        WordListActivity list = unit(main, grid, 0);
        tap(list.listview, 1);
        WordActivity2 pages = open(next(list));
        // from the tapped word on: friend, name
        assertEquals(4, pages.viewPager.getAdapter().getCount());
        View detail = page(pages, 0).getView();
        // The title counts the word's place in the unit, second of three.
        assertEquals("单词趣背2/3", text(detail, R.id.title_tv));
        assertEquals("friend", text(detail, R.id.tv1));
        assertEquals("/frend/", text(detail, R.id.tv2));
        assertEquals("n. 朋友", text(detail, R.id.tv3));
        AdapterView<?> sentences = detail.findViewById(R.id.listview);
        View sentence = sentences.getAdapter().getView(0, null, sentences);
        assertEquals("Tom is my good friend.", text(sentence, R.id.tv));
        assertEquals("汤姆是我的好朋友。", text(sentence, R.id.tv2));
        // it has no audio: no play icon, and a tap on its text plays nothing
        ImageView play = sentence.findViewById(R.id.iv);
        assertEquals(View.GONE, play.getVisibility());
        sentence.findViewById(R.id.tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(R.mipmap.role_play0, shadowOf(play.getDrawable()).getCreatedFromResId());

        // similar words: the book's other nouns, the first opening its panel
        assertEquals("n. 名字; name;more;", text(detail, R.id.tongleici_tv));
        // Tapping the line opens the panel on its first word; the panel's button is clicked
        // afterwards before the page is used again.
        detail.findViewById(R.id.tongleici_tv).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tongleici_show_ll).getVisibility());
        assertEquals("name", text(detail, R.id.tongleici_show_tv));
        detail.findViewById(R.id.tlc_fh_bt).performClick();

        // the word's audio plays on a tap
        detail.findViewById(R.id.audio_iv_1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After the audio starts, the word's audio icon is switched to the animated image.
        assertEquals(R.mipmap.nan_gif, shadowOf(((ImageView) detail.findViewById(R.id.audio_iv_1)).getDrawable()).getCreatedFromResId());

        // the star adds the word to the word book, a second tap removes it
        ImageView fav = detail.findViewById(R.id.sc_iv);
        detail.findViewById(R.id.rt_ll).performClick();
        // The favourite icon changes only after the request returns, so the test waits for the
        // drawable instead of checking right after the click.
        await(() -> shadowOf(fav.getDrawable()).getCreatedFromResId() == R.mipmap.shoucang3);
        assertEquals("已添加单词本！", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.rt_ll).performClick();
        await(() -> shadowOf(fav.getDrawable()).getCreatedFromResId() == R.mipmap.shoucang4);
        assertEquals("已取消单词本！", ShadowToast.getTextOfLatestToast());

        // a wrong order earns nothing; the right one three stars; one wrong letter two
        orderSentence(detail, "Tom", "is", "my", "friend.", "good");
        // "friend." placed before "good" is the wrong order and earns no stars; clear_bt empties
        // the layout so the words can be tapped again.
        assertEquals(0, stars(detail));
        detail.findViewById(R.id.clear_bt).performClick();
        tapTexts(detail.findViewById(R.id.flowlayout), "Tom", "is", "my", "good", "friend.");
        assertEquals(3, stars(detail));
        View spelling = page(pages, 1).getView();
        // The first spelling ends on a wrong letter and is cleared; the later correct spelling
        // then earns two stars, not three.
        spell(spelling, "frienn");
        spelling.findViewById(R.id.clear_bt).performClick();
        spell(spelling, "friend");
        assertEquals("恭喜您在此环节已获得两颗星!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stars(spelling));
        // The second word now has read level 3 and listen level 2 on the server.
        awaitLevels(1, "3", "2");

        // read three stars and spelling two: one trophy
        WordListActivity again = unit(main, grid, 0);
        // Three stars and two stars give a single trophy, so the zero-trophy count falls to 2 and
        // the single-trophy count rises to 1.
        assertEquals("全部3 零奖杯2 单奖杯1 双奖杯0", tabs(again));
        tap(again.listview, 1);
        WordActivity2 reopened = open(next(again));
        // A reopened word shows the stars the server stored for each of its pages.
        assertEquals(3, stars(page(reopened, 0).getView()));
        assertEquals(2, stars(page(reopened, 1).getView()));
    }

    @Test
    public void theUnitsWordExercisesAskEachWordsMeaningAndPicture() throws Exception {
        WordListActivity list = firstUnit();
        list.bt3.performClick();
        // bt3 opens the unit's exercises, which start at the first word.
        WordLRActivity exercises = open(next(list));
        // two exercises for each of the three words
        assertEquals(6, exercises.viewPager.getAdapter().getCount());
        Fragment first = ((WordLRActivity.ExercisePagerAdapter) exercises.viewPager.getAdapter()).getItem(0);
        // The first page asks the word's meaning, with one option for each of the three words.
        assertTrue(first instanceof WordExerciseFragment2);
        View meaning = first.getView();
        assertEquals("单词练习1/3", text(meaning, R.id.title_tv));
        assertEquals("hello", text(meaning, R.id.tv1));
        AdapterView<?> options = meaning.findViewById(R.id.listview);
        assertEquals(3, options.getAdapter().getCount());
        assertEquals("n. 朋友", text(options.getAdapter().getView(1, null, options), R.id.tv));
        // The first option is clicked and a new row is then built; the row still shows its img
        // view, so the choice is kept in the adapter and not in the row view.
        options.getAdapter().getView(0, null, options).findViewById(R.id.tv).performClick();
        assertEquals(View.VISIBLE, options.getAdapter().getView(0, null, options).findViewById(R.id.img).getVisibility());

        exercises.viewPager.setCurrentItem(1);
        // The second page is selected and the looper idled so its view exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment second = ((WordLRActivity.ExercisePagerAdapter) exercises.viewPager.getAdapter()).getItem(1);
        assertTrue(second instanceof WordExerciseFragment);
        View picture = second.getView();
        // The picture page shows the sentence with a blank; tapping the first picture fills the
        // word into it and shows the translation below.
        assertEquals("_?_, I am Lily.", text(picture, R.id.tv2));
        AdapterView<?> pictures = picture.findViewById(R.id.gridView);
        assertEquals(3, pictures.getAdapter().getCount());
        tap(pictures, 0);
        assertEquals("hello, I am Lily.", text(picture, R.id.tv2));
        assertEquals("你好，我是莉莉。", text(picture, R.id.tv3));
    }

    @Test
    public void theWordGameEntryOnTheLastWordPageOpensTheBooksGameUnits() throws Exception {
        WordListActivity list = firstUnit();
        // bt2 opens the word pages from the first word, so all six pages are there and page 5 is
        // the last.
        list.bt2.performClick();
        WordActivity2 pages = open(next(list));
        View last = page(pages, 5).getView();
        // The game entry is hidden on the earlier pages and shown only on the last one.
        assertEquals(View.GONE, page(pages, 3).getView().findViewById(R.id.yx_rl).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.yx_rl).getVisibility());
        last.findViewById(R.id.yx_bt).performClick();
        GameUnitListActivity games = open(next(pages));
        AdapterView<?> units = games.gridView;
        await(() -> units.getAdapter() != null);
        // The game list has two units: the first is open and the second shows its lock.
        assertEquals(2, units.getAdapter().getCount());
        assertEquals("Unit 1 ", text(cell(units, 0), R.id.tv2));
        assertEquals(View.GONE, cell(units, 0).findViewById(R.id.lock_ll).getVisibility());
        assertEquals(View.VISIBLE, cell(units, 1).findViewById(R.id.lock_ll).getVisibility());
    }

    @Test
    public void autoPlayPlaysTheChosenWordsWithTheIntervalAndCountOfItsSettings() throws Exception {
        WordListActivity list = firstUnit();
        // choose the last two words
        list.right_tv.performClick();
        tap(list.listview, 1);
        tap(list.listview, 2);
        list.xc_bt.performClick();
        assertEquals(2, list.listview.getAdapter().getCount());
        list.bt1.performClick();
        ActivityController<WordOrderPlayActivity> controller = Robolectric.buildActivity(WordOrderPlayActivity.class, next(list)).setup();
        WordOrderPlayActivity play = controller.get();
        // Auto-play starts on the first chosen word, showing its place among the two.
        assertEquals("1/2", play.index_tv.getText().toString());
        assertEquals("friend", play.tv1.getText().toString());
        assertEquals("Tom is my good friend.", play.tv3.getText().toString());

        // settings: 6 s between plays, each word twice
        play.right_ll.performClick();
        assertEquals("播放", play.bt1.getText().toString());
        WordRdSettingsActivity settings = open(next(play));
        // Per the test's own comment, jg3_ll sets a 6 s interval and cs1_ll two plays per word.
        settings.findViewById(R.id.jg3_ll).performClick();
        settings.findViewById(R.id.cs1_ll).performClick();
        settings.finish();
        // The settings screen is finished and the play screen paused and resumed, so it takes the
        // new settings before play starts.
        controller.pause().resume();
        play.bt1.performClick();
        assertEquals("暂停", play.bt1.getText().toString());
        // the 1 s clip, then 6 s: the first word plays again at 7 s, the second at 14 s and 21 s,
        // and the list ends at 28 s; 重放 then plays the first word twice again
        long[] after = {13900, 200, 14000, 0, 7100};
        String[] shown = {"1/2 friend 暂停", "2/2 name 暂停", "2/2 name 重放", "1/2 friend 暂停", "1/2 friend 暂停"};
        for (int i = 0; i < after.length; i++) {
            if (after[i] == 0) play.bt1.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(after[i]));
            assertEquals(shown[i], play.index_tv.getText() + " " + play.tv1.getText() + " " + play.bt1.getText());
        }
        // leaving the screen releases its player
        MediaPlayer player = ReflectionHelpers.getField(play, "mediaPlayer");
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void autoPlayGoesPastAWordWithoutAudioAfterItsInterval() throws Exception {
        // The first word's audio is removed from the seed before the first unit loads, so hello is
        // served with no audio.
        server.server().seed.getJSONArray("books").getJSONObject(0).getJSONArray("units").getJSONObject(0)
                .getJSONArray("words").getJSONObject(0).remove("audio");
        WordListActivity list = firstUnit();
        list.bt1.performClick();
        WordOrderPlayActivity play = open(next(list));
        assertEquals("1/3 hello", play.index_tv.getText() + " " + play.tv1.getText());
        // twice the 2 s interval for the silent word, then the next one, which plays twice
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals("2/3 friend", play.index_tv.getText() + " " + play.tv1.getText());
        // Friend plays twice, each time its 1 s clip followed by the 2 s interval, 6 s in all; at
        // 10.1 s name is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals("3/3 name", play.index_tv.getText() + " " + play.tv1.getText());
    }

    @Test
    public void otherUnitsOpenOnlyOnceTheBookIsPaid() throws Exception {
        // locked in the tab home's grid and the tile home's grid: the pay screen
        Activity main = home(null, null);
        AdapterView<?> grid = grid(main);
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.lock_ll).getVisibility());
        // Only the first unit is open; the second shows its lock in both homes.
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.lock_ll).getVisibility());
        Activity tiles = tiles();
        tiles.findViewById(R.id.dc_ll).performClick();
        HomeWordActivity words = open(next(tiles));
        AdapterView<?> tileGrid = grid(words);
        assertEquals(View.VISIBLE, cell(tileGrid, 1).findViewById(R.id.lock_ll).getVisibility());
        tap(tileGrid, 1);
        // A tap on the locked tile sends the pay screen's Intent instead of the word list.
        assertEquals(PayDemoActivity.class.getName(), next(words).getComponent().getClassName());
        // OpenNew is set to 0 before the tab home's grid is tapped; the tap on the locked cell
        // again leads to the pay screen.
        AppPrefs.setOpenNew(app, 0);
        tap(grid, 1);
        assertEquals(PayDemoActivity.class.getName(), next(main).getComponent().getClassName());

        // once the book is paid, the start stores its status and the home's second unit opens
        server.payBook("1");
        Activity paid = open(next(Robolectric.buildActivity(LoginActivity.class).setup().get()));
        assertEquals("1", AppPrefs.getBookStatus(app));
        AdapterView<?> open = grid(paid);
        assertEquals(View.GONE, cell(open, 1).findViewById(R.id.lock_ll).getVisibility());
        // The second unit now opens its word list, titled with its name and starting at its own
        // words.
        WordListActivity second = unit(paid, open, 1);
        assertEquals("Unit 2 ", second.title_tv.getText().toString());
        assertEquals("school", text(second.listview.getAdapter().getView(0, null, second.listview), R.id.tv));
    }

    @Test
    public void theNewConceptGridsShowLessonsWithProgressUnderTheSameLock() throws Exception {
        // Opens the home on the new-concept tab; its grid lists lessons with the same lock and
        // progress cells.
        Activity main2 = home(R.id.xgn_tv, "新概念英语");
        AdapterView<?> grid = grid(main2);
        View first = cell(grid, 0);
        // The three text fields of the cell, joined with spaces, give the lesson and its progress
        // of 0 of 3.
        assertEquals("Lesson 1 0/3", text(first, R.id.tv) + " " + text(first, R.id.tv2) + " " + text(first, R.id.tv3));
        assertEquals(View.GONE, first.findViewById(R.id.lock_ll).getVisibility());
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.lock_ll).getVisibility());
        tap(grid, 1);
        assertEquals(PayDemoActivity.class.getName(), next(main2).getComponent().getClassName());
        // The open first lesson loads its word list, titled with the lesson's number and name.
        WordListActivity list = unit(main2, grid, 0);
        assertEquals("Lesson 1 A new bike", list.title_tv.getText().toString());
        assertEquals("bike", text(list.listview.getAdapter().getView(0, null, list.listview), R.id.tv));

        HomeActivity tiles = (HomeActivity) tiles();
        tiles.findViewById(R.id.dc_ll).performClick();
        Activity words = open(next(tiles));
        AdapterView<?> tileGrid = grid(words);
        View tile = cell(tileGrid, 1);
        // The tile home's grid shows the same lessons and progress, and the second one is locked
        // the same way.
        assertEquals("Lesson 2 0/3", text(tile, R.id.tv) + " " + text(tile, R.id.tv2) + " " + text(tile, R.id.tv3));
        assertEquals(View.VISIBLE, tile.findViewById(R.id.lock_ll).getVisibility());
        tap(tileGrid, 1);
        assertEquals(PayDemoActivity.class.getName(), next(words).getComponent().getClassName());
    }

    @Test
    public void theTileHomesGridCountsTheLearnedWordsOfTheUnitOnReturn() throws Exception {
        // The tab home is started first; the tile home is reached from tiles() after it.
        home(null, null);
        HomeActivity tiles = (HomeActivity) tiles();
        tiles.findViewById(R.id.dc_ll).performClick();
        // The controller is kept so the grid screen can be paused and resumed later and count the
        // new progress.
        ActivityController<HomeWordActivity> words = Robolectric.buildActivity(HomeWordActivity.class, next(tiles)).setup();
        AdapterView<?> grid = grid(words.get());
        // Nothing learned yet: the summary counts 0 of the book's 6 words.
        assertEquals("七年级上册共有6个词，已学0个。", text(words.get().getWindow().getDecorView(), R.id.summary_tv));
        ActivityController<WordListActivity> list = unitScreen(words.get(), grid, 0);
        tap(list.get().listview, 0);
        WordActivity2 pages = open(next(list.get()));
        // Only the spelling is done, so the stored levels become read 0 and listen 3.
        spell(page(pages, 1).getView(), "hello");
        awaitLevels(0, "0", "3");

        // back in the list, the word's spelling stars show on its spelling page only
        list.pause().resume();
        tap(list.get().listview, 0);
        WordActivity2 again = open(next(list.get()));
        View detail = page(again, 0).getView();
        // The spelling stars stay on the spelling page; the detail page shows none until its
        // sentence is ordered.
        assertEquals(0, stars(detail));
        assertEquals(3, stars(page(again, 1).getView()));
        orderSentence(detail, "Hello,", "I", "am", "Lily.");
        assertEquals("恭喜您在此环节获得三颗星", ShadowToast.getTextOfLatestToast());
        // With both levels at 3 the word counts as learned.
        awaitLevels(0, "3", "3");
        words.pause().resume();
        // The grid refreshes after the resume, so the test waits for the cell's progress to change
        // to 1/3.
        await(() -> text(cell(grid, 0), R.id.tv2).equals("1/3"));
        assertEquals("1/3", text(cell(grid, 0), R.id.tv2));
        // The tile home's summary uses its own wording, but it also counts 1 learned word of 6.
        assertEquals("本册共6个词，已学1个。", text(words.get().getWindow().getDecorView(), R.id.summary_tv));
    }

    @Test
    public void aUnitTheServerDoesNotKnowHasNoWords() throws Exception {
        home(null, null);
        AppConfig.wordsJson = "";
        // An explicit Intent opens a unit id the server does not have, so the list gets no words.
        Intent intent = new Intent(app, WordListActivity.class).putExtra("book_id", "1").putExtra("unit_id", "999").putExtra("unit_name", "Unit 9");
        WordListActivity list = Robolectric.buildActivity(WordListActivity.class, intent).setup().get();
        // The toast appears only after the empty answer comes in, so the test waits for it.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未获取到单词！", ShadowToast.getTextOfLatestToast());
        // a tab tapped then has no words to switch to
        list.tp_tv2.performClick();
        // Tapping a tab with no words leaves the list's word array null.
        assertEquals(null, list.wordArrayList);
        // auto-play of no words says so; its play button does nothing, its settings still open
        list.bt1.performClick();
        // Auto-play opened with no words shows an error toast on start.
        WordOrderPlayActivity play = open(next(list));
        assertEquals("数据错误！", ShadowToast.getTextOfLatestToast());
        play.bt1.performClick();
        play.bt1.performClick();
        // Two clicks on the play button leave its text as it was.
        assertEquals("暂停", play.bt1.getText().toString());
        play.right_ll.performClick();
        // The settings button still opens the settings screen without any words.
        assertEquals(WordRdSettingsActivity.class.getName(), next(play).getComponent().getClassName());
    }
}
