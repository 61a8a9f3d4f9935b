/*
 * Starts the two settings screens directly and checks their effects on shared app state.
 * SettingsActivity's sound row toggles a value in AppPrefs and swaps its icon. ClearActivity must
 * not delete cached files when its confirmation dialog is cancelled.
 */
package com.brineria.czyydctbx.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;

import com.brineria.czyydctbx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import valrovex.util.AppPrefs;

/** The settings rows of the user centres, started by class name with no extras. */
@RunWith(RobolectricTestRunner.class)
public class SetScreensTest {
    /**
     * The Robolectric application whose preferences and files directory the screens read and
     * write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSoundSettingIsWhatThePracticeSoundsRead() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ImageView iv = settings.findViewById(R.id.iv);
        // Nothing stored means the sounds play.
        assertEquals(R.mipmap.radio2, shadowOf(iv.getDrawable()).getCreatedFromResId());
        // The row toggles rather than sets: the first tap stores "1" and swaps the icon, and the
        // second tap brings "0" back.
        settings.findViewById(R.id.ll1).performClick();
        assertEquals("1", AppPrefs.getAppShengyin(app));
        assertEquals(R.mipmap.radio, shadowOf(iv.getDrawable()).getCreatedFromResId());
        settings.findViewById(R.id.ll1).performClick();
        assertEquals("0", AppPrefs.getAppShengyin(app));
    }

    @Test
    public void clearingTheCacheIsAskedFirstAndCancellingKeepsTheFiles() throws Exception {
        File video = new File(app.getFilesDir(), "video");
        // mkdirs must report that it created the directory, so the test starts from an empty files
        // directory.
        assertTrue(video.mkdirs());
        File clip = new File(video, "1.mp4"), qr = new File(app.getFilesDir(), "qcode.jpg");
        // Both files exist, empty, before the clear screen opens: one under video and the other
        // directly in the files directory.
        assertTrue(clip.createNewFile() && qr.createNewFile());
        ClearActivity clear = Robolectric.buildActivity(ClearActivity.class).setup().get();

        clear.findViewById(R.id.ll1).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dismissal and any work the cancel posted before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        // Cancelling must leave both the video clip and the image in place.
        assertTrue(clip.exists() && qr.exists());
    }
}
