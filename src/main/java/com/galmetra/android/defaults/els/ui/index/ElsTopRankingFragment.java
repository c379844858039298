/*
 * Shows the top-ranked courses tab. It fills a TbcListView with a monthly hot-rank list from
 * ElsService.loadHotRankCourseList, fetched in a single call that ignores paging. initView binds
 * the adapter, installs the load listener, starts the first load, and sets a click handler. The
 * click handler passes the tapped course's id and the host activity to
 * ElsNativeUtil.checkUserCanLoadCourse. The presenter reports back through showCourseInfo, which
 * opens the detail screen, and showErrorMessage.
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
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.List;

public class ElsTopRankingFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {
	private TbcListView listview;
	private ElsListAdapter elsTopRankingAdapter;
	/**
	 * Static, so all instances of this fragment share the last tapped course.
	 */
	private static ElsCourseInfo elsCourseInfo;
	public static ElsTopRankingFragment newInstance() {
		return new ElsTopRankingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_top_ranking_fragment, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		listview = (TbcListView) view.findViewById(R.id.top_ranking_courses_list);
		elsTopRankingAdapter = new ElsListAdapter(listview, getContext());
		listview.setAdapter(elsTopRankingAdapter);
		// The page size and sort on rowPage are neither set nor sent; the request carries only the
		// fixed "MONTH" argument and returns a plain list.
		elsTopRankingAdapter.setOnLoadListener(rowPage -> {
			List<ElsCourseInfo> rows = null;
			ElsService elsService = ServiceManager.getCallService(ElsService.class);
			ResponseModel<List<ElsCourseInfo>> responseModel = elsService
					.loadHotRankCourseList("MONTH").execute().body();
			// A null body or a non-success code leaves rows null; only the non-success code writes
			// a debug log.
			if (responseModel != null) {
				if (responseModel.getCode() == ResponseModel.CODE_SUCCESS) {
					rows = responseModel.getResult();
				} else {
					LogUtil.debug("获取热门排行课程列表接口为：loadHotRankCourseList", responseModel.getMsg());
				}
			}
			// The same rowPage is always returned, never null. Its rows are the result list, or
			// null on any failure; a successful reply with a null result also yields null rows.
			rowPage.setRows(rows);
			return rowPage;
		});
		// 初始化数据
		elsTopRankingAdapter.updateData(true);
		// A null item at the tapped position is ignored.
		listview.setOnItemClickListener(new TbcFastClickUtil() {
			@Override
			protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
				elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
				if (elsCourseInfo != null) {
					((ElsIndexActivity) mContext).listAdapter = elsTopRankingAdapter;
					// mContext must be an ElsIndexActivity. This tab's adapter is set on the
					// activity before the check is started.
					ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), (Activity) mContext);
				}
			}
		});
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
		// The key "courseinfo" must match the one ElsDetailNewActivity reads.
		bundle.putSerializable("courseinfo", course);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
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
	public void showApplyCourse() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void showOpenPhoneCourseStudyRecord(ElsCourseInfo course) {
	}
}
