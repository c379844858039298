/*
 * Lists the child entries of a category, using the title, child list and category id passed in the
 * launching intent. onCreate reads the intent before building the views, because the title and
 * category id feed the header text and the list adapter. Tapping a row stores that course and asks
 * ElsNativeUtil whether the user may open it. A result returned with the detail screen's update
 * code changes that course's selection status in the adapter. Permission errors become a short
 * toast, and other errors go to the base activity.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.List;

/** 专题列表页面
 */
public class ElsCategoriesActivity extends
        BaseMVPActivity<ElsCourseInfoPresenter> implements ElsCourseInfoView {

    private String courseId = "";


    // 专题列表展示控件
    private TbcListView mTbcListView;

    private ElsCategoriesAdapter mElsCategoriesListAdapter;
    private TextView mTextView;

    private String title;
    private String categoryId;

    private List<ElsCategory> list;
    /**
     * Static, so the last tapped course is shared by every instance of this screen and outlives
     * any single one.
     */
    private static ElsCourseInfo elsCourseInfo;
    private boolean hasSelectCourse;

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.els_categories_activity);
        // Must precede initView, which reads title and categoryId; with the order reversed, both
        // would still be null when the header and adapter are built.
        initData();
        initView();
        initbtn();
    }

    private void initView() {
        mTextView = (TextView)findViewById(R.id.els_categories_title);
        mTextView.setText(title);
        mTbcListView = (TbcListView) findViewById(R.id.els_categories_listview);
        mElsCategoriesListAdapter = new ElsCategoriesAdapter(mTbcListView, this, "publishDate", categoryId);
        mTbcListView.setAdapter(mElsCategoriesListAdapter);
        // The empty view is attached before the first data load, so a category with no entries
        // shows the no-data layout instead of a blank list.
        mTbcListView.setEmptyView(View.inflate(ElsCategoriesActivity.this, R.layout.my_course_have_no_data, null));
        mElsCategoriesListAdapter.updateData(true);
        mTbcListView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the tapped position may be null, for example a non-data row, and in
                // that case no check is started.
                elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (elsCourseInfo != null) {
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), ElsCategoriesActivity.this);
                }
            }
        });
    }

    private void initData(){
        Intent intent = getIntent();
        title = intent.getStringExtra("categorytitle");
        list = (List<ElsCategory>)intent.getSerializableExtra("childcategories");
        categoryId = intent.getStringExtra("categoryId");
    }

    private void initbtn() {
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying the detail screen's update code are handled; other result codes,
        // or a null data intent, leave the list unchanged.
        if (resultCode == ElsDetailNewActivity.TOUPDATESTATUS) {
            if (data != null) {
                // Missing extras give false and a null course id, which are passed on to
                // changeStatus as they are.
                hasSelectCourse = data.getBooleanExtra("hasSelectCourse", false);
                courseId = data.getStringExtra("courseId");
                ElsNativeUtil.changeStatus(hasSelectCourse, courseId, mElsCategoriesListAdapter);
            }
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Permission denial is recognised by this phrase inside the error code text; it shows a
        // toast and skips the base handler's default error display.
        if (appErrorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(this, R.string.have_no_permission);
            return;
        }
        super.showErrorMessage(appErrorInfo);
    }

    /**
     * Course details, study records and applications are not shown on this screen, so this
     * callback and the two after it do nothing.
     */
    @Override
    public void showCourseInfo(ElsCourseInfo courseInfo) {

    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo courseInfo) {

    }

    @Override
    public void showApplyCourse() {

    }
}
