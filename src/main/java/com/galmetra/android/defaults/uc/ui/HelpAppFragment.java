/*
 * Each guide page is a fragment built through newInstance, which stores the picture, the last-page
 * flag and the login method in its arguments; onCreateView reads only the picture back.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * One page of the welcome guide (HelpActivity): its picture, full size. The page's position and the
 * login method travel in the arguments; HelpActivity itself handles leaving the guide.
 */
public class HelpAppFragment extends Fragment {

    private static final String IMAGE_RES = "image_res";
    private static final String IS_LAST = "is_last_position";
    private static final String METHOD = "login_method";

    /**
     * Unlike constructor values, arguments are restored by the framework when the fragment is
     * recreated, so a page keeps its picture after a rotation.
     */
    public static Fragment newInstance(int imageRes, boolean isLastPosition, String method) {
        HelpAppFragment fragment = new HelpAppFragment();
        Bundle args = new Bundle();
        args.putInt(IMAGE_RES, imageRes);
        args.putBoolean(IS_LAST, isLastPosition);
        args.putString(METHOD, method);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        // CENTER_CROP fills the whole page and trims the edges instead of leaving empty bars.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // requireArguments throws if the fragment was created without newInstance.
        image.setImageResource(requireArguments().getInt(IMAGE_RES));
        return image;
    }
}
