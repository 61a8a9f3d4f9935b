package com.brineria.czyydctbx.kewen;

import static com.brineria.czyydctbx.testing.ServerRule.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.bj.BijiMain2Activity;
import com.brineria.czyydctbx.bj.BijiMainActivity;
import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.main.core.net.ApiClient;
import study.app.core.bean.PayParams;
import valrovex.liliiL1.erzgx574vlsj.LLIiILii.AppPrefs;

/** The text and notes readers, started with the extras their unit grids pass. */
@RunWith(RobolectricTestRunner.class)
public class ReaderScreensTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Registers a user and stores it as the start screen does. */
    @Before
    public void login() throws Exception {
        PayParams user = (PayParams) reply(h -> ApiClient.getInstance(h).registerUser(null, null)).obj;
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.setUserId(context, user.getMerchantId());
        AppPrefs.setUnid(context, user.getSign());
    }

    private static <T extends Activity> T start(Class<T> screen, String bookId, String unitId, String unitName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("book_id", bookId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_name", unitName);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Idles the main looper until the list shows rows or a toast appears (10 s at most). */
    private static ListView rows(Activity screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.listview);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && list.getAdapter() == null && ShadowToast.getTextOfLatestToast() == null; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return list;
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void unitTextShowsItsLinesAndPlaysALine() throws Exception {
        KewenListActivity screen = start(KewenListActivity.class, "1", "102", "Unit 2 ");
        ListView list = rows(screen);
        assertEquals("Unit 2 ", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Our first lesson is English.", text(list, 1, android.R.id.text1));
        assertEquals("我们的第一节课是英语。", text(list, 1, android.R.id.text2));

        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(screen.mediaPlayer);
        String recording = server.server().url() + "media/t102_2.mp3";
        assertEquals(DataSource.toDataSource(MyApplication.getProxy().getProxyUrl(recording)), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void nceTextIsTheLessonAtTheGivenPosition() throws Exception {
        ListView list = rows(start(KewenList2Activity.class, "2", "1", "Lesson 2 At the market"));
        assertEquals("Mum and I go to the market.", text(list, 0, android.R.id.text1));
    }

    @Test
    public void unitNotesShowTitleAndContent() throws Exception {
        ListView list = rows(start(BijiMain2Activity.class, "1", "101", "Unit 1"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("介绍自己", text(list, 1, android.R.id.text1));
        assertTrue(text(list, 1, android.R.id.text2).startsWith("I am ..."));
        assertEquals("he 与 she", text(rows(start(BijiMainActivity.class, "3", "0", "Unit 1")), 0, android.R.id.text1));
    }

    @Test
    public void anUnknownUnitOnlyToasts() throws Exception {
        // A unit id of another book, and a position past the last lesson.
        ListView list = rows(start(KewenListActivity.class, "2", "101", "Unit 1"));
        assertNull(list.getAdapter());
        assertEquals("数据为空！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(rows(start(BijiMainActivity.class, "2", "2", "Lesson 3")).getAdapter());
        assertEquals("数据为空！", ShadowToast.getTextOfLatestToast());
    }
}
