/*
 * Feeds chosen camera frames: when a preview starts, each text in frames becomes one NV21 buffer
 * handed to the preview callback, in order, before startPreview returns. Tests set the static
 * frames before the scanner starts its preview. The value stays for later previews until it is
 * replaced.
 */
package com.galmetra.android.defaults.qrc;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

/**
 * The camera is a device: this stand-in picture source hands the app's preview callback one frame
 * (NV21, the preview size) for each entry of {@link #frames} when the preview starts: a QR picture
 * of the entry's text, or a blank picture for null.
 */
@Implements(Camera.class)
public class PreviewPicture extends ShadowCamera {

    public static String[] frames = {};

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        Camera.Size size = getParameters().getPreviewSize();
        for (String text : frames) {
            invokePreviewCallback(frame(text, size.width, size.height));
        }
    }

    private static byte[] frame(String text, int width, int height) {
        // NV21 holds a full-size luma plane followed by interleaved chroma at quarter size. For
        // example, a 4x2 preview takes 8 + 4 = 12 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the picture has no colour; every luma byte is overwritten
        // below.
        Arrays.fill(nv21, (byte) 128);
        try {
            BitMatrix code = text == null ? new BitMatrix(width, height)
                    : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Only the luma plane is written: dark modules become 0 and light ones 255. A
                    // null text's empty BitMatrix leaves the whole picture light.
                    nv21[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        return nv21;
    }
}
