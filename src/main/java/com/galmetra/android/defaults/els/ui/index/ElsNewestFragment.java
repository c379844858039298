/*
 * Shows the newest-course tab. It lists courses the user can select, sorted by publish date and
 * loaded 10 per page through ElsService.listMyCanSelectCourse. onCreateView inflates the layout,
 * and initView binds the list, its adapter and load listener, starts the first load, and sets the
 * click handler. A tapped course is passed with the host activity to
 * ElsNativeUtil.checkUserCanLoadCourse. The presenter replies through showCourseInfo, which opens
 * the detail screen, or showErrorMessage.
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

public class ElsNewestFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {
	private TbcListView listView;
	/**
	 * Public, unlike the list view, so code holding this fragment can reach its adapter directly.
	 */
	public ElsListAdapter elsNewestAdapter;
	/**
	 * Static, so every instance of this fragment shares the most recently tapped course.
	 */
	private static ElsCourseInfo elsCourseInfo;

	public static ElsNewestFragment newInstance() {
		return new ElsNewestFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_newest_els_fragment, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		listView = (TbcListView) view.findViewById(R.id.all_courses_list);
		elsNewestAdapter = new ElsListAdapter(listView, getContext());
		listView.setAdapter(elsNewestAdapter);
		// Page size is forced to 10 and the sort key to publishDate on each load; the rows already
		// on the request page are left as they are.
		elsNewestAdapter.setOnLoadListener(rowPage -> {
			rowPage.setPageSize(10);
			rowPage.setSortName("publishDate");
			ElsService elsService = ServiceManager.getCallService(ElsService.class);
			Page<ElsCourseInfo> mpage = null; // 默认分页对象为空
			// Both extra query arguments are passed as null, so only the paging and sort on
			// rowPage shape the request.
			ResponseModel<Page<ElsCourseInfo>> responseModel = elsService
					.listMyCanSelectCourse(rowPage, null, null).execute().body();
			// 如果返回结果不为空，则将page对象重新赋值
			if (responseModel != null) {
				if (responseModel.getCode() == ResponseModel.CODE_SUCCESS) {
					mpage = responseModel.getResult();
					// Success with a null page, null rows or zero rows is turned into a null
					// return, matching the null left by a missing body or a failed code.
					if (mpage == null || mpage.getRows() == null || mpage.getRows().size() <= 0) {
						mpage = null;
					}
				} else {
					LogUtil.debug("查询课程中心最新课程，接口为：course/listMyCanSelectCourse", responseModel.getMsg());
				}
			}
			return mpage;
		});
		// 初始化数据
		elsNewestAdapter.updateData(true);
		// Only a non-null item at the tapped position starts the permission check.
		listView.setOnItemClickListener(new TbcFastClickUtil() {
			@Override
			protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
				elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
				if (elsCourseInfo != null) {
					((ElsIndexActivity) mContext).listAdapter = elsNewestAdapter;
					// Needs mContext to be an ElsIndexActivity. The activity's listAdapter points
					// at this tab's adapter before the check starts.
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
		Intent intent = new Intent();
		intent.setClass(mContext, ElsDetailNewActivity.class);
		Bundle bundle = new Bundle();
		// Stored as a Serializable under "courseinfo"; the detail activity must read that exact
		// key.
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
