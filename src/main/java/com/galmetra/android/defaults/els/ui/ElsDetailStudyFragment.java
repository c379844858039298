/*
 * Builds a scrolling column of the course's chapters, read from device storage and sorted by
 * numeric show order, under a lecture text view that stays hidden until a micro course is shown.
 * The host activity must implement StudyFragmentListener: onAttach casts the context to it, and
 * the course comes from the arguments set by newInstance. updateStepsAndItems rebuilds the rows
 * and reports the course's completion state to the listener. A row tap or startCurrentStep passes
 * a chapter through play, which sends its id, address and the course's studied minutes to the
 * listener. selectPosition is shared by the row highlight and startCurrentStep.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.util.ElsMobileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The course's chapters (kept on the device) in show order, each marked when studied; a tap, or
 * the study button (the selected chapter, else the first not studied), asks the screen to play it.
 */
public class ElsDetailStudyFragment extends Fragment {

    /**
     * The host activity implements this interface, and onAttach casts its context to it, so a host
     * without it fails at attach time with a ClassCastException.
     */
    public interface StudyFragmentListener {
        void onScoClick(String resourceId, String launchUrl, Double studyTime);

        void onCourseCompleted(boolean needChange, boolean isAutoChangedScreen, boolean isCourseFlow, String courseStatus);

        void setHasVideoClicked(boolean hasVideoClicked);

        void setHasAudioClicked(boolean hasAudioClicked);
    }

    private ElsCourseInfo courseInfo;
    private StudyFragmentListener listener;
    private LinearLayout list;
    private TextView microText;
    private List<ElsScoInfo> scos = new ArrayList<>();
    /**
     * -1 means no chapter is picked. The value is an index into scos and is kept across rebuilds,
     * so the highlight stays on the same row index even if the chapter list changes.
     */
    private int selectPosition = -1;

