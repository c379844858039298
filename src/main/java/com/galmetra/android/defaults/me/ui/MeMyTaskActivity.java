/*
 * Shows the novice task list with a progress line and a welfare banner. Every onResume asks the
 * presenter to load data, and the loadMyTaskInfoSuccess callback fills the progress text, the list
 * and the banner visibility. Tapping the banner opens MeFunctionWebViewActivity with the link and
 * title configured for "guang_hua_fulishe".
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.me.adapter.MeMyTaskAdapter;
import com.galmetra.android.defaults.me.presenter.MeMyTaskPresenter;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.me.view.MeMyTaskView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.utils.FunctionName;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

import java.util.List;

public class MeMyTaskActivity extends BaseMVPActivity<MeMyTaskPresenter> implements MeMyTaskView {
    private TextView novice_task_rate;
    private ImageView mBanner;
    private RecyclerView mRecycler;
    private MeMyTaskAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_my_task);
        initView();
        initData();
    }

    private void initView(){
        initFinishBtn(R.id.return_btn);
        novice_task_rate = (TextView) findViewById(R.id.novice_task_rate);
        mBanner = (ImageView) findViewById(R.id.novice_task_banner);
        mRecycler = (RecyclerView) findViewById(R.id.novice_task_recycler);
        // Vertical, non-reversed layout; nested scrolling is off and the list is kept from taking
        // focus.
        mRecycler.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL, false));
        mAdapter = new MeMyTaskAdapter();
        mRecycler.setAdapter(mAdapter);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setFocusable(false);
    }

    private void initData(){
        mBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are dropped, so only one web page is opened.
                if (TbcFastClickUtil.isFastDoubleClick()){
                    return;
                }
                Intent intent = new Intent(MeMyTaskActivity.this, MeFunctionWebViewActivity.class);
                // The link gets "NOVICE" through LinkUtil.getFormatLink; no "from" extra is sent,
                // so MeFunctionWebViewActivity loads this url directly and shows this title.
                String url = LinkUtil.getFormatLink(MeUtil.getFunctionLink("guang_hua_fulishe"), "NOVICE");
                String title = MeUtil.getFunctionTitle("guang_hua_fulishe");
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);

            }
        });
    }

    @Override
    protected MeMyTaskPresenter initPresenter() {
        return new MeMyTaskPresenter(this);
    }

    @Override
    public void loadMyTaskInfoSuccess(List<NoviceTask> noviceTasks) {
        // The banner shows only while the TBC_COIN_WELFARE function is released, and this is
        // checked again on every load.
        mBanner.setVisibility(FunctionReleaseUtils.isReleaseFunction(FunctionName.TBC_COIN_WELFARE) ? View.VISIBLE : View.GONE);
        // Progress is the done count over the total, e.g. 3 of 5 tasks; noviceTasks must not be
        // null, since its size is read here.
        String rate = getString(R.string.novice_progress , NoviceTaskUtil.getDoneTaskCount(noviceTasks) , noviceTasks.size());
        novice_task_rate.setText(rate);
        mAdapter.setList(noviceTasks);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data loads on every resume, including the first one right after onCreate, so returning
        // from the banner page refreshes the progress.
        if (null != mPresenter){
            mPresenter.loadData();
        }
    }
}
