/*
 * Drives the unit exercises and the word-connect game through their own views, from both the
 * tabbed MainActivity and the tile HomeActivity. ServerRule helpers open whatever activity each
 * tap starts. grid waits for a unit grid and checks its size, lock reads one cell's lock overlay,
 * and onlyTheFirstUnitIsOpen combines them into the paywall check that several tests share.
 * answerAll answers each pager page right or wrong, working from the exercise data in
 * AppConfig.exerciseList, and checks the model's answered and correct flags after each page. The
 * server's seed and payBook decide which units open.
 */
package com.brineria.czyydctbx.exs;

import static com.brineria.czyydctbx.testing.ServerRule.tab;
import static com.brineria.czyydctbx.testing.ServerRule.await;
import static com.brineria.czyydctbx.testing.ServerRule.home;
import static com.brineria.czyydctbx.testing.ServerRule.next;
import static com.brineria.czyydctbx.testing.ServerRule.open;
import static com.brineria.czyydctbx.testing.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.brineria.czyydctbx.HomeActivity;
import com.brineria.czyydctbx.MainActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.activity.HomeExeActivity;
import com.brineria.czyydctbx.activity.HomeGameActivity;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.game.GameLianActivity;
import com.brineria.czyydctbx.game.GameUnitListActivity;
import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.main.core.AppConfig;
import app.main.ui.exercise.ExerciseModels;
import app.main.ui.exercise.TestResult;
import valrovex.util.AppPrefs;

