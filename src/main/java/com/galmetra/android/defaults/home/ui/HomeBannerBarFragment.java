/*
 * One banner page built from its arguments. newInstance stores six strings in a Bundle under KEYS,
 * and onCreateView reads them back. It loads the picture with Glide and wires the tap. A tap
 * records the banner title through CkEventCollectionUtil, then ExtendBarUtils opens the target
 * from sourceType, linkUrl, linkTitle, popularizeId and resourceId.
 */
package com.galmetra.android.defaults.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil;
import com.galmetra.android.defaults.home.util.ExtendBarUtils;

/** One banner page of the home and resources tabs: its picture; a tap opens what it points to. */
public class HomeBannerBarFragment extends Fragment {

    /**
     * Must stay in the same order as values in newInstance, since each key pairs with the argument
     * in the same position.
     */
    private static final String[] KEYS = {"sourceType", "linkTitle", "imageUrl", "resourceId", "linkUrl", "popularizeId"};

    public static Fragment newInstance(String sourceType, String linkTitle, String imageUrl,
                                       String resourceId, String linkUrl, String popularizeId) {
        String[] values = {sourceType, linkTitle, imageUrl, resourceId, linkUrl, popularizeId};
        Bundle args = new Bundle();
        for (int i = 0; i < KEYS.length; i++) {
            args.putString(KEYS[i], values[i]);
        }
        HomeBannerBarFragment fragment = new HomeBannerBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without newInstance's Bundle.
        Bundle args = requireArguments();
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The link title doubles as the image's accessibility description.
        image.setContentDescription(args.getString("linkTitle"));
        // The placeholder drawable shows until the picture has loaded.
        Glide.with(this).load(args.getString("imageUrl")).placeholder(R.drawable.home_banner_placeholder).into(image);
        // The listener captures args, so a tap uses the values given at creation.
        image.setOnClickListener(v -> {
            CkEventCollectionUtil.pushEntranceBannerData(args.getString("linkTitle"));
            ExtendBarUtils.intentExtendBarDetail(getActivity(), args.getString("sourceType"),
                    args.getString("linkUrl"), args.getString("linkTitle"),
                    args.getString("popularizeId"), args.getString("resourceId"));
        });
        return image;
    }
}
