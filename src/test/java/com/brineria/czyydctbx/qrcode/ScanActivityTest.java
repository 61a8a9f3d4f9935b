/*
 * Drives ScanActivity under Robolectric through its two input paths and checks what it hands back.
 * frame() builds camera preview frames for the shadow camera's preview callback. pickPicture()
 * serves PNG bytes through the shadow content resolver in answer to the activity's picker request.
 * A decoded code must finish the activity with RESULT_OK and the text in extra "result"; input
 * with no code must leave it open.
 */
package com.brineria.czyydctbx.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** ScanActivity as ActiveByQCodeActivity starts it: for result 0, answering extra "result". */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /**
     * setup() runs create, start and resume, so the camera field read by the tests is already set.
     */
    private static ScanActivity start() {
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
    }

    /** A camera frame (NV21) of the given size: white, with the QR code of text at the top left. */
    private static byte[] frame(Camera.Size size, String text) {
        // NV21 is one luma byte per pixel followed by half as many chroma bytes: a 640x480 preview
        // gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 255, so the luma plane is white. The loop below writes only into
        // the luma part.
        java.util.Arrays.fill(nv21, (byte) 255);
        if (text != null) {
            // Only pixels that are exactly black are copied, so white modules keep the 255 fill.
            Bitmap qr = QRCodeEncoder.syncEncodeQRCode(text, 200, Color.BLACK);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    // The code sits 20 pixels in from the top-left corner, so pixel (0,0) lands at
                    // index 20*width+20. The preview must be at least 220 pixels wide and high to
                    // keep every write inside the luma plane.
                    if (qr.getPixel(x, y) == Color.BLACK) nv21[(y + 20) * size.width + x + 20] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void aScannedCodeIsTheResult() {
        ScanActivity scan = start();
        Camera camera = scan.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A frame with no code must not end the scan; the callback keeps running on later frames.
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        assertFalse(scan.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(size, "u123#1"));
        assertTrue(scan.isFinishing());
        // The result is read from the shadow, which records what setResult stored.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("u123#1", shadowOf(scan).getResultIntent().getExtras().getString("result"));
    }

    @Test
    public void aPickedPictureWithoutACodeIsRefused() {
        ScanActivity scan = start();
        // right_ll starts the picture picker for a result instead of scanning.
        scan.right_ll.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A new ARGB_8888 bitmap is all transparent, so it holds no code and must give the refusal
        // toast.
        pickPicture(scan, pick.intent, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertEquals("未识别到二维码，请重新选取。", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        // The same recorded pick intent is answered a second time, as a user picking again would.
        pickPicture(scan, pick.intent, QRCodeEncoder.syncEncodeQRCode("u9#2", 300, Color.BLACK));
        assertEquals("u9#2", shadowOf(scan).getResultIntent().getStringExtra("result"));
    }

    private static void pickPicture(ScanActivity scan, Intent pick, Bitmap picture) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // nanoTime makes each URI distinct, so each picture registered here gets its own fresh
        // stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(scan.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // receiveResult routes the answer to onActivityResult under the request code the pick was
        // started with.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