/** The unit exercises and the word game, walked from the tab and the tile homes. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseAndGameJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();


    private static GridView grid(View screen, int count) throws InterruptedException {
        // The adapter is set only after the unit data has loaded, so the count is checked after
        // the wait. Every test here expects two units.
        GridView grid = screen.findViewById(R.id.gridView);
        await(() -> grid.getAdapter() != null);
        assertEquals(count, grid.getCount());
        return grid;
    }

    private static int lock(GridView grid, int position) {
        // The cell is built fresh from the adapter with no recycled view, so its visibility shows
        // what the adapter produces at call time. This lets the same grid be checked again after
        // the book is paid.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.lock_ll).getVisibility();
    }

    /** Unit 0 is open; unit 1 shows its lock and a tap on it opens the pay screen. */
    private static void onlyTheFirstUnitIsOpen(GridView units, Activity screen) throws InterruptedException {
        assertEquals(View.GONE, lock(units, 0));
        assertEquals(View.VISIBLE, lock(units, 1));
        // Position 1 is the locked unit, and tapping it must start the pay screen rather than the
        // exercise.
        tap(units, 1);
        assertEquals(PayDemoActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static View child(View page, int id, int i) {
        // getChildAt returns null past the last child, so an index that is out of range surfaces
        // as a NullPointerException on the click.
        return ((ViewGroup) page.findViewById(id)).getChildAt(i);
    }

    /** Answers every page of the pager, right or wrong, through the page's own views. */
    private static void answerAll(ViewPager pager, List<Fragment> pages, boolean right) {
        for (int i = 0; i < pages.size(); i++) {
            // Idling the main looper after switching pages lets the pager create page i's fragment
            // and its view before getView() is read.
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            View page = pages.get(i).getView();
            // Page i is answered from entry i of exerciseList, so the pager's pages and that list
            // must stay in the same order.
            ExerciseModels.ExerciseData.Exercise e = AppConfig.exerciseList.get(i);
            String answer = e.getAnswer();
            switch (e.getType()) {
                case "1": {
                    ListView list = page.findViewById(R.id.listview);
                    // A wrong answer takes the next option and wraps at the adapter's count. For
                    // example, selected index 2 with three options gives (2+1)%3 = 0.
                    int pick = (Integer.parseInt(e.getSelectedIndex()) + (right ? 0 : 1)) % list.getAdapter().getCount();
                    list.getAdapter().getView(pick, null, list).findViewById(R.id.tv).performClick();
                    break;
                }
                case "2":
                case "4":
                    // Types 2 and 4 are answered on the options_ll children, and the wrap is by 3.
                    // For example, answer "2" answered wrong clicks child 0.
                    child(page, R.id.options_ll, (Integer.parseInt(answer) + (right ? 0 : 1)) % 3).performClick();
                    break;
                case "3":
                    // Right: the words in the sentence's order, without its capitals and full stop.
                    for (String word : answer.toLowerCase().replace(".", "").split(" ")) {
                        // A wrong answer clicks the first tile once per word. For example, "This
                        // is Ben." becomes this, is, ben, so tile 0 is clicked three times.
                        ViewGroup words = page.findViewById(R.id.words_fl);
                        for (int w = 0; w < words.getChildCount(); w++) {
                            TextView tile = (TextView) words.getChildAt(w);
                            // The comparison ignores case, so a tile reading Ben matches the word
                            // ben. Commas are not stripped, so a tile must carry any comma the
                            // answer has.
                            if (!right || tile.getText().toString().equalsIgnoreCase(word)) {
                                tile.performClick();
                                break;
                            }
                        }
                    }
                    page.findViewById(R.id.sb_bt).performClick();
                    break;
                case "5":
                case "6": {
                    // Right: the pairs last to first; wrong: every left item with the first right one.
                    String[] pairs = answer.split("\\^");
                    for (int p = pairs.length - 1; p >= 0; p--) {
                        // Each pair has the form left-right, as numbers, and pairs are separated
                        // by ^.
                        String[] ends = pairs[p].split("-");
                        child(page, R.id.left_items_ll, Integer.parseInt(ends[0])).performClick();
                        // The right child's index is the right-hand number minus the pair count.
                        // With three pairs, "0-4" taps left child 0 and right child 4-3 = 1. A
                        // wrong answer always uses right child 0.
                        child(page, R.id.right_items_ll, right ? Integer.parseInt(ends[1]) - pairs.length : 0).performClick();
                    }
                    page.findViewById(R.id.sb_bt).performClick();
                    break;
                }
                case "8": {
                    ListView blanks = page.findViewById(R.id.listview);
                    // Each blank has its own flowlayout of choices, and the answer lists one
                    // choice index per blank, joined by ^. Answered wrong, "0^2" picks 1 and then
                    // 0.
                    String[] picks = answer.split("\\^");
                    for (int b = 0; b < picks.length; b++) {
                        int pick = (Integer.parseInt(picks[b]) + (right ? 0 : 1)) % 3;
                        ((ViewGroup) blanks.getAdapter().getView(b, null, blanks).findViewById(R.id.flowlayout)).getChildAt(pick).performClick();
                    }
                    page.findViewById(R.id.sb_bt).performClick();
                    break;
                }
                default: {
                    // Right: the last of the answers given, in small letters and without punctuation.
                    String[] answers = answer.split("/");
                    // Only the characters , . ? ! are removed, so apostrophes stay. For example,
                    // "Fine, thanks./Fine, thank you." is typed as "fine thank you". The wrong
                    // text zzz is not expected to match any answer.
                    String typed = right ? answers[answers.length - 1].toLowerCase().replaceAll("[,.?!]", "") : "zzz";
                    ((EditText) page.findViewById(R.id.answer_et)).setText(typed);
                    page.findViewById(R.id.sb_bt).performClick();
                }
            }
            // The message carries the page index and exercise type, so a failure names the case
            // that broke.
            assertTrue("page " + i + " type " + e.getType(), e.isAnswered());
            assertEquals("page " + i + " type " + e.getType(), right, e.isCorrect());
        }
    }

    @Test
    public void aUnitTestFromTheTabHomeIsTakenScoredAndReviewed() throws Exception {
        // home(null, null) runs first. open_new is then stored before MainActivity is built, so
        // the tab home comes up with its exercise tab.
        home(null, null);
        AppPrefs.setOpenNew(app, 1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView units = grid(tab(main, R.id.kyu_exs).getView(), 2);
        onlyTheFirstUnitIsOpen(units, main);
        tap(units, 0);
        ActivityExercise test = open(next(main));
        // Tapping unit 0 sets AppConfig.current to that unit before the exercise screen reads it.
        assertEquals("Unit 1 Hello, friends", AppConfig.current.getName());
        ActivityExercise.ExercisePagerAdapter pages = (ActivityExercise.ExercisePagerAdapter) test.viewPager.getAdapter();
        answerAll(test.viewPager, pages.fragments, true);
        test.findViewById(R.id.result_bt).performClick();
        // The score text is filled in after the hand-in, so the test waits until it is no longer
        // empty.
        await(() -> !text(test, R.id.score_tv).isEmpty());
        assertEquals("100", text(test, R.id.score_tv));

        test.findViewById(R.id.right_ll).performClick();
        ActivityTestHistory history = open(next(test));
        ListView list = history.findViewById(R.id.listview_result);
        await(() -> list.getAdapter() != null);
        // This is the only test handed in during this run, so the history has one row.
        assertEquals(1, list.getCount());
        // the full score went in as a whole number
        assertEquals("100", ((TestResult) list.getAdapter().getItem(0)).getScore());
        list.getAdapter().getView(0, null, list).performClick();
        ActivityExercise2 review = open(next(history));
        // The review screen fills its score on its own, so the test waits for it to match the
        // saved 100.
        await(() -> text(review, R.id.score_tv).equals("100"));
        assertEquals("100", text(review, R.id.score_tv));
    }

    /** The tile home: the stored switch on after a first start, then the program started again. */
    private Activity tiles() throws Exception {
        home(null, null);
        Activity tiles = ServerRule.tiles();
        // Checking the class confirms that the second start, with the switch stored, chose the
        // tile home and not the tab home.
        assertEquals(HomeActivity.class, tiles.getClass());
        return tiles;
    }

    /** The exercise tile's unit grid, its lock checked, and the test of its first unit. */
    private ActivityExercise tileTest() throws Exception {
        Activity tiles = tiles();
        // The lx_ll tile leads to the exercise unit grid, where the same lock check is run as on
        // the tab.
        tiles.findViewById(R.id.lx_ll).performClick();
        HomeExeActivity exe = open(next(tiles));
        GridView units = grid(exe.getWindow().getDecorView(), 2);
        onlyTheFirstUnitIsOpen(units, exe);
        tap(units, 0);
        return open(next(exe));
    }

    @Test
    public void aUnitTestFromTheExerciseTileIsHandedInAndListed() throws Exception {
        ActivityExercise test = tileTest();
        ActivityExercise.ExercisePagerAdapter pages = (ActivityExercise.ExercisePagerAdapter) test.viewPager.getAdapter();
        // Unit 1's seed has 13 exercise pages.
        assertEquals(13, pages.getCount());
        answerAll(test.viewPager, pages.fragments, false);
        test.findViewById(R.id.result_bt).performClick();
        await(() -> !text(test, R.id.score_tv).isEmpty());
        // With every page answered wrong, the score is 0.
        assertEquals("0", text(test, R.id.score_tv));
        assertEquals("Unit 1 Hello, friends", text(test, R.id.name_tv));
        test.findViewById(R.id.right_ll).performClick();
        ListView list = open(next(test)).findViewById(R.id.listview_result);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
    }

    @Test
    public void aTestWithOpenQuestionsIsNotHandedInAndAnEmptyHistoryCloses() throws Exception {
        ActivityExercise test = tileTest();
        // With no page answered, the hand-in is refused with a toast and no score is written.
        test.findViewById(R.id.result_bt).performClick();
        assertEquals("还有题目没有完成！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(test, R.id.score_tv));
        test.findViewById(R.id.right_ll).performClick();
        ActivityTestHistory history = open(next(test));
        // A history with no records closes itself after its toast, so the test waits for
        // isFinishing before checking.
        await(history::isFinishing);
        assertTrue(history.isFinishing());
        assertEquals("暂无记录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unitsWithoutExercisesSaySoBeforeTheLockIsAskedInTabAndTile() throws Exception {
        // Every unit of the first seeded book loses its exercises before tiles() reaches the home,
        // so both unit grids load units without exercises.
        for (Object unit : server.server().seed.getJSONArray("books").getJSONObject(0).getJSONArray("units")) {
            ((JSONObject) unit).remove("exercises");
        }
        Activity tiles = tiles();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView tab = grid(tab(main, R.id.kyu_exs).getView(), 2);
        tiles.findViewById(R.id.lx_ll).performClick();
        HomeExeActivity exe = open(next(tiles));
        GridView tile = grid(exe.getWindow().getDecorView(), 2);
        for (GridView units : new GridView[]{tab, tile}) {
            for (int unit = 0; unit < 2; unit++) {
                // The toasts are reset before each tap, so each check sees only that tap's toast.
                ShadowToast.reset();
                tap(units, unit);
                assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
            }
        }
        // No activity is started from either screen, not even the pay screen for locked unit 1,
        // because the empty-unit toast comes first.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(exe).getNextStartedActivity());
    }

    /** Taps the card of the text in the game's grid. */
    private static void pick(GameLianActivity game, String text) {
        for (int i = 0; i < game.gridView.getCount(); i++) {
            // Every card with that text is clicked. performItemClick gets a null view and uses i
            // as both position and id.
            if (((GameLianActivity.Card) game.gridView.getItemAtPosition(i)).text.equals(text)) game.gridView.performItemClick(null, i, i);
        }
    }

    @Test
    public void theGameTabOpensAnOpenUnitsGameAndALockedUnitsPayScreen() throws Exception {
        // Choosing 新概念英语 on the home screen makes the game tab serve that book's units.
        Activity main = home(R.id.xgn_tv, "新概念英语");
        tab(main, R.id.kyu_game).getView().findViewById(R.id.llk_ll).performClick();
        GameUnitListActivity list = open(next(main));
        GridView units = grid(list.getWindow().getDecorView(), 2);
        onlyTheFirstUnitIsOpen(units, list);
        tap(units, 0);
        GameLianActivity game = open(next(list));
        // Six cards means three words plus their three meanings.
        await(() -> game.gridView.getCount() == 6);
        pick(game, "bike");
        // A word paired with a wrong meaning leaves the count at 0. The right pair for bike then
        // raises it to 1.
        pick(game, "adj. 新的");
        assertEquals("已连对 0/3", text(game, R.id.tv));
        pick(game, "bike");
        pick(game, "n. 自行车");
        assertEquals("已连对 1/3", text(game, R.id.tv));
    }

    @Test
    public void theGameTileOpensTheUnitListAndOnceTheBookIsPaidEveryUnitOpens() throws Exception {
        Activity tiles = tiles();
        tiles.findViewById(R.id.yx_ll).performClick();
        HomeGameActivity games = open(next(tiles));
        games.findViewById(R.id.llk_ll).performClick();
        GameUnitListActivity list = open(next(games));
        GridView units = grid(list.getWindow().getDecorView(), 2);
        // Before payment, the locked unit 1 opens the pay screen from the game's unit list as
        // well.
        tap(units, 1);
        assertEquals(PayDemoActivity.class.getName(), next(list).getComponent().getClassName());
        // the book paid: the start stores its status
        server.payBook("1");
        Activity home = ServerRule.tiles();
        assertEquals("1", AppPrefs.getBookStatus(app));

        // The grid built before payment is reused; a freshly built cell for unit 1 now has its
        // lock hidden.
        assertEquals(View.GONE, lock(units, 1));
        tap(units, 1);
        assertEquals(GameLianActivity.class.getName(), next(list).getComponent().getClassName());
        home.findViewById(R.id.lx_ll).performClick();
        HomeExeActivity exe = open(next(home));
        // On the exercise tile, unit 1 now opens the exercise itself, and AppConfig.current holds
        // that unit's id, 102.
        tap(grid(exe.getWindow().getDecorView(), 2), 1);
        assertEquals(ActivityExercise.class.getName(), next(exe).getComponent().getClassName());
        assertEquals("102", AppConfig.current.getId());
    }
}
