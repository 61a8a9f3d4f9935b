/*
 * Reads a QR code in one of two ways, and both end in returnResult, which puts the text in the
 * result intent and finishes. The camera is opened in onResume and released in onPause. The
 * preview can start only once both the camera and the surface holder exist, so onResume and
 * surfaceCreated each call startPreview, and the call made second is the one that succeeds. Frames
 * come one at a time through a one-shot callback, which onPreviewFrame renews after each failed
 * decode. The album path starts ACTION_PICK and decodes the chosen bitmap in onActivityResult.
 */
package com.brineria.czyydctbx.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gyf.barlibrary.ImmersionBar;

import java.io.IOException;
import java.io.InputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.util.ToastUtil;

/**
 * 扫一扫: reads a QR code from the camera preview, or from a picture picked from the album, and
 * returns its text as the extra "result" with RESULT_OK.
 */
@ContentView(R.layout.activity_scan)
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.right_ll)
    public LinearLayout right_ll;
    @ViewInject(R.id.preview_sv)
    private SurfaceView preview_sv;

    /**
     * Request code that lets onActivityResult tell the album pick apart from other results.
     */
    private static final int PICK_IMAGE = 1;

    /**
     * Null whenever the camera is closed or could not be opened; onPause and startPreview both
     * check for this.
     */
    public Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; while it is null the preview cannot
     * start.
     */
    private SurfaceHolder holder;

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void initView() {
        super.initView();
        title_tv.setText("扫一扫");
        // Registering the callback is what delivers surfaceCreated, which supplies the holder that
        // startPreview needs.
        preview_sv.getHolder().addCallback(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera cannot be opened. Any
            // RuntimeException in this block leaves camera null and points the user to the album
            // instead.
            camera = Camera.open();
            // Rotates only the on-screen preview by 90 degrees for portrait; the byte arrays
            // passed to onPreviewFrame stay unrotated.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the camera lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // One frame at a time: a frame without a code asks for the next one.
            camera.setOneShotPreviewCallback(this);
            // Succeeds only if surfaceCreated has already supplied the holder; otherwise
            // surfaceCreated starts the preview later.
            startPreview();
        } catch (RuntimeException e) {
            camera = null;
            ToastUtil.show("无法打开相机，请从相册选取二维码图片。");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Clearing the callback before release means no further frame is queued for
            // onPreviewFrame once the camera is gone.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling lets the next onResume open a fresh camera and stops startPreview from using
            // the released one.
            camera = null;
        }
    }

    private void startPreview() {
        if (camera != null && holder != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                // The failure is only logged; startPreview is not reached, so no preview shows and
                // no frame arrives.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        // Covers the case where the surface appears after onResume has already opened the camera.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only forgets the holder; stopping and releasing the camera is left to onPause.
        holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The preview frames are NV21: their first width*height bytes are the grey image.
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text;
        try {
            // Left 0, top 0 and the full width and height crop nothing, and false turns mirroring
            // off, so the whole frame is searched; a 640x480 preview gives 307200 luminance
            // samples.
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException e) {
            // ReaderException is the parent of zxing's not-found, checksum and format failures, so
            // a frame with no code or a damaged one simply counts as no result.
            text = null;
        }
        if (text != null) {
            returnResult(text);
        } else {
            cam.setOneShotPreviewCallback(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back without RESULT_OK or without data and is ignored, which
        // leaves the scanner open.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Bitmap bmp = BitmapFactory.decodeStream(in);
                in.close();
                // A null result is treated as no code found, and the user is asked to pick again.
                String text = QRCodeDecoder.syncDecodeQRCode(bmp);
                if (text != null) {
                    returnResult(text);
                } else {
                    ToastUtil.show("未识别到二维码，请重新选取。");
                }
            } catch (IOException e) {
                ToastUtil.show("二维码选取失败");
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaving by the back button sets no result, so the caller gets RESULT_CANCELED and no text.
     */
    private void returnResult(String text) {
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
