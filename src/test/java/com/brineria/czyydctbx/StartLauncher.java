/*
 * Runs the app's first-start path under Robolectric and records each screen it reaches.
 * LoginActivity is built and set up, and its ty_bt button is clicked. The activity that click
 * starts is opened as the book list, and home(null, null) supplies the home screen. show prints
 * each screen's visible texts, which collect gathers depth-first from the decor view. It writes a
 * PNG only when the robolectric.graphicsMode property is NATIVE. The pictures flag is read once,
 * when the instance is made, so the property must be set before the run starts.
 */
package com.brineria.czyydctbx;

import static com.brineria.czyydctbx.testing.ServerRule.home;
import static com.brineria.czyydctbx.testing.ServerRule.next;
import static com.brineria.czyydctbx.testing.ServerRule.open;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not a test: starts the stand-in server, launches LoginActivity as a
 * fresh install, accepts the terms, lets it register, picks the first textbook and lands on its
 * home, printing each screen's visible texts and, in NATIVE graphics, writing its picture to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Any other value, or no property at all, gives false, and show then stops after printing the
     * texts.
     */
    private final boolean pictures = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + server.server().url()
                + (pictures ? "; pictures go to target/screens/" : "; no native graphics on this machine: texts only"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        show("1-consent", login);
        // The click must come before next(login), because next takes the activity that this click
        // started.
        login.findViewById(R.id.ty_bt).performClick();
        show("2-books", open(next(login)));
        show("3-home", home(null, null));
    }

    private void show(String name, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + screen.getClass().getSimpleName() + "):" + texts);
        if (!pictures) return;
        // The size comes from the laid-out decor view; Bitmap.createBitmap throws
        // IllegalArgumentException if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // mkdirs returns false when the folder already exists, so its result is ignored; the
        // stream below fails only if the folder is still missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the written file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is true only when the view and every ancestor are visible. Empty texts are
        // skipped, so each bracket holds something; a visible TextView reading 同意 adds " [同意]".
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, depth-first, so the printed texts follow the
            // layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
