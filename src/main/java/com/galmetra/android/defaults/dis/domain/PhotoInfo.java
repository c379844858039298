/*
 * Holds one picture's address in a public field, which is null until set.
 */
package com.galmetra.android.defaults.dis.domain;

/**
 * A picture of a post.
 */
public class PhotoInfo {

    public String url;

    public PhotoInfo() {
    }
}
