package com.brineria.czyydctbx.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brineria.czyydctbx.LoginActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.book.BookDetailActivity;

import com.brineria.czyydctbx.server.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.main.core.net.ApiClient;
import lib.app.common.pay.PayOrder;
import valrovex.util.AppPrefs;

/**
 * Runs the stand-in server around each test and points the app at it (system property api.root);
 * media players accept any source as a one-second clip. reply() makes one ApiClient call and waits
 * for the message it sends to the main looper.
 */
public class ServerRule extends ExternalResource {
    private StandInServer server;

    public StandInServer server() {
        return server;
    }

    @Override
    protected void before() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        server = new StandInServer().start();
        System.setProperty("api.root", server.url());
    }

    @Override
    protected void after() {
        System.clearProperty("api.root");
        server.stop();
    }

    /** Pays the stored user's order for the book, as the payment provider would once the user paid. */
    public void payBook(String bookId) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        PayOrder order = (PayOrder) reply(h -> ApiClient.getInstance(h).createUnifiedOrder(AppPrefs.getUnid(app), AppPrefs.getUserId(app), bookId, "70")).obj;
        server.markPaid(order.getOutTradeNo());
    }

    /** Calls with a main-looper handler; returns the first message it gets, or null after 10 s. */
    public static Message reply(Consumer<Handler> call) throws InterruptedException {
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (got[0] == null) got[0] = Message.obtain(msg);
            }
        };
        call.accept(handler);
        for (long end = System.currentTimeMillis() + 10000; got[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return got[0];
    }

    /** Runs the main looper (its clock too, so delayed posts come due) until done, at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The next screen the activity starts, waited for; null when none comes. */
    public static Intent next(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the item of an adapter view the way a tap on it does. */
    public static void tap(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        if (list.getOnItemClickListener() != null) list.performItemClick(row, position, position);
        else row.performClick();
    }

    /**
     * On a fresh install, the start screen: accept the terms and let it register; then (or at once,
     * when a user is stored: the change-textbook row) in the book list pick the first book of the
     * tab (null: the first tab) and group (null: no group list), and open the home it starts.
     */
    public static Activity home(Integer tab, String group) throws Exception {
        Activity books;
        if (AppPrefs.getUser(RuntimeEnvironment.getApplication()).isEmpty()) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.ty_bt).performClick();
            books = open(next(login));
        } else {
            books = Robolectric.buildActivity(BookDetailActivity.class).setup().get();
        }
        AdapterView<?> grid = books.findViewById(R.id.gridView), groups = books.findViewById(R.id.listview);
        await(() -> grid.getAdapter() != null || groups.getAdapter() != null);
        if (tab != null) {
            books.findViewById(tab).performClick();
            await(() -> groups.getVisibility() == View.VISIBLE && groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        }
        if (group != null) {
            for (int i = 0; i < groups.getAdapter().getCount(); i++) {
                View row = groups.getAdapter().getView(i, null, groups);
                if (((TextView) row.findViewById(R.id.tv)).getText().toString().equals(group)) row.performClick();
            }
        }
        await(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        tap(grid, 0);
        return open(next(books));
    }

    /** The fragment a tab home shows now; null when none. */
    public static Fragment shown(Activity home) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    /** Taps a tab of a tab home and returns the fragment it shows. */
    public static Fragment tab(Activity home, int tab) throws InterruptedException {
        Thread.sleep(350); // xUtils' @Event drops a second click within 300 ms
        home.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(home);
    }

    /** With a user and book stored, the stored open_new switch at 1 makes the start open the tile home. */
    public static Activity tiles() throws Exception {
        AppPrefs.setOpenNew(RuntimeEnvironment.getApplication(), 1);
        return open(next(Robolectric.buildActivity(LoginActivity.class).setup().get()));
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
