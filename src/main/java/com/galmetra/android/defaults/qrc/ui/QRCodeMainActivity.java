/*
 * Scans a QR code from the camera preview and hands it on in one of three ways. onCreate reads the
 * CC call id and waits for the preview surface. surfaceCreated checks the camera permission, opens
 * the camera and starts the preview, with this activity receiving every frame. Each frame is
 * decoded until one holds a code. The camera is then released, and onCode answers the CC call,
 * opens the goTms page, or passes the code to login. The camera is released whenever the surface
 * or the activity goes away, and onDestroy answers a still-waiting call with an error.
 */
package com.galmetra.android.defaults.qrc.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.blankj.utilcode.util.ToastUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * 扫描二维码: the camera's preview frames are decoded (zxing) until one holds a code. Started with
 * "CC_CallId" it answers that call with {qrCode}; started by a page's goTms ("optType" = the TMS
 * address, "signId") it opens that address with the sign id and the code; otherwise (home menu,
 * Task tab) the code is handed to scan-to-login.
 */
public class QRCodeMainActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    /**
     * Non-null only while a CC call waits for its answer. It is cleared once answered so that
     * onDestroy does not answer a second time.
     */
    private String callId;
    /**
     * Limits the "no code" toast to once per screen, since most frames hold no code.
     */
    private boolean toldNoCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrc_main_activity);
        callId = getIntent().getStringExtra("CC_CallId");
        ((SurfaceView) findViewById(R.id.qrc_main_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The permission is only checked, never requested; without it the screen closes at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort(R.string.qrc_no_camera_permission);
            finish();
            return;
        }
        try {
            // Camera.open() returns null when there is no back-facing camera, and the
            // NullPointerException that follows is caught below as a RuntimeException. Finishing
            // leads to onDestroy, which releases a camera opened before the failure.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            ToastUtils.showShort(R.string.qrc_no_camera_permission);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size tells how the frame's bytes are laid out.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code;
        try {
            // The luminance source reads the frame's first width×height bytes as brightness, which
            // fits the camera's default NV21 preview format. For example, a 640×480 frame gives
            // 307200 luminance bytes. The whole frame is scanned from 0,0 without mirroring.
            code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            // the next frame is tried; the user is told once
            if (!toldNoCode) {
                toldNoCode = true;
                ToastUtils.showShort(R.string.qrc_no_code);
            }
            return;
        }
        // Releasing the camera before onCode stops further frames, so a later decode cannot call
        // onCode again.
        releaseCamera();
        onCode(code);
    }

    private void onCode(String code) {
        if (callId != null) {
            CC.sendCCResult(callId, CCResult.success(Collections.singletonMap("qrCode", code)));
            // Cleared so that onDestroy does not send an error to the call just answered.
            callId = null;
            finish();
        } else if (getIntent().hasExtra("optType")) {
            Intent intent = new Intent(this, AppWebViewActivity.class);
            String url = getIntent().getStringExtra("optType");
            // Appends with "&" when the address already has a query, otherwise with "?". For
            // example, "page?a=1" becomes "page?a=1&signId=…&qrCode=…", with both values
            // URL-encoded; the address itself is used as given.
            intent.putExtra("url", url + (url.contains("?") ? "&" : "?") + "signId="
                    + encode(getIntent().getStringExtra("signId")) + "&qrCode=" + encode(code));
            startActivity(intent);
            finish();
        } else {
            Bundle data = new Bundle();
            data.putString("login_intent_qrcode_key", code);
            // The screen stays open until the login component answers, and it closes whatever the
            // result.
            CC.obtainBuilder("biz_login")
                    .setActionName("action_login_intent_qrcode_result")
                    .setContext(this)
                    .addParam("login_intent_pwd_data", data)
                    .build()
                    .callAsyncCallbackOnMainThread((cc, result) -> finish());
        }
    }

    private static String encode(String value) {
        try {
            // A null value encodes as empty. The catch never runs in practice, because UTF-8 is
            // always supported.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Removing the callback first stops frames from arriving after stopPreview. The null
            // check makes repeated calls do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Also covers a finish that happens before the surface is destroyed.
        releaseCamera();
        // a waiting call whose scan was closed without a code is answered as failed (the page gets nothing)
        if (callId != null && isFinishing()) {
            CC.sendCCResult(callId, CCResult.error("no qr code"));
        }
        super.onDestroy();
    }
}
