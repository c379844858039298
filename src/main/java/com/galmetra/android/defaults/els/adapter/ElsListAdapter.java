/*
 * Draws course rows exactly as the category list does, but each page comes from the screen's
 * listener instead of a request made here.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * Course rows as the category list draws them; each page comes from the screen's load listener.
 */
public class ElsListAdapter extends ElsCategoriesAdapter {

    public interface OnLoadListener {
        Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> rowPage) throws Exception;
    }

    private OnLoadListener onLoadListener;

    public ElsListAdapter(TbcListView listView, Context context) {
        super(listView, context, "", "");
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
        try {
            // setOnLoadListener must be called before the first load; without a listener the
            // NullPointerException is caught below and the load also yields null.
            return onLoadListener.onLoad(page);
        } catch (Exception e) {
            // Network or parse errors load nothing, as in the category list.
            e.printStackTrace();
            return null;
        }
    }
}
