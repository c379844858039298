/*
 * Drives the app's home screen. It inflates the home layout and wires the title bar, the function
 * popup, the banner pager, the common-module grid, the headline ticker, the today-task list, the
 * latest-course grid and three rank boards, then asks HomePresenter for each section's data. The
 * presenter answers through the HomeView callbacks, which fill or hide those sections, so
 * initComponents must find the views before loadData starts the requests. The banner list is
 * padded with a copy of the last item at the front and of the first item at the end. A Handler and
 * onPageSelected form a timed chain that turns the pages, and idle-state jumps make the copies
 * wrap around. onHiddenChanged forwards tab show and hide to onResume and onPause, which refresh
 * notice counts, reload tasks after a task screen, and start or stop autoplay.
 */
package com.galmetra.android.defaults.home.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.billy.cc.core.component.CC;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gyf.immersionbar.ImmersionBar;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.adapter.HomeBannerPagerAdapter;
import com.galmetra.android.defaults.home.adapter.HomeCommModelListAdapter;
import com.galmetra.android.defaults.home.adapter.HomeLatestCoursesAdapter;
import com.galmetra.android.defaults.home.adapter.HomeTodayTaskAdapter;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.presenter.HomePresenter;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.home.view.HomeView;
import com.galmetra.android.defaults.map.util.MapUtil;
import com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.scrollview.HomeScrollViewExtend;
import com.galmetra.android.mc.util.DensityUtils;
import com.galmetra.lib.base.bean.EventToggleTab;
import com.galmetra.lib.base.bean.TabInfoBean;
import com.galmetra.lib.base.utils.FunctionName;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;
import com.galmetra.lib.base.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment.
 */

