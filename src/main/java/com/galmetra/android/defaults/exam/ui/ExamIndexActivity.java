/*
 * Shows a two-tab list screen: an exam tab with a not-accomplished/accomplished filter, and an
 * exercise tab. Each tab has its own SmartRefreshLayout and RecyclerView, filled by
 * ExamIndexPresenter in pages of 10. doExam and doExer switch tabs by toggling visibility and
 * colours, setting the refresh, load-more and item-click listeners, and calling autoRefresh to
 * request page 1. The presenter then calls showMyExamList or showMyExerList, which read pageNo or
 * pageExerNo to decide whether to replace the list or append to it. An IntentFromEvent posted on
 * EventBus can also switch tabs, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.galmetra.android.defaults.exam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.SpacesItemDecoration;
import com.galmetra.android.defaults.exam.adapter.ExamIndexAdapter;
import com.galmetra.android.defaults.exam.adapter.ExerIndexAdapter;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.android.defaults.exam.domain.IntentFromEvent;
import com.galmetra.android.defaults.exam.presenter.ExamIndexPresenter;
import com.galmetra.android.defaults.exam.view.ExamIndexView;
import com.galmetra.lib.base.constant.ExamBizConstant;
import com.galmetra.lib.base.net.BaseResponse;
import com.galmetra.lib.base.utils.WeakDataExtKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 考试列表界面
 */
public class ExamIndexActivity extends BaseMVPActivity<ExamIndexPresenter> implements ExamIndexView {

    @BindView(R.id.return_btn)
    ImageView mReturnBtn;
    @BindView(R.id.mExamIndexSearchEt)
    EditText mExamIndexSearchEt;
    @BindView(R.id.mExamIndexSelectExamText)
    TextView mExamIndexSelectExamText;
    @BindView(R.id.mExamIndexSelectExamCursor)
    ImageView mExamIndexSelectExamCursor;
    @BindView(R.id.mExamIndexSelectExamLl)
    LinearLayout mExamIndexSelectExamLl;
    @BindView(R.id.mExamIndexSelectPracticeText)
    TextView mExamIndexSelectPracticeText;
    @BindView(R.id.mExamIndexSelectPracticeCursor)
    ImageView mExamIndexSelectPracticeCursor;
    @BindView(R.id.mExamIndexSelectPracticeLl)
    LinearLayout mExamIndexSelectPracticeLl;
    @BindView(R.id.mExamIndexSelectLl)
    LinearLayout mExamIndexSelectLl;
    @BindView(R.id.mExamIndexCompleteNotAccomplishText)
    TextView mExamIndexCompleteNotAccomplishText;
    @BindView(R.id.mExamIndexCompleteAccomplishText)
    TextView mExamIndexCompleteAccomplishText;
    @BindView(R.id.mExamIndexCompleteLl)
    LinearLayout mExamIndexCompleteLl;
    @BindView(R.id.ExamIndexRL)
    RecyclerView mExamIndexRL;
    @BindView(R.id.ExamIndexRefresh)
    SmartRefreshLayout mExamIndexRefresh;
    @BindView(R.id.ExerIndexRL)
    RecyclerView mExerIndexRL;
    @BindView(R.id.ExerIndexRefresh)
    SmartRefreshLayout mExerIndexRefresh;
    /**
     * Exam filter sent with every exam request: 0 for the not-accomplished filter (also the
     * starting value) and 1 for the accomplished filter.
     */
    private int type = 0;
    /**
     * Current exam page, starting at 1. Refresh and filter changes reset it to 1, and load-more
     * increments it before the request. showMyExamList reads it to choose between replacing and
     * appending, so it must be set before the request goes out.
     */
    private int pageNo = 1;
    /**
     * Exercise-tab counterpart of pageNo, read by showMyExerList.
     */
    private int pageExerNo = 1;
    /**
     * Backing list shared with mExamIndexAdapter. It is cleared and refilled in place and never
     * reassigned, so the adapter always shows its current contents.
     */
    private List<ExamInfoNew> mExamInfoNewList;
    /**
     * Reassigned, along with a new adapter, on every doExer call. Exercise rows loaded earlier are
     * dropped when the tab is opened again.
     */
    private List<Exercise> mExerciseList;
    private ExamIndexAdapter mExamIndexAdapter;
    private ExerIndexAdapter mExerIndexAdapter;
    /**
     * Filled from the tapped exercise row before the paper request and read by
     * showEnterMyExercisePaper. exerName works the same way. Both stay null until the first tap.
     */
    private String exerciseId = null;
    private String exerName = null;


