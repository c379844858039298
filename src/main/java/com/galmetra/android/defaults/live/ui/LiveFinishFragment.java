/*
 * Shows past broadcasts in a LiveFinishAdapter whose sort order is read per user from shared
 * preferences, and opens LiveDetailActivity for a tapped row. onCreateView inflates the layout and
 * builds the list, and updateData later replaces the adapter for another order and reloads.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.live.adapter.LiveFinishAdapter;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveFinishPresenter;
import com.galmetra.android.defaults.live.view.LiveFinishView;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 往期直播
 */
public class LiveFinishFragment extends BaseMVPFragment<LiveFinishPresenter> implements LiveFinishView{

	/**
	 * Set in onCreateView before showActivityInfoList, which finds the list inside this view.
	 */
	View fragmentView;
	TbcListView tbcListView;
	LiveFinishAdapter adapter;

	@Override
	protected LiveFinishPresenter initPresenter() {
		return new LiveFinishPresenter(this);
	}

	public static LiveFinishFragment newInstance() {
		return new LiveFinishFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.live_finish, container, false);
		showActivityInfoList();
		return fragmentView;
	}

	private void showActivityInfoList() {
		tbcListView = (TbcListView) fragmentView.findViewById(R.id.live_finish_listview);

		// The key joins "live_main_orderFINISH" with the current user id, e.g. user 42 reads
		// "live_main_orderFINISH42", and 1 is the order when none is stored.
		int orderType = TbcSharedpreferences.get("live_main_orderFINISH"+ MainApplication.getCurrentUserId(), 1);
		adapter = new LiveFinishAdapter(tbcListView,getActivity(), orderType);
		tbcListView.setAdapter(adapter);

		tbcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// A null row shows an error toast; otherwise the info and its enableGain flag are
				// passed to the detail screen.
				VHallActivityInfo item = (VHallActivityInfo) parent.getItemAtPosition(position);
				if (item != null) {
					//跳转到直播详情页
					Intent intent = new Intent();
					intent.setClass(getActivity(), LiveDetailActivity.class);
					intent.putExtra("enableGain",item.getEnableGain());
					intent.putExtra("VHallActivityInfo",item);
					startActivity(intent);
				} else {
					// 数据错误
					ActivityUtils.showShortToast(getActivity(),"数据源错误");
				}

			}
		});

		// Loading starts only after the adapter and click listener are in place.
		adapter.updateData(true);
	}

	/**
	 * Creates a new adapter with the given order and reloads from scratch; tbcListView must
	 * already be set by onCreateView, and the preference is not updated here.
	 */
	protected void updateData( int orderType) {
		adapter = new LiveFinishAdapter(tbcListView,getActivity(), orderType);
		tbcListView.setAdapter(adapter);

		adapter.updateData(true);
	}


}
