/*
 * Shows the course from its arguments as a padded vertical column with one text line for each
 * field that is present: title, teacher, select count and praise count.
 */
package com.galmetra.android.defaults.els.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;

/**
 * The course's title, teacher and counts.
 */
public class ElsDetailSummaryFragment extends Fragment {

    public static ElsDetailSummaryFragment newInstance(ElsCourseInfo courseInfo) {
        ElsDetailSummaryFragment fragment = new ElsDetailSummaryFragment();
        Bundle args = new Bundle();
        // The course is stored under "courseInfo", the key that onCreateView reads back.
        args.putSerializable("courseInfo", courseInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without the arguments set by newInstance, getArguments is null and the view cannot be
        // built.
        ElsCourseInfo info = (ElsCourseInfo) getArguments().getSerializable("courseInfo");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = SizeUtils.dp2px(12);
        root.setPadding(padding, padding, padding, padding);
        // A count becomes text only when present and has no label, so a praise count of 12 shows
        // as "12". Any null entry gets no row, so the lines after it move up.
        String[] lines = {info.getCourseTitle(), info.getTeacher(),
                info.getSelectCount() == null ? null : String.valueOf(info.getSelectCount()),
                info.getPraiseCount() == null ? null : String.valueOf(info.getPraiseCount())};
        for (String line : lines) {
            if (line != null) {
                TextView text = new TextView(getContext());
                text.setText(line);
                root.addView(text);
            }
        }
        return root;
    }
}
