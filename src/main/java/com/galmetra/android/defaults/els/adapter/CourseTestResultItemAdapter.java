/*
 * Shows one cell per test question, numbered from 1, using the course_test_result_item_layout row.
 */
package com.galmetra.android.defaults.els.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;

import java.util.List;

public class CourseTestResultItemAdapter extends BaseQuickAdapter<CourseTestResultItemAdapter.CourseTestResultItemData,
        BaseViewHolder> {

    public CourseTestResultItemAdapter(List<CourseTestResultItemData> data) {
        super(R.layout.course_test_result_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTestResultItemData item) {
        int index = item.index;
        // The stored index is 0-based, so index 0 is shown as "1".
        helper.setText(R.id.tvCourseTestResultItem, String.valueOf(index + 1));
    }

    /**
     * Pairs a question with its position in the list; the adapter only displays the position.
     */
    public static class CourseTestResultItemData {
        public CourseTestResultItemData() {
        }

        public CourseTestResultItemData(int index, OpenCourseQuestion info) {
            this.index = index;
            this.info = info;
        }

        public int index;
        public OpenCourseQuestion info;
    }
}
