/*
 * Queries MediaStore for image file paths, optionally limited to one bucket and sorted by
 * modification date. It copies at most one page of 30 paths into AlbumImage objects and then hands
 * them to the view.
 */
package com.galmetra.android.defaults.ugc.presenter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.galmetra.android.defaults.ugc.domain.AlbumImage;
import com.galmetra.android.defaults.ugc.view.UgcPicSelectView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the album's pictures from MediaStore, newest first, a page at a time (pages from 0);
 * "ALL_PIC_TAG" is every folder, any other id one folder (bucket).
 */
public class UgcPicSelectPresenter {

    private static final int PAGE_SIZE = 30;
    private final UgcPicSelectView view;

    public UgcPicSelectPresenter(UgcPicSelectView view) {
        this.view = view;
    }

    public void loadAlbumPictures(String folderId, int pageNo, Context context) {
        // Only for all pictures are the selection and its argument null, so that query has no
        // filter.
        boolean all = "ALL_PIC_TAG".equals(folderId);
        List<AlbumImage> page = new ArrayList<>();
        // try-with-resources closes the cursor, and it simply skips a null cursor.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, all ? null : MediaStore.Images.Media.BUCKET_ID + "=?",
                all ? null : new String[]{folderId}, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // Jumps straight to the page's first row, so page 2 starts at row 60. Past the end,
            // moveToPosition fails and the page stays empty; a null cursor also gives an empty
            // page.
            if (cursor != null && cursor.moveToPosition(pageNo * PAGE_SIZE)) {
                do {
                    page.add(new AlbumImage(cursor.getString(0)));
                } while (page.size() < PAGE_SIZE && cursor.moveToNext());
            }
        }
        // Page 0 replaces the grid, or hides it when the folder has no pictures; later pages are
        // appended even when they are empty.
        if (pageNo == 0) {
            if (page.isEmpty()) {
                view.hideGridview();
            } else {
                view.refreshGridview(page);
            }
        } else {
            view.updataGridview(page);
        }
    }
}