public class HomeFragment extends BaseMVPFragment<HomePresenter> implements HomeView,
        View.OnClickListener {
    /**
     * Message codes for mBannerScrollHandler. UPDATE_PAGE advances the banner one page, while
     * STOP_UPDATE is accepted and ignored by the handler, so pausing works by removing queued
     * UPDATE_PAGE messages.
     */
    private static final int UPDATE_PAGE = 100;
    private static final int STOP_UPDATE = 200;
    /**
     * Milliseconds between automatic banner turns. Every page selection re-arms this delay, so a
     * manual swipe also restarts the 3-second wait.
     */
    private static final long AUTOPLAY_DELAY = 3000;
    private static final String TAG = "HomeFragment";
    private View mfragmentView;
    private RelativeLayout mARBtnLayout;
    private RecyclerView mCommonModelListView;
    private ViewPager mBannerViewPager;
    private RelativeLayout mHeadlineLayout;
    private HomeHeadlineScrollTopView mHomeHeadlineScrollTopView;
    private HomeBannerPagerAdapter mBannerAdapter;
    private Context mContext;
    private PopupWindow mFunctionMenu;
    private ImageView mMsgNoticePoint;
    private LinearLayout mTodayTaskLayout;
    private RelativeLayout mHomeTitleRelativeLayout;
    private HomeTodayTaskAdapter mTodayTaskAdapter;
    private LinearLayout mRankListLayout;
    private TextView mTodayTaskReadMoreBtn;
    private TextView mUnCompleteTaskCountTv;
    private LinearLayout mLatestCoursesLayout;
    private HomeLatestCoursesAdapter mCoursesAdapter;
    /**
     * User preference read in initData. It only permits autoplay; mAllowBannerAutoPlay decides
     * whether autoplay actually runs.
     */
    private boolean mIsBannerAutoPlay = false;
    /**
     * True only when the preference is on and the banner list has more than one entry. onResume,
     * onPause and page selection all check it before touching the handler.
     */
    private boolean mAllowBannerAutoPlay = false;
    /**
     * Set by onHiddenChanged. onResume refreshes data and restarts autoplay only while this is
     * true, so a hidden fragment that still gets resumed stays idle.
     */
    private boolean mIsShowing = true;
    private boolean mIsEimEnabled = false;
    private boolean mIsSeeEnabled = false;
    /**
     * The two unread counts are stored separately and summed by updateMsgNoticePointStatus, so an
     * update from one source never wipes the other.
     */
    private int mDefaultAppNoticeCount = 0;
    private int mEimNoticeCount = 0;
    private ElsCourseInfo mTaskCourseInfo;
    /**
     * One dot per real banner item, rebuilt by showExtensionPots. Indexes are real item positions,
     * not padded ViewPager positions.
     */
    private ImageView[] pots;
    private HomeScrollViewExtend mHomeScrollViewExtend;
    private RelativeLayout titleRl;
    /**
     * Height of the title bar, measured once after the first layout. The scroll listener uses it
     * as the distance over which the title background fades in.
     */
    private int titleRlHeight;
    /**
     * Set in onAttach only when the host implements StatusBarSet. When it is null, the fragment
     * tints the status bar itself through ImmersionBar.
     */
    private StatusBarSet mStatusBarSet;
    /**
     * Filled in showRankListMessage in arrival order: index 0 active, 1 super scholar, 2 rich.
     * onClick reads these fixed indexes.
     */
    private List<String> rankListId = new ArrayList<>();
    /**
     * Rank names are added for every entry, even a blank one, so indexes here line up with
     * rankListId.
     */
    private List<String> rankListName = new ArrayList<>();
    private LinearLayout rankActive_layout;
    private LinearLayout rankRich_layout;
    private LinearLayout rankStudy_layout;
    /**
     * Values sent with the rank-list intent to tell DisRankListActivity which of the three boards
     * was tapped.
     */
    public static final String RANK_ACTIVE = "RANK_ACTIVE";
    public static final String RANK_RICH = "RANK_RICH";
    public static final String RANK_STUDY = "RANK_STUDY";
    /**
     * Intent extra keys for the chosen rank's id and name.
     */
    public static String RANKID = "RANKID";
    public static String RANKNAME = "RANKNAME";
    /**
     * Static, so the flag taken from cloud settings in getBannerInfo is shared by every instance
     * and keeps its last value. It is only overwritten when the setting carries a value.
     */
    public static Boolean enabledCustomRank = false;
    private String rankType;
    private boolean showConstruction = false;
    /**
     * Set when the user leaves for a task screen from the today-task card. onResume clears it and
     * reloads the task list once; road-map taps do not set it.
     */
    private boolean isBackFromTaskMain;
    /**
     * Replaced in initData by whether the learning-center app exists. loadData requests latest
     * courses only when this is true.
     */
    private boolean mIsElsEnabled = true;


    public HomeFragment() {

    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }


    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Order matters here. initData must set mContext and the feature flags before initComponents
     * builds views with mContext, and before loadData chooses which requests and receiver
     * registration to make. initListeners runs last because it needs the title bar view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mfragmentView = inflater.inflate(R.layout.home_fragment, container, false);
        //获取Context
        initData();
        //初始化控件
        initComponents();
        //加载初始化数据
        loadData();

        initListeners();
        return mfragmentView;
    }

    //初始化相关数据
    private void initData() {
        // The context comes from the inflated view, so everything that uses mContext depends on
        // inflation having happened first.
        mContext = mfragmentView.getContext();
        //初始化通信功能状态
        mIsEimEnabled = FunctionReleaseUtils.isReleaseFunction(FunctionName.COMMUNICATION);
        // Only the stored preference is read here; whether autoplay runs is decided later in
        // showBannerBoard from this value and the banner count.
        mIsBannerAutoPlay = WelcomeLocalDataSource.getBannerAutoScroll();
        //初始化学习中心功能状态
        mIsElsEnabled = MobileAppUtil.appIsExistByAppCode("up_my_course");
    }

    @Override
    public void onClick(View v) {
        // Handles taps on the three rank boxes, whose listeners are attached per rank in
        // showRankListMessage. A box tagged by the under-construction branch shows a toast instead
        // of opening the list.
        int id = v.getId();
        switch (id) {
            case R.id.home_active_list_layout://活力之星榜单
                v.getBackground();
                if (v.getTag() != null) {
                    ActivityUtils.showShortToast(mContext, R.string.rank_under_construction);
                } else {
                    Intent mIntent = new Intent(mContext, DisRankListActivity.class);
                    mIntent.putExtra(rankType, RANK_ACTIVE);
                    // Index 0 is the active slot from getViewType, so the id and name come from
                    // the first rank entry.
                    if (rankListId.get(0) != null && rankListName.get(0) != null) {
                        mIntent.putExtra(RANKID, rankListId.get(0));
                        mIntent.putExtra(RANKNAME, rankListName.get(0));
                    }
                    startActivity(mIntent);
                }
                break;
            case R.id.home_rich_redneck_list_layout://财富榜单
                if (v.getTag() != null) {
                    ActivityUtils.showShortToast(mContext, R.string.rank_under_construction);
                } else {
                    Intent mIntent = new Intent(mContext, DisRankListActivity.class);
                    mIntent.putExtra(rankType, RANK_RICH);
                    // Index 2 is the rich_redneck slot, the third rank entry, even though this
                    // case comes second in the switch.
                    if (rankListId.get(2) != null && rankListName.get(2) != null) {
                        mIntent.putExtra(RANKID, rankListId.get(2));
                        mIntent.putExtra(RANKNAME, rankListName.get(2));
                    }
                    startActivity(mIntent);
                }
                break;
            case R.id.home_super_scholar_list_layout://学霸榜单
                v.getBackground();
                if (v.getTag() != null) {
                    ActivityUtils.showShortToast(mContext, R.string.rank_under_construction);
                } else {
                    Intent mIntent = new Intent(mContext, DisRankListActivity.class);
                    mIntent.putExtra(rankType, RANK_STUDY);
                    // Index 1 matches the super_scholar slot, the second rank entry.
                    if (rankListId.get(1) != null && rankListName.get(1) != null) {
                        mIntent.putExtra(RANKID, rankListId.get(1));
                        mIntent.putExtra(RANKNAME, rankListName.get(1));
                    }
                    startActivity(mIntent);
                }
                break;
        }
    }


    /**
     * Starts every first-load presenter request. Results arrive later through the HomeView
     * callbacks, so the views they fill must already exist, which onCreateView ensures by calling
     * initComponents first.
     */
    private void loadData() {
        //第一次加载时获取AR设置状态
        mPresenter.getARSettingStatus();
        // 加载首页常用模块信息
        mPresenter.getCommonModelList();
        //加载每日头条数据
        mPresenter.getDailyHeadlineList();
        //获取今日任务数据
        mPresenter.getTodayTaskList();
        //加载最新课程数据
        if (mIsElsEnabled) {
            mPresenter.getLatestCourses();
        }
        //加载排行榜数据
        if (MainApplication.isShowRanking()) {
            // The rank section is requested only when the application enables ranking. Otherwise
            // the rank boards keep their layout defaults and get no click listeners.
            mPresenter.getTopThreeRanksByType();
        }
        //初始化通信信息
        if (mIsEimEnabled) {
            //获取广播对象
            IntentFilter intentFilter = new IntentFilter("unread_count_broadcast");
            //注册广播
            mContext.registerReceiver(mBroadcastReceiver, intentFilter);
            // Fetches the starting badge count once; later changes arrive through the
            // unread_count_broadcast receiver.
            mPresenter.getCurrentEimBadgeCount();
        }
        getBannerInfo();
    }

    /**
     * Reads the cached cloud setting. With no setting, no banner is shown and enabledCustomRank
     * keeps its earlier value.
     */
    public void getBannerInfo() {
        CloudSetting mCloudSetting = WelcomeLocalDataSource.getCloudSetting();
        if (mCloudSetting != null) {
            List<PopularizeInfo> mPopularizeList = mCloudSetting.getPopularizeList();
            //如果启用自定义榜单,设置一下标志位
            if (mCloudSetting.getEnabledCustomRank() != null) {
                enabledCustomRank = mCloudSetting.getEnabledCustomRank();
            }
            //如果集合不为空并且集合中有多个轮播图,设置第一项到多一项,最后一项到新集合第一项,隐藏本来的第一项
            List<PopularizeInfo> mTempPopularizeList = new ArrayList<>();
            // Example: [A, B, C] becomes [C, A, B, C, A]. The copies at both ends let the pager
            // wrap: swiping back from A lands on the C copy, and onPageScrollStateChanged then
            // jumps to the real C. A single item is passed unpadded.
            if (ListUtil.isNotEmptyList(mPopularizeList) && mPopularizeList.size() != 1) {
                mTempPopularizeList.addAll(mPopularizeList);
                mTempPopularizeList.add(mTempPopularizeList.size(), mPopularizeList.get(0));
                mTempPopularizeList.add(0, mPopularizeList.get(mPopularizeList.size() - 1));
                showBannerBoard(mTempPopularizeList);
            } else {
                showBannerBoard(mPopularizeList);
            }
        }
    }


    /**
     * Called from onResume, so app notice info is fetched on every return to this screen, not only
     * on first load.
     */
    private void loadRefreshData() {
        //加载最新应用通知信息
        mPresenter.getAppNoticeInfo();
    }

    private void initComponents() {
        //设置TitleBar位置
        mHomeTitleRelativeLayout = (RelativeLayout) mfragmentView
                .findViewById(R.id.home_title_rl);
        // 设置titleBar的布局
        RelativeLayout.LayoutParams mParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        //默认预留状态栏高度
        mParams.setMargins(0, DeviceInfoUtil.getStatusBarHeight(getActivity()), 0, 0);
        // The top margin equals the status bar height, so the title bar sits below the status bar
        // rather than under it.
        mHomeTitleRelativeLayout.setLayoutParams(mParams);
        //初始化消息通知按钮
        final ImageView mMsgNoticeBtn = (ImageView) mfragmentView
                .findViewById(R.id.home_msg_notice_btn);
        // Null checks let the layout omit optional buttons. The message button opens the
        // information-center app through MobileAppUtil.
        if (null != mMsgNoticeBtn) {
            mMsgNoticeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileAppUtil.openDefaultApp(getActivity(), "im_information_center",
                            MobileAppUtil.getAppName("im_information_center"), "android_banner");
                }
            });
        }
        //初始化未读消息提示点
        mMsgNoticePoint = (ImageView) mfragmentView.findViewById(R.id.home_msg_notice_point);
        // The popup menu is built only when the more-menu button exists. Because initFunctionMenu
        // also assigns mARBtnLayout, openARFunction and closeARFunction do nothing without this
        // button.
        final ImageView mMoreMenuBtn = (ImageView) mfragmentView
                .findViewById(R.id.home_more_menu_btn);
        //初始化功能菜单
        if (null != mMoreMenuBtn) {
            //1.初始化菜单PopupWindow
            mFunctionMenu = initFunctionMenu();
            mMoreMenuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFunctionMenu(v);
                }
            });
        }
        //初始化APP展示栏
        mBannerViewPager = (ViewPager) mfragmentView.findViewById(R.id.home_extension_bar_pager);
        //初始化快捷功能模块
        mCommonModelListView = (RecyclerView) mfragmentView
                .findViewById(R.id.home_common_model_listview);
        // Four columns for the common-module grid; its adapter is set later in showCommModel.
        mCommonModelListView.setFocusable(false);
        GridLayoutManager mCommonModelGridLayout = new GridLayoutManager(mContext, 4);
        mCommonModelListView.setLayoutManager(mCommonModelGridLayout);
        //初始化每日头条模块
        mHeadlineLayout = (RelativeLayout) mfragmentView
                .findViewById(R.id.home_daily_headline_layout);
        // The whole headline card and each scrolling headline item run the same CC component
        // action, so either tap opens the same headline screen.
        if(mHeadlineLayout!=null){
            mHeadlineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CC.obtainBuilder("biz_task").setActionName("action_task_intent_task_headline").setContext(getActivity()).build().call();
                }
            });
        }
        mHomeHeadlineScrollTopView = (HomeHeadlineScrollTopView) mfragmentView
                .findViewById(R.id.home_daily_headline_content_wheel);
        mHomeHeadlineScrollTopView.setClickListener(new HomeHeadlineScrollTopView.OnAdapterClickListener<DailyHeadline>() {
            @Override
            public void onAdapterClick(View view, DailyHeadline item) {
                CC.obtainBuilder("biz_task").setActionName("action_task_intent_task_headline").setContext(getActivity()).build().call();
            }
        });
        //初始化排行榜模块
        mRankListLayout = (LinearLayout) mfragmentView
                .findViewById(R.id.home_ranking_list_layout);
        //初始化今日任务模块
        mTodayTaskLayout = (LinearLayout) mfragmentView
                .findViewById(R.id.home_today_task_layout);
        //初始化未完成任务数量
        mUnCompleteTaskCountTv = (TextView) mfragmentView
                .findViewById(R.id.home_today_task_uncompleted_count_tv);
        //设置任务列表
        RecyclerView mTodayTaskListView = (RecyclerView) mfragmentView
                .findViewById(R.id.home_today_task_listview);
        // The adapter starts with null data, and showTodayTaskList fills it when the presenter
        // responds.
        if (null != mTodayTaskListView) {
            mTodayTaskListView.setFocusable(false);
            LinearLayoutManager mTodayTaskLinearMgr = new LinearLayoutManager(mContext);
            mTodayTaskLinearMgr.setOrientation(LinearLayoutManager.VERTICAL);
            mTodayTaskListView.setLayoutManager(mTodayTaskLinearMgr);
            mTodayTaskAdapter = new HomeTodayTaskAdapter(null, this);
            mTodayTaskListView.setAdapter(mTodayTaskAdapter);
            mTodayTaskAdapter.setOnTaskClickListener(new HomeTodayTaskAdapter.OnTaskClickListener() {
                @Override
                public void onModelTaskClick(String resourceId, String planId, String taskId,
                        Context context) {
                    // The flag is set before leaving, so the next onResume reloads today's tasks.
                    // Navigation uses mContext, not the context argument.
                    isBackFromTaskMain = true;
                    TaskUtil.navigateToTaskDetail(resourceId, taskId, "android_banner", planId,
                            mContext);
                }

                @Override
                public void onMicroTaskClick(String courseId, Context context) {
                    isBackFromTaskMain = true;
                    // No screen is opened directly here; opening is left to the presenter's course
                    // lookup, and the flag makes the return reload the task list.
                    mPresenter.getMultitaskCourseInfo(courseId);
                }

                @Override
                public void onCourseTaskClick(String courseId, Activity context) {
                    isBackFromTaskMain = true;
                    ElsNativeUtil.checkUserCanLoadCourse(courseId, getActivity());
                }

                @Override
                public void onRoadMapTaskClick(String roadMapId, String planId) {
                    // Road-map taps leave isBackFromTaskMain unchanged, so returning from the map
                    // does not reload the task list.
                    MapUtil.navigateToMapDetail(roadMapId, planId, "space_walk", getActivity());
                }
            });
        }
        //查看更多任务按钮
        mTodayTaskReadMoreBtn = (TextView) mfragmentView
                .findViewById(R.id.home_today_task_read_more_btn);
        if (null != mTodayTaskReadMoreBtn) {
            mTodayTaskReadMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the main screen to the task tab through EventBus rather than
                    // starting an activity. The flag makes the next onResume reload today's tasks.
                    isBackFromTaskMain = true;
                    EventBus.getDefault().post(new EventToggleTab(TabInfoBean.TabType.TASK));
                }
            });
        }
        //初始化最新课程模块
        mLatestCoursesLayout = (LinearLayout) mfragmentView
                .findViewById(R.id.home_latest_courses_layout);
        //初始化最新课程列表
        RecyclerView mLatestCoursesListView = (RecyclerView) mfragmentView
                .findViewById(R.id.home_latest_courses_listview);
        // Two-column grid for the latest courses; its data arrives through showLatestCoursesList.
        if (null != mLatestCoursesListView) {
            mLatestCoursesListView.setFocusable(false);
            mLatestCoursesListView.setLayoutManager(new GridLayoutManager(mContext, 2));
            mCoursesAdapter = new HomeLatestCoursesAdapter(null, this);
            mLatestCoursesListView.setAdapter(mCoursesAdapter);
        }
        //初始化，查看更多最新课程按钮
        TextView mLatestCoursesReadMoreBtn = (TextView) mfragmentView
                .findViewById(R.id.home_latest_courses_read_more_btn);
        if (null != mLatestCoursesReadMoreBtn) {
            mLatestCoursesReadMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开学习中心默认应用
                    MobileAppUtil.openDefaultApp(getActivity(),
                            "up_my_course",
                            MobileAppUtil.getAppName("up_my_course"),
                            "android_banner");

                }
            });
        }
    }

    //显示AR功能
    @Override
    public void openARFunction() {
        // mARBtnLayout lives in the popup menu and is null when the menu was never built.
        if (null != mARBtnLayout) {
            mARBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    //隐藏AR功能
    @Override
    public void closeARFunction() {
        if (null != mARBtnLayout) {
            mARBtnLayout.setVisibility(View.GONE);
        }
    }

    //显示主页常用模块 Item 信息
    @Override
    public void showCommModel(List<MobileApp> mobileAppList) {
        //加载设置Adapter
        HomeCommModelListAdapter mCommModelListAdapter =
                new HomeCommModelListAdapter(mobileAppList, this);
        // A new adapter is created on every call, which replaces the previous list instead of
        // updating it.
        mCommonModelListView.setAdapter(mCommModelListAdapter);
    }

    //加载每日头条数据
    @Override
    public void showHeadlineList(List<DailyHeadline> dailyHeadlineInfos) {
        // The ticker takes the list as given; whether the card is visible is controlled separately
        // by showDailyHeadlineLayout.
        mHomeHeadlineScrollTopView.setData(dailyHeadlineInfos);
    }

    @Override
    public void showDailyHeadlineLayout() {
        mHeadlineLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDailyHeadlineLayout() {
    }

    //加载首页轮播APP
    public void showBannerBoard(List<PopularizeInfo> popularizeInfoList) {
        // Expects the list padded by getBannerInfo whenever it holds two or more items. Autoplay
        // is allowed only when the preference is on and there is more than one entry.
        mAllowBannerAutoPlay = mIsBannerAutoPlay && (popularizeInfoList.size() > 1);
        List<Fragment> mBannerFragmentList = new ArrayList<>();
        String imageURI;
        for (int i = 0; i < popularizeInfoList.size(); i++) {
            PopularizeInfo mPopularizeInfo = popularizeInfoList.get(i);
            imageURI = mPopularizeInfo.getImagePath();
            //获取子文件地址
            if (StringUtils.isNotBlank(imageURI)) {
                String subFileName = mPopularizeInfo.getSubFileName3();
                if (StringUtils.isNotEmpty(subFileName)) {
                    imageURI = imageURI.replace(
                            imageURI.substring(imageURI.lastIndexOf('/') + 1, imageURI.length()),
                            subFileName);
                }
            }
            Fragment mHomeBannerBar = HomeBannerBarFragment
                    .newInstance(mPopularizeInfo.getSourceType(),
                            mPopularizeInfo.getLinkTitle(), imageURI,
                            mPopularizeInfo.getResourceId(), mPopularizeInfo.getLinkUrl(),
                            mPopularizeInfo.getPopularizeId());
            mBannerFragmentList.add(mHomeBannerBar);
        }
        // The dot count is the real item count: a padded list of 5 gives 3 dots, while 0 or 1
        // items give 0 or 1 dots.
        showExtensionPots(mBannerFragmentList.size() <= 1 ? mBannerFragmentList.size()
                : mBannerFragmentList.size() - 2);
        // Pager setup runs only while the activity exists and is not finishing; the dots above are
        // rebuilt in either case.
        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentManager mFragmentMgr = getChildFragmentManager();
            mBannerAdapter = new HomeBannerPagerAdapter(mFragmentMgr, mBannerFragmentList);
            mBannerViewPager.setAdapter(mBannerAdapter);
            //如果只有一条数据，默认展示第一条位置，如果有2-N条，默认展示第2条position
            mBannerViewPager.setCurrentItem(mBannerFragmentList.size() != 1 ? 1 : 0);
            mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    //根据APP的展示情况，转换position
                    int mPotsPosition = getRealPosition(mBannerFragmentList.size(), position);
                    // Example for 5 pages [C, A, B, C, A]: positions 1, 2 and 3 map to dots 0, 1
                    // and 2. Position 0 maps to 2 and position 4 to 0, so each copy lights the dot
                    // of the item it duplicates.
                    changeExtensionPotsState(mPotsPosition);
                    //如果允许自动轮播，发送轮播的延时消息
                    if (mAllowBannerAutoPlay) {
                        // Every selection, whether from a swipe or from the handler, cancels the
                        // pending turn and schedules a new one. This keeps autoplay running,
                        // because handleMessage itself never reposts.
                        if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
                            mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                        }
                        mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    //如果只有1项，不改变当前展示的APP
                    if (mBannerFragmentList.size() > 1) {

                        // Jumps happen only once scrolling has settled, and without animation, so
                        // the swap from a copy to its real page is not seen. Example for 5 pages:
                        // ending on 4 jumps to 1, and ending on 0 jumps to 3.
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            if (mBannerViewPager.getCurrentItem() ==
                                    mBannerFragmentList.size() - 1) {
                                //如果当前展示的APP是最后一个，立即变为第二个
                                mBannerViewPager.setCurrentItem(1, false);
                            } else if (mBannerViewPager.getCurrentItem() == 0) {
                                //如果当前展示的APP是第一个，立即变为倒数第二个
                                mBannerViewPager.setCurrentItem(mBannerFragmentList.size() - 2,
                                        false);
                            }
                        }
                    }

                }
            });

        }
        // Schedules the first turn; later turns are chained through onPageSelected.
        if (mAllowBannerAutoPlay) {
            //启动自动导航
            startAutoPlayBanner();
        }
    }

    @Override
    public void showTodayTaskLayout() {
        mTodayTaskLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTodayTaskLayout() {
        mTodayTaskLayout.setVisibility(View.GONE);
    }

    //展示未完成今日任务数量信息
    @Override
    public void showUncompleteTaskCount(int uncompleteTaskCount) {
        // Zero hides the badge instead of showing 0.
        if (uncompleteTaskCount == 0) {
            mUnCompleteTaskCountTv.setVisibility(View.GONE);
        } else {
            mUnCompleteTaskCountTv.setVisibility(View.VISIBLE);
            mUnCompleteTaskCountTv.setText(String.valueOf(uncompleteTaskCount));
        }
    }

    @Override
    public void showTodayTaskList(List<TodayTaskInfo> todayTaskList) {
        mTodayTaskAdapter.updateData(todayTaskList);
    }

    @Override
    public void showTaskReadMore() {
        mTodayTaskReadMoreBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTaskReadMore() {
        mTodayTaskReadMoreBtn.setVisibility(View.GONE);
    }

    /**
     * 展示课程模块.
     */
    @Override
    public void showLatestCoursesLayout() {
        mLatestCoursesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏课程模块.
     */
    @Override
    public void hideLatestCoursesLayout() {
        mLatestCoursesLayout.setVisibility(View.GONE);
    }

    /**
     * 展示课程列表.
     */
    @Override
    public void showLatestCoursesList(List<LatestCourseInfo> courseList) {
        mCoursesAdapter.updateData(courseList);
    }

    //获取默认应用通知数量
    @Override
    public void getDefaultNoticeCount(int count) {
        // Both count setters redraw the dot from the combined total.
        mDefaultAppNoticeCount = count;
        updateMsgNoticePointStatus();
    }

    //获取云信未读消息
    @Override
    public void getEimNoticeCount(int count) {
        mEimNoticeCount = count;
        updateMsgNoticePointStatus();
    }

    //跳转至微任务行课考评页面
    @Override
    public void navigationToTmcActionReviewActivity(TimeMicroCourse tmc) {
        // Passes the course title and id as courseName and courseId extras.
        Intent mCourseIntent =
                new Intent(getActivity(), TmcActionReviewActivity.class);
        // 将课程名存进Intent中
        mCourseIntent.putExtra("courseName", tmc.getCourseTitle());
        // 将新课程Id存进Intent中，用于获取统计数据的接口
        mCourseIntent.putExtra("courseId", tmc.getId());
        startActivity(mCourseIntent);
    }

    //跳转至微课多任务/详情页面
    @Override
    public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse tmc) {
        Intent mCourseIntent = new Intent();
        mCourseIntent.setClass(getActivity(), TmcCourseMultitaskAndDetailsActivity.class);
        // Sends the whole TimeMicroCourse object, so its class must be Parcelable or Serializable
        // for this putExtra overload.
        mCourseIntent.putExtra("TimeMicroCourse", tmc);
        // CLEAR_TOP reuses an instance already in the task and closes the activities above it,
        // instead of stacking a second copy.
        mCourseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mCourseIntent);
    }

    /**
     * 展示专项排行信息
     */
    @Override
    public void showRankListMessage(List<RankList> rankListInfos) {
        // Each entry i is drawn into the slot named by getViewType(i). The slot's view ids are
        // looked up by name from R.id through reflection.
        mRankListLayout.setVisibility(View.VISIBLE);
        try {
            for (int i = 0; i < rankListInfos.size(); i++) {
                RankList rankInfo = rankListInfos.get(i);
                // 获取接口返回的状态
                String rankStatus = rankInfo.getRankStatus();
                // 同时获取rankId，这个数据传过去给DisRankListActivity
                rankListId.add(rankInfo.getRankId());
                // The id and name are appended before any view lookup, so they are recorded even
                // if a later lookup in the same pass throws.
                LogUtil.debug(TAG, "rankId:" + rankListId.get(i));
                //将rankName放进list集合中
                rankListName.add(rankInfo.getRankName());
                // Example: i = 1 gives super_scholar, so ids such as
                // home_super_scholar_list_layout and home_super_scholar_name are used. An index
                // past 2 gives an empty type and a name like home__list_layout. Its getField
                // throws, and the catch below ends the loop.
                String order = getViewType(i);
                //设置榜单布局（活力之星榜单,学霸榜单,财富榜单）点击响应事件
                int rankType = R.id.class.getField("home_" + order + "_list_layout").getInt(null);
                // This local variable shadows the mRankListLayout field, so the listener, tag and
                // background below apply to this one board, not to the whole rank section.
                LinearLayout mRankListLayout = (LinearLayout) mfragmentView.findViewById(rankType);
                mRankListLayout.setOnClickListener(this);
                //动态获取textView的id
                int rankName = R.id.class.getField("home_" + order + "_name").getInt(null);
                TextView rankNbase = (TextView) mfragmentView.findViewById(rankName);
                rankNbase.setText(rankInfo.getUserName());

                int headPic = R.id.class.getField("home_" + order + "_image").getInt(null);
                ImageView rankPhoto = (ImageView) mfragmentView.findViewById(headPic);
                // With custom ranks enabled, every board shows the same champion_active picture.
                if (enabledCustomRank) {
                    rankPhoto.setImageResource(R.drawable.champion_active);
                }

                //设置rank_name
                if (StringUtils.isNotBlank(rankInfo.getRankName())) {
                    int rankGroupName = R.id.class.getField("home_" + order + "_rank_name")
                            .getInt(null);
                    TextView rankGroup = (TextView) mfragmentView.findViewById(rankGroupName);
                    rankGroup.setText(rankInfo.getRankName());

                    LogUtil.debug(TAG, "rankName:" + rankListName.get(i));
                }
                //根据id获取头像,皇冠imageView对象
                int faceImgId = R.id.class.getField("home_" + order + "_face_img").getInt(null);
                int imperialCrownId = R.id.class.getField("home_" + order + "_imperial_crown")
                        .getInt(null);
                ImageView faceImg = (ImageView) mfragmentView.findViewById(faceImgId);
                ImageView imperialCrown = (ImageView) mfragmentView.findViewById(imperialCrownId);
                //如果接口返回状态为正在构建
                if ("UNDER_CONSTRUCTION".equals(rankStatus)) {
                    //动态获取XML中的imageView控件和TextView控件
                    int rankphotoId = R.id.class.getField("home_" + order + "_image").getInt(null);
                    int rankNameId = R.id.class.getField("home_" + order + "_rank_name")
                            .getInt(null);
                    ImageView rankImageView = (ImageView) mfragmentView.findViewById(rankphotoId);
                    TextView rankNameView = (TextView) mfragmentView.findViewById(rankNameId);
                    // Under construction hides the picture, rank name, face and crown. The tag set
                    // below makes onClick show a toast instead of opening the rank list.
                    rankImageView.setVisibility(View.GONE);
                    rankNameView.setVisibility(View.GONE);
                    //将头像和皇冠对象隐藏
                    faceImg.setVisibility(View.GONE);
                    imperialCrown.setVisibility(View.GONE);
                    //标记榜单布局为建设中，点击时只提示不跳转
                    mRankListLayout.setTag(1);
                    //设置榜单布局背景
                    if (enabledCustomRank) {
                        mRankListLayout
                                .setBackgroundResource(
                                        R.drawable.home_custom_rank_under_construction);
                    } else {
                        mRankListLayout
                                .setBackgroundResource(R.drawable.home_custom_rank_under_construction);
                    }
                } else if ("NOT_EXIST".equals(rankStatus)) {
                    //获取标准头像,皇冠imageView对象
                    Glide.with(this)
                            .load(R.drawable.home_rank_list_default).into(faceImg);
                    // NOT_EXIST draws a default face inside a hollow circle and a gray crown, and
                    // replaces the user name set above with a no-user text.
                    faceImg
                            .setBackgroundResource(R.drawable.home_hollow_not_exist_circle);
                    Glide.with(this)
                            .load(R.drawable.home_imperial_crown_gray)
                            .into(imperialCrown);
                    //用户不存在时显示提示文字
                    rankNbase.setText(R.string.home_no_userId);
                } else if ("ENABLE".equals(rankStatus)) {
                    // Only ENABLE loads a real avatar; any other status is only logged.
                    setRankView(rankInfo, faceImg);
                } else {
                    LogUtil.warn(TAG, "unknown RankStatus");
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 设置排行榜元素
     */
    private void setRankView(RankList rankInfo, final ImageView faceImg) {
        //有头像地址则加载头像,否则取默认头像图片
        if (StringUtils.isNotBlank(rankInfo.getFaceUrl())) {
            //组装头像基本路径
            String faceUrl = "http://" + AppEnvConstants.host + rankInfo.getFaceUrl();
            // getFaceUrl is a server path joined to AppEnvConstants.host over http. The target
            // subclass lets Glide set the bitmap, then swaps it for a circular
            // RoundedBitmapDrawable so the face shows as a circle.
            Glide.with(this).asBitmap().load(faceUrl).apply(new RequestOptions().centerCrop())
                    .into((new BitmapImageViewTarget(faceImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            RoundedBitmapDrawable mDrawable = RoundedBitmapDrawableFactory
                                    .create(mContext.getResources(), resource);
                            mDrawable.setCircular(true);
                            faceImg
                                    .setImageDrawable(mDrawable);
                        }
                    }));
        } else {
            // The old face URL is used as given, without the host prefix. When neither URL is set,
            // the default head picture is loaded.
            if (StringUtils.isNotBlank(rankInfo.getOldFaceUrl())) {
                String url = rankInfo.getOldFaceUrl();
                Glide.with(this).asBitmap().load(url).apply(new RequestOptions().centerCrop())
                        .into(new BitmapImageViewTarget(faceImg) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                RoundedBitmapDrawable mDrawable = RoundedBitmapDrawableFactory
                                        .create(mContext.getResources(), resource);
                                mDrawable.setCircular(true);
                                faceImg
                                        .setImageDrawable(mDrawable);
                            }
                        });
            } else {
                //如果头像访问地址为空
                Glide.with(this)
                        .load(R.drawable.user_head_img_default_cover).into(faceImg);
            }
        }
    }

    /**
     * Any error from the rank request hides the whole rank section.
     */
    @Override
    public void showRankListMessageError(AppErrorInfo error) {
        //接口报错的话隐藏排行榜模块
        mRankListLayout.setVisibility(View.GONE);
    }

    //根据未读数量显示或隐藏消息提示点
    private void updateMsgNoticePointStatus() {
        // Example: 0 app notices and 3 unread chat messages give 3, so the dot shows; only a total
        // of 0 hides it.
        int mTotalCount = mDefaultAppNoticeCount + mEimNoticeCount;
        mMsgNoticePoint
                .setVisibility(mTotalCount == 0 ? View.GONE : View.VISIBLE);
    }

    //展示APP轮播圆点
    private void showExtensionPots(int potsCount) {
        // Clears the old dots first, so repeated banner loads do not stack them. Each dot gets a
        // raw 10-pixel left margin.
        LinearLayout parent = (LinearLayout) mfragmentView
                .findViewById(R.id.home_extend_bar_sliding_pot_layout);
        parent.removeAllViews();

        pots = new ImageView[potsCount];
        for (int i = 0; i < potsCount; i++) {
            ImageView sliding_bgImg = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            sliding_bgImg.setLayoutParams(layoutParams);
            sliding_bgImg.setBackgroundResource(R.drawable.home_extension_pot_normal);
            parent.addView(sliding_bgImg);
            pots[i] = sliding_bgImg;

        }
        // 设置默认第一个选中
        if (potsCount > 0) {
            // Runs only when there is at least one dot, since pots[0] does not exist for a count
            // of 0.
            pots[0].setBackgroundResource(R.drawable.home_extension_pot_selected);
        }
    }

    //改变APP轮播小圆点的展示状态
    private void changeExtensionPotsState(int position) {
        // Returns when no dots have been built yet.
        if (pots == null) {
            return;
        }
        for (int i = 0; i < pots.length; i++) {
            // The position must be below pots.length. It comes from getRealPosition, which maps
            // padded positions to 0 through the real count minus one.
            pots[position].setBackgroundResource(R.drawable.home_extension_pot_selected);
            if (position != i) {
                pots[i].setBackgroundResource(R.drawable.home_extension_pot_normal);
            }
        }
    }

    //开始自动播放APP轮播
    private void startAutoPlayBanner() {
        // Posts a single delayed turn; the chain continues from onPageSelected.
        mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
    }

    //暂停轮播
    private void pauseAutoPlay() {
        // Removing the queued UPDATE_PAGE message is what stops the chain. The STOP_UPDATE sent
        // after it is dropped by handleMessage.
        if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
            mBannerScrollHandler.removeMessages(UPDATE_PAGE);
        }
        mBannerScrollHandler.sendEmptyMessage(STOP_UPDATE);
    }

    //展示首页功能菜单
    private void showFunctionMenu(View fromView) {
        // Shown at the window's top right, offset 30 pixels from the right edge and 130 from the
        // top. fromView only supplies the window.
        mFunctionMenu.showAtLocation(fromView, Gravity.TOP | Gravity.RIGHT, 30, 130);
    }

    //初始化首页右上角功能菜单
    private PopupWindow initFunctionMenu() {
        View mFunctionMenuView = LayoutInflater
                .from(mContext)
                .inflate(R.layout.home_function_menu_layout, null);
        // The width is one third of the screen width, and the height wraps the content.
        PopupWindow mFunctionMenu = new PopupWindow(mFunctionMenuView,
                (DensityUtils.getScreenWidth(mContext) / 3), ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background combined with outside touch and focus lets a tap outside the popup,
        // or the Back key, close it.
        mFunctionMenu.setBackgroundDrawable(new BitmapDrawable());
        mFunctionMenu.setOutsideTouchable(true);
        mFunctionMenu.setFocusable(true);
        RelativeLayout mScanBtn = mFunctionMenuView.findViewById(R.id.home_function_menu_scan_btn);
        mScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mFunctionMenu.dismiss();
                // The permission flow is handled by PermissionUtils. The lambda opens the QR
                // scanner with enter_from HOME and returns null as its callback type requires.
                PermissionUtils.INSTANCE.requestCamera(() -> {
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, QRCodeMainActivity.class);
                    mIntent.putExtra("enter_from", "HOME");
                    HomeFragment.this.startActivity(mIntent);
                    return null;
                });
            }
        });
        RelativeLayout mShakeBtn = mFunctionMenuView.findViewById(R.id.home_function_menu_shake_btn);
        // The shake entry is always hidden.
        mShakeBtn.setVisibility(View.GONE);
        // Assigning mARBtnLayout here is what gives openARFunction and closeARFunction a view to
        // show or hide.
        mARBtnLayout = mFunctionMenuView.findViewById(R.id.home_function_menu_see_btn);
        mARBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionMenu.dismiss();
                Intent mIntent = new Intent(
                        getActivity(), SeeMainActivity.class);
                mIntent.putExtra("enter_from",
                        "HOME_PAGE");
                HomeFragment.this.startActivity(mIntent);
            }
        });
        RelativeLayout mChatBtn = mFunctionMenuView.findViewById(R.id.home_function_menu_chat_btn);
        mChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The chat entry only closes the menu.
                mFunctionMenu.dismiss();
            }
        });
        return mFunctionMenu;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 with the first result granted opens SeeMainActivity with enter_from
        // HOME_PAGE, the same as the AR menu entry; a denial does nothing.
        if (requestCode ==  1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent mIntent = new Intent(
                        getActivity(), SeeMainActivity.class);
                mIntent.putExtra("enter_from",
                        "HOME_PAGE");
                startActivity(mIntent);
            } else {
                return;
            }
        }
    }

    //接受通知广播
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered for the unread_count_broadcast action in loadData. A missing UNREAD_COUNT
            // extra counts as 0 and clears the chat part of the dot.
            if (intent != null) {
                mEimNoticeCount = intent.getIntExtra("UNREAD_COUNT", 0);
                updateMsgNoticePointStatus();
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment. Autoplay start, pause and each page selection share it.
     */
    Handler mBannerScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // STOP_UPDATE returns at once and triggers no action.
            if (STOP_UPDATE == msg.what) {
                return;
            }
            if (UPDATE_PAGE == msg.what) {
                //如果是发送的更新下一页的消息，在释放队列其余相同消息后，更新下一页
                if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
                    mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                }
                // Moves smoothly to the next page. onPageSelected then schedules the next turn,
                // and reaching the last padded copy triggers the idle jump back to position 1.
                mBannerViewPager.setCurrentItem(mBannerViewPager.getCurrentItem() + 1);
            }
            super.handleMessage(msg);
        }
    };

    //视图显示状态变化时的监听器
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing and hiding between tabs does not drive the lifecycle, so this forwards the
        // change to onPause and onResume. mIsShowing is set first because onResume checks it.
        super.onHiddenChanged(hidden);
        if (hidden) {
            mIsShowing = false;
            onPause();
        } else {
            mIsShowing = true;
            onResume();
        }
    }

    private void initListeners() {
        // The global layout listener removes itself on its first pass, so the title height is read
        // once after layout. Only then is the scroll listener that needs the height installed.
        titleRl = mfragmentView.findViewById(R.id.home_title_rl);
        titleRl.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        titleRl.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        titleRlHeight = titleRl.getHeight();
                        showTitleBg();
                    }
                });
    }

    private void showTitleBg() {
        mHomeScrollViewExtend = mfragmentView
                .findViewById(R.id.home_scrollview_layout);
        mHomeScrollViewExtend
                .setScrollViewListener(
                        new HomeScrollViewExtend.ScrollViewListener() {
                            // Theme color components are unpacked once per listener; for example,
                            // 0xFF3366CC gives red 51, green 102 and blue 204. Only alpha changes
                            // while scrolling.
                            private int color = ResourcesUtils
                                    .getColor(R.color.themeColor);
                            private int red = ((color) & 0x00ff0000) >> 16;
                            private int green = ((color) & 0x0000ff00) >> 8;
                            private int blue = ((color) & 0x000000ff);

                            @Override
                            public void onScrollChanged(HomeScrollViewExtend scrollView,
                                    int x, int y, int oldx, int oldy) {
                                int alpha;
                                // Alpha grows with scroll until the title height is reached. With
                                // a height of 200, y = 50 gives 63 (63.75 truncated), and y of 200
                                // or more gives the full 255.
                                if (y <= 0) {
                                    alpha = 0;
                                } else if (y < titleRlHeight) {
                                    alpha = (int) ((y / (float) titleRlHeight) * 255);
                                } else {
                                    alpha = 255;
                                }
                                // The host activity receives the color when it implements
                                // StatusBarSet. Otherwise ImmersionBar tints the status bar, but
                                // only while this fragment is visible.
                                if (mStatusBarSet != null) {
                                    mStatusBarSet.setStatusBarWithScroll(alpha, red, green, blue);
                                } else {
                                    if (isSupportVisible()) {
                                        ImmersionBar.with(HomeFragment.this)
                                                .statusBarColorInt(Color.argb(alpha, red, green,
                                                        blue)).init();
                                    }
                                }
                                // The title bar uses the same color as the status bar, so both
                                // fade in together.
                                titleRl.setBackgroundColor(Color.argb(alpha, red, green, blue));
                            }
                        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mStatusBarSet stays null when the host does not implement the interface.
        if (context instanceof StatusBarSet) {
            mStatusBarSet = (StatusBarSet) context;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Applies ImmersionBar's default setup each time the fragment becomes visible.
        ImmersionBar.with(this).init();
    }

    /**
     * Implemented by a host activity that applies the scroll-driven status bar color itself. It
     * receives alpha and RGB components, each from 0 to 255.
     */
    public interface StatusBarSet {
        void setStatusBarWithScroll(int alpha, int red, int green, int blue);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden. Otherwise it refreshes notice info, resumes autoplay, and reloads
        // today's tasks once after a task screen.
        if (mIsShowing) {
            loadRefreshData();
            if (mAllowBannerAutoPlay) {
                startAutoPlayBanner();
            }
            if (isBackFromTaskMain) {
                isBackFromTaskMain = false;
                mPresenter.getTodayTaskList();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Autoplay stops whenever the fragment pauses, and also when it is hidden, since
        // onHiddenChanged calls this method.
        if (mAllowBannerAutoPlay) {
            pauseAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIsEimEnabled) {
            // Mirrors the registration in loadData under the same flag.
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo error) {
        // A non-empty cause is shown as a centered toast; otherwise the base class handles the
        // error.
        if (StringUtils.isNotEmpty(error.getCause())) {
            ActivityUtils.showCenterShortToast(getContext(), error.getCause());
        } else {
            super.showErrorMessage(error);
        }
    }

    //根据APP实际展示情况转换真实的展示情况
    private int getRealPosition(int allSize, int position) {
        // allSize is the padded page count. Example for 5 pages: 0 returns 2, the last real item;
        // 4 returns 0; any other position shifts down by one, so 3 returns 2.
        if (position == 0) {
            return allSize - 3;
        } else if (position == allSize - 1) {
            return 0;
        }
        return position - 1;
    }

    //转换榜单类别
    private String getViewType(int i) {
        // The returned strings form R.id names such as home_active_image. Any index above 2
        // returns the empty string, which produces names like home__name.
        String viewType = "";
        switch (i) {
            case 0:
                viewType = "active";
                break;
            case 1:
                viewType = "super_scholar";
                break;
            case 2:
                viewType = "rich_redneck";
                break;
            default:
                break;
        }
        return viewType;
    }
}
