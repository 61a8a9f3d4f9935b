package com.brineria.czyydctbx.exs;

import static com.brineria.czyydctbx.testing.ServerRule.reply;
import static com.brineria.czyydctbx.testing.ServerRule.tab;
import static com.brineria.czyydctbx.testing.ServerRule.await;
import static com.brineria.czyydctbx.testing.ServerRule.home;
import static com.brineria.czyydctbx.testing.ServerRule.next;
import static com.brineria.czyydctbx.testing.ServerRule.open;
import static com.brineria.czyydctbx.testing.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import app.main.core.net.ApiClient;
import lib.app.common.pay.PayOrder;
import android.app.Activity;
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

import app.main.core.AppConfig;
import valrovex.liliiL1.erzgx574vlsj.LLIiILii.AppPrefs;

/** The unit exercises (J10) and the word game (J14), walked from the tab and the tile homes. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseAndGameJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();


    private static GridView grid(View screen, int count) throws InterruptedException {
        GridView grid = screen.findViewById(R.id.gridView);
        await(() -> grid.getAdapter() != null);
        assertEquals(count, grid.getCount());
        return grid;
    }

    private static int lock(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.lock_ll).getVisibility();
    }

    /** Unit 0 is open; unit 1 shows its lock and a tap on it opens the pay screen. */
    private static void onlyTheFirstUnitIsOpen(GridView units, Activity screen) throws InterruptedException {
        assertEquals(View.GONE, lock(units, 0));
        assertEquals(View.VISIBLE, lock(units, 1));
        tap(units, 1);
        assertEquals(PayDemoActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void aUnitTestFromTheTabHomeIsTakenScoredAndReviewed() throws Exception {
        home(null, null);
        AppPrefs.setOpenNew(app, 1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView units = grid(tab(main, R.id.kyu_exs).getView(), 2);
        onlyTheFirstUnitIsOpen(units, main);
        tap(units, 0);
        ActivityExercise test = open(next(main));
        assertEquals("Unit 1 Hello, friends", AppConfig.current.getName());
        ActivityExercise.ExercisePagerAdapter pages = (ActivityExercise.ExercisePagerAdapter) test.viewPager.getAdapter();
        ExerciseRunnerTest.answerAll(test.viewPager, pages.fragments, true);
        test.findViewById(R.id.result_bt).performClick();
        await(() -> !text(test, R.id.score_tv).isEmpty());
        assertEquals("100", text(test, R.id.score_tv));

        test.findViewById(R.id.right_ll).performClick();
        ActivityTestHistory history = open(next(test));
        ListView list = history.findViewById(R.id.listview_result);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
        list.getAdapter().getView(0, null, list).performClick();
        ActivityExercise2 review = open(next(history));
        await(() -> text(review, R.id.score_tv).equals("100"));
        assertEquals("100", text(review, R.id.score_tv));
    }

    /** The tile home: the stored switch on after a first start, then the program started again. */
    private Activity tiles() throws Exception {
        home(null, null);
        Activity tiles = ServerRule.tiles();
        assertEquals(HomeActivity.class, tiles.getClass());
        return tiles;
    }

    @Test
    public void aUnitTestFromTheExerciseTileIsHandedInAndListed() throws Exception {
        Activity tiles = tiles();
        tiles.findViewById(R.id.lx_ll).performClick();
        HomeExeActivity exe = open(next(tiles));
        GridView units = grid(exe.getWindow().getDecorView(), 2);
        onlyTheFirstUnitIsOpen(units, exe);
        tap(units, 0);
        ActivityExercise test = open(next(exe));
        ActivityExercise.ExercisePagerAdapter pages = (ActivityExercise.ExercisePagerAdapter) test.viewPager.getAdapter();
        assertEquals(13, pages.getCount());
        ExerciseRunnerTest.answerAll(test.viewPager, pages.fragments, false);
        test.findViewById(R.id.result_bt).performClick();
        await(() -> !text(test, R.id.score_tv).isEmpty());
        assertEquals("0", text(test, R.id.score_tv));
        assertEquals("Unit 1 Hello, friends", text(test, R.id.name_tv));
        test.findViewById(R.id.right_ll).performClick();
        ListView list = open(next(test)).findViewById(R.id.listview_result);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
    }

    @Test
    public void unitsWithoutExercisesSaySoBeforeTheLockIsAskedInTabAndTile() throws Exception {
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
                ShadowToast.reset();
                tap(units, unit);
                assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
            }
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(exe).getNextStartedActivity());
    }

    /** Taps the card of the text in the game's grid. */
    private static void pick(GameLianActivity game, String text) {
        for (int i = 0; i < game.gridView.getCount(); i++) {
            if (((GameLianActivity.Card) game.gridView.getItemAtPosition(i)).text.equals(text)) game.gridView.performItemClick(null, i, i);
        }
    }

    @Test
    public void theGameTabOpensAnOpenUnitsGameAndALockedUnitsPayScreen() throws Exception {
        Activity main = home(R.id.xgn_tv, "新概念英语");
        tab(main, R.id.kyu_game).getView().findViewById(R.id.llk_ll).performClick();
        GameUnitListActivity list = open(next(main));
        GridView units = grid(list.getWindow().getDecorView(), 2);
        onlyTheFirstUnitIsOpen(units, list);
        tap(units, 0);
        GameLianActivity game = open(next(list));
        await(() -> game.gridView.getCount() == 6);
        pick(game, "bike");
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
        tap(units, 1);
        assertEquals(PayDemoActivity.class.getName(), next(list).getComponent().getClassName());
        // the book's order paid (by the test, as the payment provider would): the start stores its status
        PayOrder order = (PayOrder) reply(h -> ApiClient.getInstance(h).createUnifiedOrder(AppPrefs.getUnid(app), AppPrefs.getUserId(app), "1", "70")).obj;
        server.server().markPaid(order.getOutTradeNo());
        Activity home = ServerRule.tiles();
        assertEquals("1", AppPrefs.getBookStatus(app));

        assertEquals(View.GONE, lock(units, 1));
        tap(units, 1);
        assertEquals(GameLianActivity.class.getName(), next(list).getComponent().getClassName());
        home.findViewById(R.id.lx_ll).performClick();
        HomeExeActivity exe = open(next(home));
        tap(grid(exe.getWindow().getDecorView(), 2), 1);
        assertEquals(ActivityExercise.class.getName(), next(exe).getComponent().getClassName());
        assertEquals("102", AppConfig.current.getId());
    }
}
