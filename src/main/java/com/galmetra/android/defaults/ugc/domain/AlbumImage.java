/*
 * Wraps the file path of one album picture, as UgcPicSelectPresenter reads it from MediaStore's
 * DATA column; the path never changes after construction.
 */
package com.galmetra.android.defaults.ugc.domain;

/**
 * A picture of the device's album.
 */
public class AlbumImage {

    private final String imagePath;

    public AlbumImage(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
