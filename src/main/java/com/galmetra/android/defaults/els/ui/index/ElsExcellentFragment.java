/*
 * Shows the featured-course tab in a fragment. onCreateView inflates the layout, and initView
 * wires a TbcListView to an ElsListAdapter whose load listener fetches pages through
 * ElsService.listExcellentCourse; the first load is requested only after that listener is set. A
 * tapped course goes to ElsNativeUtil.checkUserCanLoadCourse with the host activity. The presenter
 * from initPresenter answers through showCourseInfo, which opens the detail screen, and
 * showErrorMessage, which shows a toast for missing privilege.
 */
package com.galmetra.android.defaults.els.ui.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.adapter.ElsListAdapter;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class ElsExcellentFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {
	private TbcListView listview;
	private ElsListAdapter elsExcellentAdapter;
	/**
	 * Static, so the last tapped course is one value shared by every instance of this fragment.
	 */
	private static ElsCourseInfo elsCourseInfo;

	public static ElsExcellentFragment newInstance() {
		return new ElsExcellentFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_excellent_course_fragment, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		listview = (TbcListView) view.findViewById(R.id.excellent_courses_list);
		elsExcellentAdapter = new ElsListAdapter(listview, getContext());
		listview.setAdapter(elsExcellentAdapter);
		// Each load fixes the page size at 10 and clears the rows and sort name on the request
		// page before sending it, so no earlier result rows or sort key go out with the query.
		elsExcellentAdapter.setOnLoadListener(rowPage -> {
			rowPage.setPageSize(10);
			rowPage.setRows(null);
			rowPage.setSortName(null);
			Page<ElsCourseInfo> page = null;
			ElsService service = ServiceManager.getCallService(ElsService.class);
			ResponseModel<Page<ElsCourseInfo>> responseModel = service.listExcellentCourse(rowPage).execute().body();
			// A null body, a non-success code, or a page with null or zero rows all end as a null
			// return, so the adapter gets one value for every no-data case; only the non-success
			// code is logged.
			if (responseModel != null) {
				if (responseModel.getCode() == ResponseModel.CODE_SUCCESS) {
					page = responseModel.getResult();
					if (page == null || page.getRows() == null || page.getRows().size() <= 0) {
						page = null;
					}
				} else {
					LogUtil.debug("获取精品课程列表失败，接口为：listExcellentCourse", responseModel.getMsg());
				}
			}
			return page;
		});
		// 初始化数据
		elsExcellentAdapter.updateData(true);
		// A null item at the tapped position starts nothing.
		listview.setOnItemClickListener(new TbcFastClickUtil() {
			@Override
			protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
				elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
				if (elsCourseInfo != null) {
					((ElsIndexActivity) mContext).listAdapter = elsExcellentAdapter;
					// mContext must be an ElsIndexActivity for both casts to work. Its listAdapter
					// is set first, so the activity already holds this list's adapter while the
					// check runs.
					ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), (Activity) mContext);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected ElsCourseInfoPresenter initPresenter() {
		return new ElsCourseInfoPresenter(this);
	}

	@Override
	public void showCourseInfo(ElsCourseInfo course) {
		// The course goes in as a Serializable extra under the key "courseinfo", which
		// ElsDetailNewActivity must read with the same key.
		Intent intent = new Intent();
		intent.setClass(mContext, ElsDetailNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseinfo", course);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	@Override
	public void showApplyCourse() {
	}

	@Override
	public void showErrorMessage(AppErrorInfo error) {
		// 没权限提示
		if (error.getErrorCode().contains("user has no privilege with this course")) {
			ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
		} else {
			super.showErrorMessage(error);
		}
	}

	@Override
	public void showOpenPhoneCourseStudyRecord(ElsCourseInfo course) {
	}
}
