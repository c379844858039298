/*
 * Robolectric shadow for Camera, installed by FaceVerificationTest's @Config, that replaces
 * takePicture. The JPEG callback receives whatever bytes the test last put in picture,
 * synchronously on the calling thread, instead of the empty picture Robolectric's camera hands
 * over.
 */
package com.galmetra.biz.face;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera is a device: this stand-in picture source hands the picture a test sets to the
 * app's JPEG callback when the app takes a picture (Robolectric's own camera hands an empty one).
 */
@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {

    /**
     * Static, so every camera instance and every test shares it; it is never reset, so each test
     * sets it before taking a picture.
     */
    public static byte[] picture = new byte[0];

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // Only the JPEG callback is called, with a null Camera; shutter and raw callbacks never
        // run.
        if (jpeg != null) {
            jpeg.onPictureTaken(picture, null);
        }
    }
}
