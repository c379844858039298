/*
 * Callbacks a picture picker screen implements to fill, refresh or hide its album grid of
 * AlbumImage items.
 */
package com.galmetra.android.defaults.ugc.view;

import com.galmetra.android.defaults.ugc.domain.AlbumImage;

import java.util.List;

public interface UgcPicSelectView {

    void updataGridview(List<AlbumImage> imagePath);

    void refreshGridview(List<AlbumImage> imagePath);

    void hideGridview();
}
