package com.galmetra.android.defaults.uc.constants;

/**
 * Keys of the uc (user centre / start) screens.
 */
public class UcConstants {

    /**
     * Intent extra of AdActivity: URL of the ad picture, used while no local copy is complete.
     */
    public static final String AD_IMG_URL = "ad_img_url";
}
