/*
 * Opens texts (kewen), oral lessons (kouyu) and notes (biji) from the tab homes and from the tile
 * home. It checks which reader each unit starts and what that reader's list shows. withSwitch
 * stores open_new before building a tab home, and tile clicks a tile and opens what it starts. The
 * three pick overloads find a list in an activity or in a tab's view, wait for its adapter, tap a
 * row and return the started intent. firstLine opens a reader and reads text1 of its first row.
 * Which reader opens depends on the book chosen through home(...) and on the entry point. Units
 * after the first open only once server.payBook has run.
 */
package com.brineria.czyydctbx.kewen;

import static com.brineria.czyydctbx.testing.ServerRule.tiles;
import static com.brineria.czyydctbx.testing.ServerRule.tab;
import static com.brineria.czyydctbx.testing.ServerRule.await;
import static com.brineria.czyydctbx.testing.ServerRule.home;
import static com.brineria.czyydctbx.testing.ServerRule.next;
import static com.brineria.czyydctbx.testing.ServerRule.open;
import static com.brineria.czyydctbx.testing.ServerRule.tap;
import static com.brineria.czyydctbx.testing.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;


import com.brineria.czyydctbx.FilmPlayOnActivity;
import com.brineria.czyydctbx.Main2Activity;
import com.brineria.czyydctbx.MainActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.bj.BijiMain2Activity;
import com.brineria.czyydctbx.bj.BijiMainActivity;
import com.brineria.czyydctbx.kouyu.KouyuDetailActivity;
import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import valrovex.util.AppPrefs;

