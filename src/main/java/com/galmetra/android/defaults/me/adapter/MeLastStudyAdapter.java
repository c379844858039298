/*
 * Lists the user's courses a page at a time, with filters fixed at construction. updateData passes
 * the reload flag to loadInBackground. loadData asks listMyCourse for the page in the chosen sort
 * with the status and type filters, and returns the answered page, or null on any failure.
 * getItemView then draws each itemList row with name, progress rate and cover.
 */
package com.galmetra.android.defaults.me.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * The user's courses, paged, in the chosen sort and of the chosen study states and study type.
 */
public class MeLastStudyAdapter extends BaseListViewAdapter<MyCourseStudy> {

    /**
     * The three filters stay fixed for the adapter's life, so a new filter choice needs a new
     * adapter.
     */
    private final LayoutInflater mInflater;
    private final String sortName;
    private final String courseStatus;
    private final String courseStudyType;

    public MeLastStudyAdapter(TbcListView listView, Activity activity, String sortName, String courseStatus,
                              String courseStudyType) {
        super(listView);
        mInflater = LayoutInflater.from(activity);
        this.sortName = sortName;
        this.courseStatus = courseStatus;
        this.courseStudyType = courseStudyType;
    }

    /**
     * Left empty, so messages from the base adapter cause no change here.
     */
    @Override
    protected void updateMainView(Message msg) {
    }

    @Override
    public void updateData(final boolean isReload) {
        loadInBackground(isReload);
    }

    @Override
    public Page<MyCourseStudy> loadData(Page<MyCourseStudy> page) {
        // Clears rows so the page sent as the request body carries no items from an earlier load,
        // then sets the sort before sending.
        page.setRows(null);
        page.setSortName(sortName);
        try {
            // execute() blocks until the answer arrives, so loadData must not run on the main
            // thread.
            ResponseModel<Page<MyCourseStudy>> result = ServiceManager.getCallService(MeService.class)
                    .listMyCourse(page, courseStatus, courseStudyType).execute().body();
            // Only a non-null body with the success code yields a page. A null body, any other
            // code or a thrown exception all end in null.
            if (result != null && result.getCode() == ResponseModel.CODE_SUCCESS) {
                return result.getResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when no recycled view is given to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.me_last_study_item, parent, false);
        }
        MyCourseStudy course = itemList.get(position);
        ((TextView) convertView.findViewById(R.id.me_course_name)).setText(course.getCourseName());
        String rate = course.getCurrentStepRate();
        ((TextView) convertView.findViewById(R.id.me_course_rate)).setText((rate == null ? "0" : rate) + "%");
        ImageLoader.setRoundCornerCoverImage((ImageView) convertView.findViewById(R.id.me_course_cover),
                course.getCouserImage(), R.drawable.els_cover_default_img);
        return convertView;
    }
}