    public static ElsDetailStudyFragment newInstance(ElsCourseInfo courseInfo) {
        ElsDetailStudyFragment fragment = new ElsDetailStudyFragment();
        Bundle args = new Bundle();
        args.putSerializable("courseInfo", courseInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (StudyFragmentListener) context;
        // The arguments exist only when the fragment was made through newInstance; otherwise
        // getArguments returns null and this line throws.
        courseInfo = (ElsCourseInfo) getArguments().getSerializable("courseInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        microText = new TextView(getContext());
        // microText is always child 0 of list, and updateStepsAndItems depends on that when it
        // clears the rows.
        microText.setVisibility(View.GONE);
        list.addView(microText);
        scroll.addView(list);
        // The first build uses the course from the arguments, so the listener's onCourseCompleted
        // is already called while the view is being created.
        updateStepsAndItems(courseInfo, true, false);
        return scroll;
    }

    public void updateStepsAndItems(ElsCourseInfo courseInfo, boolean needUpdateChildren, boolean isOnlyOneVideo) {
        // A null argument keeps the course already held, so callers can refresh the rows without
        // passing the course again.
        if (courseInfo != null) {
            this.courseInfo = courseInfo;
        }
        // Before onCreateView there is no list, so nothing is built and the listener is not
        // called.
        if (list == null || this.courseInfo == null) {
            return;
        }
        // The list is copied so that sorting does not reorder the list the data source returned.
        // Collections.sort is stable, so chapters with equal order keep the data source's order.
        scos = new ArrayList<>(ElsCourseLocalDataSource.getScoListByCourseId(this.courseInfo.getId()));
        Collections.sort(scos, (a, b) -> Double.compare(order(a), order(b)));
        // Removes every row except child 0 (microText). When only microText is present the count
        // is 0, so nothing is removed.
        list.removeViews(1, list.getChildCount() - 1);
        int padding = SizeUtils.dp2px(12);
        for (int i = 0; i < scos.size(); i++) {
            // Each row's click captures its index at build time. The index is only valid until the
            // next rebuild replaces scos.
            final int position = i;
            TextView row = new TextView(getContext());
            row.setPadding(padding, padding, padding, padding);
            row.setText(scos.get(i).getScoName() + (isStudied(scos.get(i)) ? " ✓" : ""));
            row.setBackgroundColor(i == selectPosition ? Color.LTGRAY : Color.TRANSPARENT);
            row.setOnClickListener(v -> play(position));
            list.addView(row);
        }
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(this.courseInfo.getId());
        // The course counts as complete only when its stored study rate is at least 100. A missing
        // record or rate counts as not complete, and so does 99.5.
        boolean complete = record != null && record.getStudyRate() != null && record.getStudyRate() >= 100;
        // When the status is "UNCHECKED" and an apply status exists, the listener gets the apply
        // status in place of the course status. isOnlyOneVideo is passed on as
        // isAutoChangedScreen.
        boolean isCourseFlow = "UNCHECKED".equals(this.courseInfo.getCourseStatus()) && this.courseInfo.getApplyStatus() != null;
        listener.onCourseCompleted(complete, isOnlyOneVideo, isCourseFlow,
                isCourseFlow ? this.courseInfo.getApplyStatus() : this.courseInfo.getCourseStatus());
    }

    /**
     * Parses the show order as a number, for example "2.5" gives 2.5. A missing or non-numeric
     * value gives 0, which sorts it among the first chapters. ElsDownloadNewActivity uses the same
     * ordering.
     */
    static double order(ElsScoInfo sco) {
        try {
            return Double.parseDouble(sco.getShowOrder());
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean isStudied(ElsScoInfo sco) {
        // This storage lookup runs for each chapter on every rebuild and on every startCurrentStep
        // search.
        ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(sco.getScoId());
        return record != null && Boolean.TRUE.equals(record.getStudyComplete());
    }

    private void play(int position) {
        // The selection is recorded before the listener is called, but the row highlight only
        // changes on the next updateStepsAndItems.
        selectPosition = position;
        ElsScoInfo sco = scos.get(position);
        // The study time passed is the whole course's studied minutes, not the chapter's.
        listener.onScoClick(sco.getScoId(), sco.getVideoUrl(), ElsMobileUtil.getStudiedMinutes(courseInfo.getId()));
    }

    /** The selected chapter, else the first not studied; a course without chapters plays itself. */
    public void startCurrentStep() {
        // With no chapters, the course id stands as the resource id and the course's own video
        // address is played.
        if (scos.isEmpty()) {
            listener.onScoClick(courseInfo.getId(), courseInfo.getVideoUrl(), ElsMobileUtil.getStudiedMinutes(courseInfo.getId()));
            return;
        }
        int position = selectPosition;
        // The loop runs only while no position is chosen and stops at the first unstudied chapter.
        // For example, with nothing selected and chapters [studied, not, not], position becomes 1.
        // If all are studied, position stays -1 and chapter 0 plays.
        for (int i = 0; position < 0 && i < scos.size(); i++) {
            if (!isStudied(scos.get(i))) {
                position = i;
            }
        }
        play(position < 0 ? 0 : position);
    }

    public void clearSelectChapterPostion() {
        // After clearing, the next startCurrentStep goes back to the first unstudied chapter.
        selectPosition = -1;
    }

    /** A chapter is open once the course is selected and has chapters. */
    public boolean isChapterOpened() {
        // This is true only when a course is held, its status is not "UNCHECKED" and at least one
        // chapter has been loaded by a rebuild.
        return courseInfo != null && !"UNCHECKED".equals(courseInfo.getCourseStatus()) && !scos.isEmpty();
    }

    public void showMicroCourse(ElsPlayerResult result) {
        // result itself must not be null. Before onCreateView, microText is null and the call does
        // nothing.
        if (microText != null && result.getElsScoInfo() != null) {
            microText.setText(result.getElsScoInfo().getLecture());
            microText.setVisibility(View.VISIBLE);
        }
    }
}
