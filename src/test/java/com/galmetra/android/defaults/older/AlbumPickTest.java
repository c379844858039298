/*
 * Covers picture picking on the UGC select screen, fed by an in-test provider registered under the
 * "media" authority that MediaStore uses. The grid puts a camera cell at position 0 and then one
 * cell per stored picture, so cell n holds picture pn. Checks are capped at REMAIN_COUNT, an image
 * tap previews the picture, and the next button returns the chosen paths in order. The camera path
 * asks for CAMERA, starts the capture and returns the photo; MeUtil's album and crop intents are
 * checked with their request codes.
 */
package com.galmetra.android.defaults.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.me.ui.MeCropImageActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.ugc.ui.UgcPicSelectActivity;
import com.galmetra.android.mc.comp.scrollview.NestGridView;
import com.galmetra.testing.Toasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** Album picking with preview and the chosen list; MeUtil's camera, album and crop intents. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickTest {

    /** The device's album: MediaStore's pictures, newest first. */
    public static class Album extends ContentProvider {
        /**
         * Sets how many rows the next query returns; it is static, so open must set it before the
         * screen queries.
         */
        static int count = 3;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every row carries one value, so the query's projection must name exactly one column
            // or MatrixCursor.addRow throws; uri, selection and sort are ignored, so rows always
            // come back p1 to pcount in ascending order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 1; i <= count; i++) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/p" + i + ".jpg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static UgcPicSelectActivity open(int count) {
        Album.count = count;
        // Registering under the authority "media" routes the screen's MediaStore queries to Album.
        Robolectric.buildContentProvider(Album.class).create("media");
        // REMAIN_COUNT 2 caps the checks at two, as the limit toast below shows.
        return Robolectric.buildActivity(UgcPicSelectActivity.class,
                new Intent().putExtra("select_pic_mode", 2).putExtra("REMAIN_COUNT", 2)).setup().get();
    }

    private static View cell(UgcPicSelectActivity screen, int position) {
        NestGridView grid = screen.findViewById(R.id.ugc_all_pic_gridview);
        // Builds a fresh cell through the adapter rather than finding the one on screen; its
        // listeners are the adapter's, so clicks on it change the screen's selection.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void picturesArePickedUpToTheLimitPreviewedAndReturned() {
        UgcPicSelectActivity screen = open(3);
        ListAdapter adapter = ((NestGridView) screen.findViewById(R.id.ugc_all_pic_gridview)).getAdapter();
        // Three pictures plus the camera cell at position 0.
        assertEquals(4, adapter.getCount());
        TextView next = screen.findViewById(R.id.ugc_pic_select_next_btn);
        assertEquals("取消", next.getText().toString());
        cell(screen, 1).findViewById(R.id.ugc_picture_item_check).performClick();
        // Cells 1 and 3 are p1 and p3; once something is checked, the button text turns from
        // cancel (取消) to next (下一步).
        cell(screen, 3).findViewById(R.id.ugc_picture_item_check).performClick();
        assertEquals("下一步", next.getText().toString());
        // A third check is refused with the limit toast (at most 2 pictures), and so is the camera
        // cell while the limit is reached.
        cell(screen, 2).findViewById(R.id.ugc_picture_item_check).performClick();
        assertEquals("最多选择2张图片", Toasts.latest());
        cell(screen, 0).performClick();
        assertEquals("最多选择2张图片", Toasts.latest());

        // Tapping the image rather than its check box previews it: cell 2 opens p2.
        cell(screen, 2).findViewById(R.id.ugc_picture_item_img).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonShowImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/p2.jpg", preview.getStringArrayListExtra("url").get(0));

        next.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<String> chosen = shadowOf(screen).getResultIntent().getStringArrayListExtra("picure_list");
        // The result lists the checked paths in grid order, without the refused p2.
        assertEquals("[/sdcard/DCIM/p1.jpg, /sdcard/DCIM/p3.jpg]", chosen.toString());
    }

    @Test
    public void anEmptyAlbumHidesTheGridAndCancelCloses() {
        UgcPicSelectActivity screen = open(0);
        // With no pictures the grid is invisible, and the button then finishes with
        // RESULT_CANCELED.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ugc_all_pic_gridview).getVisibility());
        screen.findViewById(R.id.ugc_pic_select_next_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void theCameraAsksPermissionThenItsPhotoIsReturnedAndMeUtilBuildsTheIntents() throws Exception {
        Older.freshFileProvider();
        UgcPicSelectActivity screen = open(1);
        cell(screen, 0).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // A grant through request code 150 starts the capture with request code 200 and a
        // FileProvider output Uri.
        screen.onRequestPermissionsResult(150, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(200, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.galmetra.android.defaults.FileProvider", output.getAuthority());
        // A null data intent is enough: the screen returns its own path, a .png whose name matches
        // the output Uri's last segment.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String photo = shadowOf(screen).getResultIntent().getStringArrayListExtra("picure_list").get(0);
        assertTrue(photo, photo.endsWith(".png") && output.getPath().endsWith(new java.io.File(photo).getName()));

        MeUtil me = new MeUtil();
        me.openSystemAlbum(screen);
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(300, album.requestCode);
        // The crop screen gets RETURN_TYPE CAMERA and request code 500; the album pick above uses
        // 300.
        me.openCropActivity(screen, photo);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MeCropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("CAMERA", crop.intent.getStringExtra("RETURN_TYPE"));
        assertEquals(500, crop.requestCode);
    }
}
