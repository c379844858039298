/*
 * An empty interface; a class implements it only to be typed as this view.
 */
package com.galmetra.android.defaults.live.view;

public interface LiveFinishView {
}
