/*
 * Shows broadcasts that are live now, through a LiveBroadcastAdapter whose sort order is read per
 * user from shared preferences, and opens LiveDetailActivity for a tapped row. onCreateView
 * inflates the layout and builds the list, and updateData later swaps in a new adapter for another
 * order and reloads.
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
import com.galmetra.android.defaults.live.adapter.LiveBroadcastAdapter;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveBroadcastPresenter;
import com.galmetra.android.defaults.live.view.LiveBroadcastView;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 直播中
 */
public class LiveBroadcastFragment extends BaseMVPFragment<LiveBroadcastPresenter> implements LiveBroadcastView {
	/**
	 * Set in onCreateView before showActivityInfoList runs, which looks up the list inside it.
	 */
	View fragmentView;
	TbcListView tbcListView;
	LiveBroadcastAdapter adapter;

	@Override
	protected LiveBroadcastPresenter initPresenter() {
		return new LiveBroadcastPresenter(this);
	}

	public static LiveBroadcastFragment newInstance() {
		return new LiveBroadcastFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.live_broadcast, container, false);
		showActivityInfoList();
		return fragmentView;
	}

	private void showActivityInfoList() {
		tbcListView = (TbcListView) fragmentView.findViewById(R.id.live_broadcast_listview);
		tbcListView.setDefalutEmptyView(null);

		// The key joins "live_main_orderLIVING" with the current user id, so each user keeps their
		// own order, e.g. user 42 reads "live_main_orderLIVING42"; 1 is used when nothing is
		// stored.
		int orderType = TbcSharedpreferences.get("live_main_orderLIVING"+ MainApplication.getCurrentUserId(),1);
		adapter = new LiveBroadcastAdapter(tbcListView, getActivity(), orderType);
		tbcListView.setAdapter(adapter);
		
		tbcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The row comes from the adapter; a null row shows an error toast, otherwise both
				// the info and its enableGain flag go to the detail screen.
				VHallActivityInfo item = (VHallActivityInfo) parent.getItemAtPosition(position);
				if (item != null) {
					//跳转到直播详情页
					Intent intent = new Intent();
					intent.setClass(getActivity(), LiveDetailActivity.class);
					intent.putExtra("VHallActivityInfo",item);
					intent.putExtra("enableGain",item.getEnableGain());
					startActivity(intent);
				} else {
					// 数据错误
					ActivityUtils.showShortToast(getActivity(), "数据源错误");
				}
				
			}
		});
		
		// Loading is triggered only after the adapter and click listener are attached.
		adapter.updateData(true);
	}

	/**
	 * Builds a fresh adapter instead of changing the old one, so the new order applies from a new
	 * load; tbcListView must already be set by onCreateView, and the stored preference is not
	 * written here.
	 */
	protected void updateData( int orderType) {
		adapter = new LiveBroadcastAdapter(tbcListView, getActivity(), orderType);
		tbcListView.setAdapter(adapter);

		adapter.updateData(true);
	}

}