    @Override
    protected ExamIndexPresenter initPresenter() {
        return new ExamIndexPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initComponents works on views from this layout, so the layout must be set first.
        setContentView(R.layout.exam_index_activity);
        //初始化EventBus注册实例
        EventBus.getDefault().register(this);
        // Must run before initComponents: doExam, called from there, attaches mExamIndexAdapter to
        // the list.
        initData();
        initComponents();
    }

    /**
     * Runs on the main thread because both branches change views. compareTo(...) == 0 is an exact
     * string match: "exer" opens the exercise tab, "exam" opens the exam tab, and any other value
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(IntentFromEvent event) {
        if (event.getFromEvent().compareTo("exer") == 0) {
            doExer();
        } else if (event.getFromEvent().compareTo("exam") == 0) {
            doExam();
        }
    }

    /**
     * Only the exam list and adapter are created here. The exercise ones are made in doExer.
     */
    private void initData() {
        mExamInfoNewList = new ArrayList<>();
        mExamIndexAdapter = new ExamIndexAdapter(mExamInfoNewList);
    }

    private void initComponents() {
        // 返回按钮点击事件
        initFinishBtn(R.id.return_btn);
        //考试
        mExamIndexSelectExamLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExam();
            }
        });
        //练习
        mExamIndexSelectPracticeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExer();
            }
        });
        // The exam tab is the default, so its first page is requested as soon as the screen is set
        // up.
        doExam();
        //点击搜索框事件
        mExamIndexSearchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行页面转跳
                Intent intent = new Intent();
                intent.setClass(ExamIndexActivity.this, ExamSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 展示练习view
     */
    private void doExer() {
        // Hides the exam filter bar and exam list, shows the exercise list, and moves the cursor
        // and text colours to the exercise tab.
        mExamIndexCompleteLl.setVisibility(View.GONE);
        mExamIndexRefresh.setVisibility(View.GONE);
        mExerIndexRefresh.setVisibility(View.VISIBLE);
        mExamIndexSelectExamCursor.setVisibility(View.INVISIBLE);
        mExamIndexSelectPracticeCursor.setVisibility(View.VISIBLE);
        mExamIndexSelectExamText.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
        mExamIndexSelectPracticeText.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));


        // A fresh list and adapter on every switch means the exercise list is empty until the
        // first page from autoRefresh arrives.
        mExerciseList = new ArrayList<>();
        mExerIndexAdapter = new ExerIndexAdapter(mExerciseList);
        mExerIndexRL.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is added only once. Without the count check, each tab switch would stack
        // another 1dp spacer.
        if (mExerIndexRL.getItemDecorationCount() == 0) {
            mExerIndexRL.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(1f), this));
        }
        mExerIndexRL.setAdapter(mExerIndexAdapter);
        mExerIndexAdapter.notifyDataSetChanged();
        // Inflated with no parent, so layout params are set by hand to make the empty view fill
        // the list.
        View view = getLayoutInflater().inflate(R.layout.exam_empty_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mExerIndexAdapter.setEmptyView(view);
        // Refresh restarts at page 1. Load-more increments pageExerNo before asking for 10 more
        // rows; for example, after pages 1 and 2 it requests page 3.
        mExerIndexRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageExerNo = 1;
                mPresenter.getMyExerList(pageExerNo, 10);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageExerNo++;
                mPresenter.getMyExerList(pageExerNo, 10);
            }
        });
        // Starts the refresh that runs onRefresh above and loads page 1.
        mExerIndexRefresh.autoRefresh();
        // Rows with errorCount above 0 request the error-review paper, and all other rows request
        // the exercise paper, both with the row's version. The id and name are saved first because
        // the later paper callback needs them.
        mExerIndexAdapter.setOnItemClickListener((adapter, view1, position) -> {
            exerciseId = mExerciseList.get(position).getExerciseId();
            exerName = mExerciseList.get(position).getExerciseName();
            if(mExerciseList.get(position).getErrorCount()>0){
                mPresenter.getExercisePaperErrorView(exerciseId,mExerciseList.get(position).getVersion());
            }else{
                mPresenter.getEnterMyExercisePaper(exerciseId,mExerciseList.get(position).getVersion());

            }

        });
    }

    /**
     * 改变为考试的view
     */
    private void doExam() {
        // Reverse of doExer: shows the filter bar and exam list and hides the exercise list.
        // Unlike doExer, it reuses the adapter and list from initData, so rows already loaded stay
        // on screen until the refresh replaces them.
        mExamIndexCompleteLl.setVisibility(View.VISIBLE);
        mExamIndexRefresh.setVisibility(View.VISIBLE);
        mExamIndexSelectExamCursor.setVisibility(View.VISIBLE);
        mExamIndexSelectExamText.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
        mExamIndexSelectPracticeText.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
        mExamIndexSelectPracticeCursor.setVisibility(View.INVISIBLE);
        mExerIndexRefresh.setVisibility(View.GONE);
        mExamIndexRL.setLayoutManager(new LinearLayoutManager(this));
        if (mExamIndexRL.getItemDecorationCount() == 0) {
            mExamIndexRL.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(1f), this));
        }
        mExamIndexRL.setAdapter(mExamIndexAdapter);
        mExamIndexAdapter.notifyDataSetChanged();
        View view = getLayoutInflater().inflate(R.layout.exam_empty_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mExamIndexAdapter.setEmptyView(view);
        // Both calls pass the current type, so pull-to-refresh and load-more keep whichever filter
        // is selected.
        mExamIndexRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                mPresenter.getMyExamList(type, pageNo, 10);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                mPresenter.getMyExamList(type, pageNo, 10);
            }
        });
        mExamIndexRefresh.autoRefresh();
        // Choosing a filter restyles both buttons, sets type and requests page 1 directly,
        // bypassing autoRefresh. Because pageNo is 1, showMyExamList then clears the list and
        // replaces it.
        mExamIndexCompleteNotAccomplishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                mExamIndexCompleteNotAccomplishText.setBackground(getResources().getDrawable(R.drawable.exam_index_complete_shape_disable));
                mExamIndexCompleteNotAccomplishText.setTextColor(getResources().getColor(R.color.app_text_black));
                mExamIndexCompleteAccomplishText.setTextColor(getResources().getColor(R.color.app_hint_text_color));
                mExamIndexCompleteAccomplishText.setBackground(getResources().getDrawable(R.color.white));
                pageNo = 1;
                mPresenter.getMyExamList(type, pageNo, 10);
            }
        });
        mExamIndexCompleteAccomplishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExamIndexCompleteAccomplishText.setBackground(getResources().getDrawable(R.drawable.exam_index_complete_shape_disable));
                mExamIndexCompleteAccomplishText.setTextColor(getResources().getColor(R.color.app_text_black));
                mExamIndexCompleteNotAccomplishText.setTextColor(getResources().getColor(R.color.app_hint_text_color));
                mExamIndexCompleteNotAccomplishText.setBackground(getResources().getDrawable(R.color.white));
                type = 1;
                pageNo = 1;
                mPresenter.getMyExamList(type, pageNo, 10);
            }
        });
        // Opens ExamDetailActivity with the examId of the tapped row.
        mExamIndexAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Intent intent = new Intent(ExamIndexActivity.this, ExamDetailActivity.class);
            intent.putExtra("examId", mExamInfoNewList.get(position).getExamId());
            startActivity(intent);
        });
    }

    @Override
    public void showMyExamList(List<ExamInfoNew> examList) {
        // A full page of 10 means more may follow, and anything shorter turns load-more off. For
        // example, 10 rows keep load-more on and 7 rows turn it off.
        boolean loadMore = examList.size() == 10;
        mExamIndexRefresh.setEnableLoadMore(loadMore);
        // Page 1 clears the list, ends the refresh spinner and clears any earlier no-more-data
        // state. A later page is appended, and if it is short, the footer is marked as having no
        // more data.
        if (pageNo == 1) {
            mExamInfoNewList.clear();
            mExamIndexRefresh.finishRefresh();
            mExamIndexRefresh.resetNoMoreData();
        } else {
            if (loadMore) {
                mExamIndexRefresh.finishLoadMore();
            } else {
                mExamIndexRefresh.finishLoadMoreWithNoMoreData();
            }
        }
        mExamInfoNewList.addAll(examList);
        mExamIndexAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMyExerList(List<Exercise> exerciseList) {
        // Same paging rule as showMyExamList, keyed on pageExerNo and the exercise list.
        boolean loadMore = exerciseList.size() == 10;
        mExerIndexRefresh.setEnableLoadMore(loadMore);
        if (pageExerNo == 1) {
            mExerciseList.clear();
            mExerIndexRefresh.finishRefresh();
            mExerIndexRefresh.resetNoMoreData();
        } else {
            if (loadMore) {
                mExerIndexRefresh.finishLoadMore();
            } else {
                mExerIndexRefresh.finishLoadMoreWithNoMoreData();
            }
        }
        mExerciseList.addAll(exerciseList);
        mExerIndexAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEnterMyExercisePaper(BaseResponse<ExamPagerBean> examPagerBeanBaseResponse) {
        // An empty response is ignored and nothing opens.
        if(ObjectUtils.isEmpty(examPagerBeanBaseResponse)){
            return;
        }
        // The whole response is stored under the key exam_or_exer_paper_info_data, and only the
        // type, exercise id and title go into the bundle.
        WeakDataExtKt.putWeakData("exam_or_exer_paper_info_data", examPagerBeanBaseResponse);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("exer_jsbridge_intent_data_type", ExamBizConstant.ExerJSBridgeType.EXER_START.getValue());
        bundle1.putString("exer_jsbridge_intent_data_exer_id", exerciseId);
        bundle1.putString("exer_jsbridge_intent_data_exer_title", exerName);
        ccIntent2ExamJSBridgeAct(bundle1);
    }

    @Override
    public void showExercisePaperErrorView(ExamPagerBean examPagerBean) {
        // A paper without an exercise record shows a toast instead of opening the result screen.
        if (examPagerBean.getExerciseVO() != null) {
            WeakDataExtKt.putWeakData("exer_submit_result_data", examPagerBean);
            startActivity(new Intent(ExamIndexActivity.this, ExamExerResultActivity.class));
        } else {
            showToast("数据错误,请刷新重试");
        }
    }

    @Override
    public void isEmpty(boolean isEmpty) {
        // The flag picks which tab to empty: true clears the exam list and false clears the
        // exercise list. Either way, that tab's refresh spinner is stopped and its adapter
        // redrawn.
        if (isEmpty) {
            mExamInfoNewList.clear();
            mExamIndexRefresh.finishRefresh();
            mExamIndexAdapter.notifyDataSetChanged();
        } else {
            mExerciseList.clear();
            mExerIndexRefresh.finishRefresh();
            mExerIndexAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the exercise screen through the CC component call: component biz_exam, action
     * exer_intent_to_exer_js_bridge_activity, with the bundle passed as its single parameter.
     */
    private void ccIntent2ExamJSBridgeAct(Bundle bundle) {
        CC.obtainBuilder("biz_exam").setActionName("exer_intent_to_exer_js_bridge_activity")
                .setContext(mContext)
                .addParam("exer_jsbridge_intent_bundle_data", bundle)
                .build().call();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁时反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
