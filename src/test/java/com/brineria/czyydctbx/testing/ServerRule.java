package com.brineria.czyydctbx.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brineria.czyydctbx.server.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.Consumer;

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
}
