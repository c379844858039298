/*
 * Holds a single EditText as the fragment's view, visible only when the openDsc argument is true.
 * newInstance packs courseId and openDsc into the arguments, which onCreateView reads. The other
 * two methods act on the field only once the view exists.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/**
 * The course's discussion entry, shown only when the course opens its discussion.
 */
public class ElsDetailCommentFragment extends Fragment {

    private EditText input;

    /**
     * Build through this factory: onCreateView reads openDsc from the arguments and needs them
     * set.
     */
    public static ElsDetailCommentFragment newInstance(String courseId, boolean openDsc) {
        ElsDetailCommentFragment fragment = new ElsDetailCommentFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putBoolean("openDsc", openDsc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        input = new EditText(getContext());
        // When discussion is closed the view is GONE and takes no space.
        input.setVisibility(getArguments().getBoolean("openDsc") ? View.VISIBLE : View.GONE);
        return input;
    }

    public void closeSoftEditText() {
        // Before onCreateView the field is null and nothing happens.
        if (input != null) {
            ((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /** After a comment was sent: the entry starts empty again. */
    public void refreshCommentList() {
        // Before the view exists there is nothing to empty.
        if (input != null) {
            input.setText(null);
        }
    }
}
