/*
 * Lists the user's courses in a TbcListView through MeLastStudyAdapter, with a filter popup, a
 * search entry and a one-time tips image. Tapping a row asks ElsNativeUtil whether the course can
 * be opened; the ElsCourseInfoView callbacks then open ElsDetailNewActivity or show a no-privilege
 * toast. A filter choice returns through getQueryCondition, which replaces the adapter, and the
 * filter preference keys are reset when the screen is destroyed. A DefaultCourseStudyType extra
 * shows a fixed title, hides the search bar and is passed to both the adapter and the popup.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.me.adapter.MeLastStudyAdapter;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.util.FilterPopupWindow;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.List;

public class MeMyCourseActivity extends BaseMVPActivity<ElsCourseInfoPresenter> implements ElsCourseInfoView , FilterPopupWindow.CallBack{

	private RelativeLayout relative_classification_course;
	private FilterPopupWindow mFilterPopupWindow;
	private View my_els_popup_view;
	private ImageView imgeViewTips;
	private TbcListView listview;
	private EditText my_els_search_course;
	private LinearLayout els_search_course_ll;
	private String courseId;
	private ElsCourseInfo elsCourseInfo;
	private boolean hasSelectCourse;
	private MeLastStudyAdapter meLastStudyAdapter;
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private static boolean isAllow = true;
	/**
	 * Time in milliseconds of the last accepted row tap, used for the 800 ms guard.
	 */
	private long lastClickTime = 0;
	private String defaultCourseStudyType;
	private TextView tvMyCourseTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Done before super.onCreate and setContentView, so the flag keyed "els_mobile_my_course"
		// is on the window before any content exists.
		AppCommonUtil.addWindowFlagSecure(getWindow(), "els_mobile_my_course");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_els_main);
		Intent mIntent = getIntent();
		// May be null; a non-empty value changes the header and the filters used by the adapter
		// and popup.
		defaultCourseStudyType = mIntent.getStringExtra("DefaultCourseStudyType");
		initView();
	}

	@Override
	protected ElsCourseInfoPresenter initPresenter() {
		ElsCourseInfoPresenter displayStudyRecordPresenter = new ElsCourseInfoPresenter(this);
		return displayStudyRecordPresenter;
	}

	private void initView() {
		initBtn();
		initSearchBtn();
		// Static registration: this activity becomes the receiver of getQueryCondition when a
		// filter is chosen.
		FilterPopupWindow.setCallBack(this);
		my_els_popup_view = findViewById(R.id.my_els_popup_view);
		imgeViewTips = (ImageView)findViewById(R.id.my_els_tips_imageview);
		//获取SettingPreferenc中的"my_els_tips_imageview"，如果没有的设置为true
		if (TbcSharedpreferences.get("my_els_tips_imageview", true)) {
			imgeViewTips.setVisibility(View.VISIBLE);
		} else {
			imgeViewTips.setVisibility(View.GONE);
		}
		imgeViewTips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TbcSharedpreferences.save("my_els_tips_imageview", false);
				imgeViewTips.setVisibility(View.GONE);
			}
		});
		listview = (TbcListView) findViewById(R.id.my_course_listview);

		relative_classification_course = (RelativeLayout) findViewById(R.id.relative_classification_course);

		// The initial list is sorted by "STUDYTIME", with the status filter from
		// MeUtil.getStudySchedule("全部").
		meLastStudyAdapter = new MeLastStudyAdapter(listview, this, "STUDYTIME", MeUtil.getStudySchedule("全部"), defaultCourseStudyType);

		listview.setAdapter(meLastStudyAdapter);

		// Shown by the list whenever the adapter has no rows.
		listview.setEmptyView(View.inflate(this, R.layout.my_course_have_no_data, null));

		// Requests data with flag true; getQueryCondition repeats this same call after swapping
		// adapters.
		meLastStudyAdapter.updateData(true);

		listview.setOnItemClickListener(new TbcFastClickUtil() {

			@Override
			protected void onNoDoubleClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 如果当前点击时间减去上次点击时间大于点击时间，点击有效，否则返回
				if ((System.currentTimeMillis() - lastClickTime) < 800) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				MyCourseStudy childrenData = (MyCourseStudy) adapterView
						.getItemAtPosition(position);
				courseId = childrenData.getCourseId();
				// The course info is built from the tapped row's id, name and image.
				elsCourseInfo = new ElsCourseInfo();
				elsCourseInfo.setId(childrenData.getCourseId());
				elsCourseInfo.setCourseTitle(childrenData.getCourseName());
				elsCourseInfo.setCoverImgUrl(childrenData.getCouserImage());
				if (childrenData != null) {
					// The outcome comes back later through showCourseInfo or showErrorMessage.
					ElsNativeUtil.checkUserCanLoadCourse(courseId,
							MeMyCourseActivity.this);
				}

			}
		});
		relative_classification_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new popup is created on every tap, carrying the default study type, and
				// anchored to my_els_popup_view.
				mFilterPopupWindow = new FilterPopupWindow(MeMyCourseActivity.this, defaultCourseStudyType);
				mFilterPopupWindow.showFilterPopup(my_els_popup_view);
			}
		});
	}

	/**
	 * 返回按钮
	 */
	private void initBtn() {
		View goBackButton = findViewById(R.id.return_btn);
		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 搜索按钮
	 */
	private void initSearchBtn() {
		my_els_search_course = (EditText) findViewById(R.id.my_els_search_course);
		// The text field and its surrounding layout open the same search screen, tagged with
		// navigateType "MeMyCourseActivity".
		my_els_search_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeMyCourseActivity.this, ElsSearchCourseMainActivity.class);
				intent.putExtra("navigateType", "MeMyCourseActivity");
				startActivity(intent);
			}
		});
		els_search_course_ll = (LinearLayout) findViewById(R.id.els_search_course_ll);
		els_search_course_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MeMyCourseActivity.this, ElsSearchCourseMainActivity.class);
				intent.putExtra("navigateType", "MeMyCourseActivity");
				startActivity(intent);
			}
		});
		// With a default study type, a fixed title replaces the search bar; tvMyCourseTitle is
		// looked up only in this case.
		if(!StringUtils.isEmpty(defaultCourseStudyType)){
			tvMyCourseTitle = (TextView) findViewById(R.id.tvMyCourseTitle);
			tvMyCourseTitle.setVisibility(View.VISIBLE);
			tvMyCourseTitle.setText(R.string.els_course_optional_title);
			els_search_course_ll.setVisibility(View.GONE);
		}


	}

	@Override
	public void showApplyCourse() {
	}

	@Override
	public void showCourseInfo(ElsCourseInfo courseInfo) {
		Intent intent = new Intent(MeMyCourseActivity.this, ElsDetailNewActivity.class);
		intent.putExtra("courseId", courseInfo.getId());
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseinfo", courseInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void showOpenPhoneCourseStudyRecord(ElsCourseInfo courseInfo) {
	}

	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		// Matched by substring on the error code; every other error goes to the base class
		// handling.
		if (errorInfo.getErrorCode().contains("user has no privilege with this course")) {
			ActivityUtils.showShortToast(this, R.string.have_no_permission);
		} else {
			super.showErrorMessage(errorInfo);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the three FilterPopupWindow preference keys to empty strings when this screen is
		// destroyed.
		TbcSharedpreferences.save(FilterPopupWindow.MSORTNAME, "");
		TbcSharedpreferences.save(FilterPopupWindow.MCOURSESTATUS, "");
		TbcSharedpreferences.save(FilterPopupWindow.MCOURSESTUDYTYPE, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rows whose id equals the returned courseId are dropped only when hasSelectCourse is
		// false. Example: data carrying courseId "c1" and hasSelectCourse false removes the "c1"
		// row, and the list is then redrawn.
		if (resultCode == ElsDetailNewActivity.TOUPDATESTATUS && data != null) {
			hasSelectCourse = data.getBooleanExtra("hasSelectCourse", false);
			courseId = data.getStringExtra("courseId");
			List<MyCourseStudy> list = meLastStudyAdapter.getData();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getCourseId().equals(courseId) && !hasSelectCourse) {
					list.remove(i);
				}
			}
			meLastStudyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void getQueryCondition(String sortName, String courseStatus, String courseStudyType) {
		LogUtil.debug("okhttp====", sortName + "courseStatus==" + courseStatus + "  courseStudyType==" + courseStudyType);
		// Replaces the adapter instead of updating it, so rows from the old adapter are dropped;
		// later onActivityResult calls work on this new adapter's data.
		meLastStudyAdapter = new MeLastStudyAdapter(listview, this ,sortName,courseStatus,courseStudyType);
		listview.setAdapter(meLastStudyAdapter);
		meLastStudyAdapter.updateData(true);
	}
}
