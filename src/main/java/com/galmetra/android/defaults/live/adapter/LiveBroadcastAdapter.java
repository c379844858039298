/*
 * Fills a TbcListView with lives through the paging of BaseListViewAdapter. loadData builds a
 * request body from the page number, a fixed size, the status and the order, then calls the
 * service synchronously. getItemView draws each loaded item as a name line and an anchor line. The
 * constructor fixes the status per instance, which lets a subclass reuse the whole flow for
 * another list.
 */
package com.galmetra.android.defaults.live.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.live.api.LiveService;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.HashMap;
import java.util.Map;

/**
 * Paged list of the lives on air, in the order chosen (orderType); pages load on a background
 * thread and are delivered through the base class handler. LiveFinishAdapter lists the past ones.
 */
public class LiveBroadcastAdapter extends BaseListViewAdapter<VHallActivityInfo> {

    private final LayoutInflater mInflater;
    private final String status;
    private final int orderType;

    public LiveBroadcastAdapter(TbcListView listView, Activity activity, int orderType) {
        // The public constructor always lists lives on air.
        this(listView, activity, orderType, "LIVING");
    }

    /**
     * Protected so a subclass can pick another status string, as LiveFinishAdapter does.
     */
    protected LiveBroadcastAdapter(TbcListView listView, Activity activity, int orderType, String status) {
        super(listView);
        mInflater = LayoutInflater.from(activity);
        this.orderType = orderType;
        this.status = status;
    }

    @Override
    protected void updateMainView(Message msg) {
    }

    @Override
    public void updateData(final boolean isReload) {
        // A reload drops the list's footer first, and only when one is attached.
        if (isReload && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(listView.footerView);
        }
        loadInBackground(isReload);
    }

    @Override
    public Page<VHallActivityInfo> loadData(Page<VHallActivityInfo> page) {
        Map<String, Object> body = new HashMap<>();
        body.put("pageNo", page.getPageNo());
        // Always ten items per request.
        body.put("pageSize", 10);
        body.put("status", status);
        body.put("orderType", orderType);
        try {
            // execute() blocks until the reply arrives, which is why this must stay off the main
            // thread.
            ResponseModel<Page<VHallActivityInfo>> result = ServiceManager.getCallService(LiveService.class)
                    .listActivity(body).execute().body();
            // Only a non-null reply with the success code yields a page; any other reply is logged
            // with its message and the method returns null, as it also does after an exception.
            if (result != null && result.getCode() == ResponseModel.CODE_SUCCESS) {
                return result.getResult();
            }
            LogUtil.debug("查询直播列表，接口为：live/listActivity", result == null ? null : result.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when convertView is given; both texts are set on every call so a reused
        // row shows the current item.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.live_list_item, parent, false);
        }
        VHallActivityInfo item = itemList.get(position);
        ((TextView) convertView.findViewById(R.id.live_item_name)).setText(item.getActivityName());
        ((TextView) convertView.findViewById(R.id.live_item_anchor)).setText(item.getAnchorName());
        return convertView;
    }
}