/** Texts, oral lessons and notes, from the tab homes and from the tile home. */
@RunWith(RobolectricTestRunner.class)
public class TextOralNotesJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The book's tab home with the stored open_new switch on (its exercise, oral and notes tabs). */
    private <T extends Activity> T withSwitch(Class<T> home) {
        // The switch is stored before the activity is built, so its setup already sees it.
        AppPrefs.setOpenNew(app, 1);
        return Robolectric.buildActivity(home).setup().get();
    }


    /** Taps the tile and returns the screen it opens. */
    private static Activity tile(Activity home, int tile) throws Exception {
        home.findViewById(tile).performClick();
        return open(next(home));
    }

    /** Waits for the screen's list or grid and taps its row; returns what that starts. */
    private static Intent pick(Activity host, View screen, int list, int row) throws InterruptedException {
        AdapterView<?> rows = screen.findViewById(list);
        // A list's adapter is set only after its data loads, so the tap waits for it.
        await(() -> rows.getAdapter() != null);
        tap(rows, row);
        return next(host);
    }

    private static Intent pick(Activity screen, int list, int row) throws InterruptedException {
        return pick(screen, screen.getWindow().getDecorView(), list, row);
    }

    private static Intent pick(View tab, int list, int row) throws InterruptedException {
        // The host activity is taken from the tab view's context, since that is where the tap's
        // started intent is recorded.
        return pick((Activity) tab.getContext(), tab, list, row);
    }

    /** Opens a reader and returns the first line of the list it shows. */
    private static String firstLine(Intent reader, Class<?> type) throws Exception {
        assertEquals(type.getName(), reader.getComponent().getClassName());
        AdapterView<?> list = open(reader).findViewById(R.id.listview);
        await(() -> list.getAdapter() != null);
        // Row 0 is built fresh from the adapter, and its standard text1 view holds the line.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void eachHomeOpensAUnitsText() throws Exception {
        // The same text tab opens KewenListActivity for the default book and for 新概念英语青少版, but
        // KewenList2Activity for 新概念英语.
        assertEquals("Lily: Hello! I am Lily.", firstLine(pick(tab(home(null, null), R.id.kyu_kewen).getView(), R.id.gridView, 0), KewenListActivity.class));
        assertEquals("Ann: Is that your bike, Ben?", firstLine(pick(tab(home(R.id.xgn_tv, "新概念英语"), R.id.kyu_kewen).getView(), R.id.gridView, 0), KewenList2Activity.class));
        assertEquals("Hi! I am Mia. This is my family.", firstLine(pick(tab(home(R.id.xgn_tv, "新概念英语青少版"), R.id.kyu_kewen).getView(), R.id.gridView, 0), KewenListActivity.class));

        // The tile home, after 新概念英语青少版 was chosen, opens that book's text in KewenList2Activity,
        // not in the reader its tab uses.
        assertEquals("Hi! I am Mia. This is my family.", firstLine(pick(tile(tiles(), R.id.kw_ll), R.id.gridView, 0), KewenList2Activity.class));
        // book 1's text from the tile home, where a tapped line plays its recording
        KewenListActivity unit = open(pick(tile(home(null, null), R.id.kw_ll), R.id.gridView, 0));
        AdapterView<?> lines = unit.findViewById(R.id.listview);
        await(() -> lines.getAdapter() != null);
        assertEquals("Lily: Hello! I am Lily.", text(lines.getAdapter().getView(0, null, lines), android.R.id.text1));
        tap(lines, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(unit.mediaPlayer);
        String recording = server.server().url() + "media/t101_2.mp3";
        // The recording URL for the second line of unit 101 goes through the proxy, and it is
        // compared as a DataSource because that is how the shadow stores it.
        assertEquals(DataSource.toDataSource(MyApplication.getProxy().getProxyUrl(recording)), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /** A reader started with the extras its unit grids pass. */
    private Intent reader(Class<?> screen, String bookId, String unitId, String unitName) {
        return new Intent(app, screen).putExtra("book_id", bookId).putExtra("unit_id", unitId).putExtra("unit_name", unitName);
    }

    @Test
    public void aUnitTheServerDoesNotKnowOnlyToasts() throws Exception {
        home(null, null);
        // a unit id of another book, and a position past the last lesson
        for (Intent unknown : new Intent[]{reader(KewenListActivity.class, "2", "101", "Unit 1"), reader(BijiMainActivity.class, "2", "2", "Lesson 3")}) {
            // The toasts are reset so the wait below ends on this reader's own toast.
            ShadowToast.reset();
            AdapterView<?> list = open(unknown).findViewById(R.id.listview);
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("数据为空！", ShadowToast.getTextOfLatestToast());
            // No adapter is set when the server returns no data.
            assertNull(list.getAdapter());
        }
    }

    /** Opens the oral lesson (its video saved under videoDir), checks it, and plays it full screen. */
    private static void playsFullScreen(Intent lesson) throws Exception {
        // The lesson looks for its video at videoDir, then the current book, then _oral101.mp4.
        File video = new File(MyApplication.videoDir + MyApplication.m_User.curBook + "_oral101.mp4");
        // mkdirs returns false when the folder already exists, so isDirectory accepts that case.
        // The exists check lets a second call reuse the empty file made by the first.
        assertTrue(video.getParentFile().mkdirs() || video.getParentFile().isDirectory());
        assertTrue(video.exists() || video.createNewFile());
        KouyuDetailActivity detail = open(lesson);
        assertEquals("Saying hello", detail.title_tv.getText().toString());
        detail.findViewById(R.id.qp_bt).performClick();
        FilmPlayOnActivity film = open(next(detail));
        // The full-screen player is handed the path of the saved file.
        assertEquals(video.getPath(), shadowOf(film.videoView).getVideoPath());
    }

    @Test
    public void theOralListOfTheBooksGradeOpensALessonWhoseVideoPlays() throws Exception {
        home(null, null);
        View list = tab(withSwitch(MainActivity.class), R.id.kyu_kouyu).getView();
        Intent lesson = pick(list, R.id.listview, 0);
        AdapterView<?> rows = list.findViewById(R.id.listview);
        // The list row shows the lesson's Chinese title, 打招呼, while the detail page shows the
        // English title.
        assertEquals("打招呼", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv2)).getText().toString());
        // not saved yet: the lesson says so and closes
        KouyuDetailActivity missing = open(lesson);
        assertEquals("未找到视频！", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
        // Once the file exists, the same intent that closed before now opens the lesson and plays
        // it.
        playsFullScreen(lesson);

        // The oral tile reaches the same lesson, and the same video check passes there.
        playsFullScreen(pick(tile(tiles(), R.id.ky_ll), R.id.listview, 0));
    }

    @Test
    public void aBookWithNoOralCourseShowsNoList() throws Exception {
        home(R.id.xgn_tv, "新概念英语青少版");
        Activity oral = tile(tiles(), R.id.ky_ll);
        assertEquals("没有可用的口语内容！", ShadowToast.getTextOfLatestToast());
        // A book without an oral course gets a toast and a hidden list instead of an empty one.
        assertEquals(View.GONE, oral.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void eachHomeOpensAUnitsNotes() throws Exception {
        home(null, null);
        // Book 1's notes open BijiMain2Activity from both the tab and the tile, while 新概念英语 uses
        // BijiMainActivity.
        assertEquals("问候语", firstLine(pick(tab(withSwitch(MainActivity.class), R.id.kyu_bj).getView(), R.id.gridView, 0), BijiMain2Activity.class));
        assertEquals("问候语", firstLine(pick(tile(tiles(), R.id.bj_ll), R.id.gridView, 0), BijiMain2Activity.class));
        home(R.id.xgn_tv, "新概念英语");
        assertEquals("一般疑问句", firstLine(pick(tab(withSwitch(Main2Activity.class), R.id.kyu_bj).getView(), R.id.gridView, 0), BijiMainActivity.class));
    }

    @Test
    public void unitsAfterTheFirstOpenOnlyOnceTheBookIsPaid() throws Exception {
        home(null, null);
        MainActivity main = withSwitch(MainActivity.class);
        String pay = PayDemoActivity.class.getName();
        for (int tab : new int[]{R.id.kyu_kewen, R.id.kyu_kouyu, R.id.kyu_bj}) {
            View screen = tab(main, tab).getView();
            // The oral tab shows its units in a listview; the text and notes tabs use a gridView.
            int list = tab == R.id.kyu_kouyu ? R.id.listview : R.id.gridView;
            assertEquals(pay, pick(screen, list, 1).getComponent().getClassName());
            AdapterView<?> rows = screen.findViewById(list);
            // On each tab, row 0 has its lock hidden and row 1 has it shown, which matches where
            // the pay screen opened.
            assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.lock_ll).getVisibility());
            assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.lock_ll).getVisibility());
        }
        Activity texts = tile(tiles(), R.id.kw_ll);
        // The text tile sends locked unit 1 to the pay screen as well.
        assertEquals(pay, pick(texts, R.id.gridView, 1).getComponent().getClassName());

        server.payBook("1");
        // After payment, restarting the tile home stores the paid status, and unit 1 then opens
        // its text, whose first line differs from unit 0's.
        assertEquals("I get up early on school days.", firstLine(pick(tile(tiles(), R.id.kw_ll), R.id.gridView, 1), KewenListActivity.class));
        assertEquals("1", AppPrefs.getBookStatus(app));
        // The notes tab, built again after payment, also opens unit 1 instead of the pay screen.
        assertEquals("频度副词", firstLine(pick(tab(withSwitch(MainActivity.class), R.id.kyu_bj).getView(), R.id.gridView, 1), BijiMain2Activity.class));
    }
}
