/*
 * Builds a resource index screen. After inflating its layout, it wires each section's list,
 * adapter and "more" link. It then asks the presenter for latest courses, subject categories,
 * recommended courses, knowledge items and open mobile apps, and builds the banner from the
 * locally cached cloud setting. The presenter answers through the ResIndexView show and hide
 * callbacks, each of which toggles one section container and hands the list to that section's
 * adapter. Live items are requested only when the fragment becomes visible and the live function
 * is released. The banner is a looping ViewPager: the list is padded with a copy at each end, dots
 * track the real position, and a Handler turns pages every three seconds while auto play is
 * allowed and the fragment is visible.
 */
package com.galmetra.android.defaults.res.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.SpacesItemDecoration;
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.ui.HomeBannerBarFragment;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.home.adapter.HomeBannerPagerAdapter;
import com.galmetra.android.defaults.res.adapter.ResLatestCoursesAdapter;
import com.galmetra.android.defaults.res.adapter.ResLatestKMAdapter;
import com.galmetra.android.defaults.res.adapter.ResLatestLiveAdapter;
import com.galmetra.android.defaults.res.adapter.ResLatestSubjectlListAdapter;
import com.galmetra.android.defaults.res.adapter.ResOpenMobileAppAdapter;
import com.galmetra.android.defaults.res.adapter.ResRecommendCoursesAdapter;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.res.presenter.ResIndexPresenter;
import com.galmetra.android.defaults.res.view.ResIndexView;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.util.DensityUtils;
import com.galmetra.lib.base.utils.FunctionName;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the fragment and the presenter's view: initPresenter creates the presenter used
 * here as mPresenter, and every section is shown or hidden by its callbacks.
 */
public class ResIndexFragment extends BaseMVPFragment<ResIndexPresenter> implements ResIndexView {

    /**
     * Root of the inflated layout; every findViewById in this class searches it, so it must be set
     * before initComponents, showOpenMobileApp or showExtensionPots run.
     */
    private View mFragmentView;
    /**
     * Context of the inflated view, used for layout managers, intents and dp-to-pixel conversions.
     */
    private Context mContext;
    //最新课程
    private LinearLayout res_index_latest_courses;
    //更多课程
    private RelativeLayout res_index_latest_courses_more;
    //精选课程
    private LinearLayout res_index_recommend_course;
    //更多课程
    private RelativeLayout res_index_recommend_course_more;
    //更多分类
    private RelativeLayout res_index_latest_courses_subject_more;
    //分类课程
    private LinearLayout res_index_latest_courses_subject;
    //最新直播
    private LinearLayout res_index_latest_live;
    //更多直播
    private RelativeLayout res_index_latest_live_more;
    //最新资料
    private LinearLayout res_index_latest_km;
    //更多资料
    private RelativeLayout res_index_latest_km_more;

    //应用模块
    private RelativeLayout res_index_res_ll;
    //app列表
    RecyclerView mobileAppListView;

    /**
     * Section adapters are created with no data in initComponents and filled later through
     * updateData by the show callbacks; each stays null if its RecyclerView is absent from the
     * layout.
     */
    private ResLatestCoursesAdapter mCoursesAdapter;
    private ResRecommendCoursesAdapter mResRecommendCoursesAdapter;
    private ResLatestKMAdapter mKMAdapter;
    /**
     * Unlike the other adapters, this one is created anew in showOpenMobileApp on every call.
     */
    private ResOpenMobileAppAdapter mResOpenMobileAppAdapter;
    private ResLatestLiveAdapter mResLatestLiveAdapter;
    private ResLatestSubjectlListAdapter mResLatestSubjectlListAdapter;

    //广告模块
    private HomeBannerPagerAdapter mBannerAdapter;
    /**
     * Holds one HomeBannerBarFragment per entry of the padded banner list.
     */
    private ViewPager mBannerViewPager;
    /**
     * Indicator dots, one per real banner; rebuilt by showExtensionPots and recoloured by
     * changeExtensionPotsState.
     */
    private ImageView[] pots;
    /**
     * User setting read in initData; on its own it does not start anything and is combined with
     * the page count into mAllowBannerAutoPlay.
     */
    private boolean mIsBannerAutoPlay = false;
    /**
     * True only when the setting is on and the pager has more than one page; gates every start and
     * pause of the auto-play handler.
     */
    private boolean mAllowBannerAutoPlay = false;
    /**
     * Intent extra key, set to true when the search screen is opened from this screen.
     */
    public static final String ISFROMRES = "isfromres";

    /**
     * Message code that makes the handler move the pager forward one page.
     */
    private static final int UPDATE_PAGE = 100;//update page
    /**
     * Message code the handler accepts and ignores; sent after pending UPDATE_PAGE messages are
     * removed, it leaves nothing queued that would turn a page.
     */
    private static final int STOP_UPDATE = 200; // stop update page
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long AUTOPLAY_DELAY = 3000;

    public static ResIndexFragment newInstance(){return new ResIndexFragment(); }

    @Override
    protected ResIndexPresenter initPresenter() {
        // The presenter receives this fragment as its ResIndexView, so its results arrive through
        // the show and hide methods below.
        return new ResIndexPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, which only supplies layout parameters; the
        // fragment framework attaches the returned view.
        mFragmentView = inflater.inflate(R.layout.res_index_fragment_old, container,
                false);
        mContext = mFragmentView.getContext();
        // Order matters: the auto-play setting must be read before loadData builds the banner, and
        // views and adapters must exist before any data is shown.
        initData();
        initComponents();
        loadData();
        return mFragmentView;
    }

    private void initData(){
        mIsBannerAutoPlay = WelcomeLocalDataSource.getBannerAutoScroll();
    }

    private void initComponents(){
        res_index_latest_courses = mFragmentView.findViewById(R.id.res_index_latest_courses);
        res_index_latest_courses_subject=mFragmentView.findViewById(R.id.res_index_latest_courses_subject);
        res_index_latest_km = mFragmentView.findViewById(R.id.res_index_latest_km);
        res_index_latest_live = mFragmentView.findViewById(R.id.res_index_latest_live);
        res_index_recommend_course=mFragmentView.findViewById(R.id.res_index_recommend_course);
        res_index_res_ll=mFragmentView.findViewById(R.id.res_index_res_ll);
        mBannerViewPager=mFragmentView.findViewById(R.id.res_index_bar_pager);
        //精选课程列表
        RecyclerView recommendCoursesListView = mFragmentView.findViewById(R.id.res_index_recommend_course_rl);
        // Each list is set up only if its RecyclerView exists in the layout; the adapter starts
        // with a null list and is filled when the presenter calls back.
        if (recommendCoursesListView != null) {
            recommendCoursesListView.setFocusable(false);
            recommendCoursesListView
                    .setLayoutManager(new GridLayoutManager(mContext, 1));
            mResRecommendCoursesAdapter = new ResRecommendCoursesAdapter(null, this);
            recommendCoursesListView.setAdapter(mResRecommendCoursesAdapter);
        }
        //精选课程更多
        res_index_recommend_course_more=mFragmentView.findViewById(R.id.res_index_recommend_course_more);
        res_index_recommend_course_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that follows the previous one too quickly, so the target screen
                // opens only once.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Pushes a tracking point for this tap before navigating.
                CkEventCollectionUtil.pushResExcellentCourseMorePoint();
                // Builds the "name_course" component call with the
                // "action_course_intent_index_activity" action and the keyless parameter
                // "excellent".
                CC.obtainBuilder("name_course").setActionName("action_course_intent_index_activity")
                        .setContext(mContext).setParamWithNoKey("excellent").build().call();
            }
        });

        //最新课程列表
        RecyclerView latestCoursesListView = mFragmentView.findViewById(R.id.res_latest_courses_rl);
        if (latestCoursesListView != null) {
            latestCoursesListView.setFocusable(false);
            latestCoursesListView
                    .setLayoutManager(new GridLayoutManager(mContext, 2));
            mCoursesAdapter = new ResLatestCoursesAdapter(null, this);
            latestCoursesListView.setAdapter(mCoursesAdapter);
        }
        //最新课程更多
        res_index_latest_courses_more=mFragmentView.findViewById(R.id.res_index_latest_courses_more);
        res_index_latest_courses_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                CkEventCollectionUtil.pushResLatestCourseMorePoint();
                // Same component call as the recommended-courses link; only the parameter differs,
                // "latest" instead of "excellent".
                CC.obtainBuilder("name_course").setActionName("action_course_intent_index_activity")
                        .setContext(mContext).setParamWithNoKey("latest").build().call();
            }
        });
        //分类列表
        RecyclerView latestCoursesSubjectListView = mFragmentView.findViewById(R.id.res_latest_courses_subject_rl);
        if(latestCoursesSubjectListView != null){
            latestCoursesSubjectListView.setFocusable(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            latestCoursesSubjectListView.setLayoutManager( layoutManager);
            // Adds spacing between the horizontal items; the second argument is 16 dp converted to
            // pixels.
            latestCoursesSubjectListView.addItemDecoration(new SpacesItemDecoration(10, SizeUtils.dp2px(16), mContext));
            mResLatestSubjectlListAdapter = new ResLatestSubjectlListAdapter(null, this);
            latestCoursesSubjectListView.setAdapter(mResLatestSubjectlListAdapter);
        }
        res_index_latest_courses_subject_more=mFragmentView.findViewById(R.id.res_index_latest_courses_subject_more);
        res_index_latest_courses_subject_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                CkEventCollectionUtil.pushResSubjectMorePoint();
                Intent intent = new Intent();
                intent.setClass(mContext, AppWebViewActivity.class);
                // Title and URL both come from the mobile app entry keyed "els_subject_manage";
                // the model link is passed through LinkUtil.getFormatLink with "STUDY" before the
                // web activity gets it.
                intent.putExtra("title", MobileAppLocalDataSource.getMobileAppName("els_subject_manage"));
                intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelLink("els_subject_manage"),"STUDY"));
                startActivity(intent);
            }
        });

        //精彩直播列表
        RecyclerView latestLiveListView = mFragmentView.findViewById(R.id.res_latest_live_rl);
        if(latestLiveListView != null){
            latestLiveListView.setFocusable(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            latestLiveListView.setLayoutManager( layoutManager);
            latestLiveListView.addItemDecoration(new SpacesItemDecoration(10,SizeUtils.dp2px(16), mContext));
            mResLatestLiveAdapter = new ResLatestLiveAdapter(null, this);
            latestLiveListView.setAdapter(mResLatestLiveAdapter);
        }
        res_index_latest_live_more=mFragmentView.findViewById(R.id.res_index_latest_live_more);
        res_index_latest_live_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                CkEventCollectionUtil.pushResLiveMorePoint();
                // Opens the "live_user" app with the name looked up under the same key, passing
                // "res" as the last argument.
                MobileAppUtil.openDefaultApp(getActivity(), "live_user", MobileAppUtil.getAppName("live_user"), "res");
            }
        });
        //最新资料列表
        RecyclerView latestKMListView = mFragmentView.findViewById(R.id.res_latest_km_data_rl);
        if (latestKMListView != null) {
            latestKMListView.setFocusable(false);
            latestKMListView.setLayoutManager(new GridLayoutManager(mContext, 2));
            mKMAdapter = new ResLatestKMAdapter(null, this);
            latestKMListView.setAdapter(mKMAdapter);
        }
        //最新资料更多
        res_index_latest_km_more=mFragmentView.findViewById(R.id.res_index_latest_km_more);
        res_index_latest_km_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                CkEventCollectionUtil.pushResKMMorePoint();
                // Unlike the live link, the display name here comes from a string resource rather
                // than from the app list.
                String kmName = ResourcesUtils.getString(R.string.reference_center);
                MobileAppUtil.openDefaultApp(getActivity(), "km_user", kmName, "res");
            }
        });

        // The search bar layout and its edit text both open the search screen with ISFROMRES set,
        // so the edit text acts as a button instead of taking typed input here.
        LinearLayout searchLayout = mFragmentView.findViewById(R.id.res_search_ll);
        if (searchLayout != null) {
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TbcFastClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, SearchMainActivity.class);
                    intent.putExtra(ISFROMRES,true);
                    startActivity(intent);
                }
            });
        }

        EditTextWithClear searchEditText = mFragmentView.findViewById(R.id.res_search_keyword_edittext);
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, SearchMainActivity.class);
                intent.putExtra(ISFROMRES,true);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests every section except live, which reLoadData requests on each visibility change; the
     * banner is built synchronously from cached settings rather than through the presenter.
     */
    private void loadData(){
        mPresenter.getLatestCourseInfo();
        mPresenter.getLatesCourseSubjectInfo();
        mPresenter.getRecommendCourseInfo();
        mPresenter.getLatesKmKDatainfo();
        mPresenter.getListOpenMobileApps();
        getBannerInfo();
    }
    public void getBannerInfo(){
        // Banner data comes from the locally stored cloud setting; with no stored setting, the
        // banner is left untouched.
        CloudSetting cloudSetting = WelcomeLocalDataSource.getCloudSetting();
        if (cloudSetting != null) {
            List<PopularizeInfo> popularizeInfos = new ArrayList<>();
            List<PopularizeInfo> popularizeList = cloudSetting.getPopularizeList();
            if (cloudSetting.getEnabledCustomRank() != null){
                // Copies the custom rank flag into HomeFragment's static field, but only when the
                // setting carries one.
                HomeFragment.enabledCustomRank = cloudSetting.getEnabledCustomRank();
            }
            // A single banner goes through unwrapped, and an empty or null list shows nothing. A
            // single one is shown as-is, with no copies and no auto play.
            if(ListUtil.isNotEmptyList(popularizeList)&&1 != popularizeList.size()) {
                // Pads the list for looping: the first item is appended and the last is put in
                // front, so [A, B, C] becomes [C, A, B, C, A] and the pager can swipe past either
                // end.
                popularizeInfos.addAll(popularizeList);
                popularizeInfos.add(popularizeInfos.size(), popularizeList.get(0));
                popularizeInfos.add(0, popularizeList.get(popularizeList.size() - 1));
                showBannerBoard(popularizeInfos);
            }else if (ListUtil.isNotEmptyList(popularizeList)) {
                showBannerBoard(popularizeList);
            }
        }
    }

    @Override
    public void showLatestCoursesList(List<LatestCourseInfo> latestCourseList) {
        // Each show callback makes its section visible before handing the list to its adapter; the
        // matching hide callback removes the section from the layout with GONE.
        res_index_latest_courses.setVisibility(View.VISIBLE);
        mCoursesAdapter.updateData(latestCourseList);
    }

    @Override
    public void hideLatestCoursesList() {
        res_index_latest_courses.setVisibility(View.GONE);
    }

    @Override
    public void showLatesCourseSubjectInfos(List<CourseSubjectInfo> latesCourseSubjectInfos) {
        res_index_latest_courses_subject.setVisibility(View.VISIBLE);
        mResLatestSubjectlListAdapter.updateData(latesCourseSubjectInfos);
    }

    @Override
    public void hideLatesCourseSubjectInfos() {
        res_index_latest_courses_subject.setVisibility(View.GONE);
    }

    @Override
    public void showRecommendCoursesList(List<LatestCourseInfo> recommendCourseList) {
        res_index_recommend_course.setVisibility(View.VISIBLE);
        mResRecommendCoursesAdapter.updateData(recommendCourseList);
    }

    @Override
    public void hideRecommendCoursesList() {
        res_index_recommend_course.setVisibility(View.GONE);
    }
    @Override
    public void showLatestLiveList(List<VHallActivityInfo> liveInfos) {
        res_index_latest_live.setVisibility(View.VISIBLE);
        mResLatestLiveAdapter.updateData(liveInfos);
    }

    @Override
    public void hideLatestLiveList() {
        res_index_latest_live.setVisibility(View.GONE);
    }

    @Override
    public void showLatestKMList(List<KmKnowledgeDetail> latestKMList) {
        res_index_latest_km.setVisibility(View.VISIBLE);
        mKMAdapter.updateData(latestKMList);
    }

    @Override
    public void hideLatestKMList() {
        res_index_latest_km.setVisibility(View.GONE);
    }

    @Override
    public void showOpenMobileApp(List<MobileApp> mobileAppList) {
        res_index_res_ll.setVisibility(View.VISIBLE);
        // The app list view is looked up again on each call and gets a new layout manager,
        // decoration and adapter.
        mobileAppListView = mFragmentView.findViewById(R.id.res_index_mobile_app_rl);
        int appearAppNum = mobileAppList.size();
        if (mobileAppListView != null) {
            mobileAppListView.setNestedScrollingEnabled(false);
            mobileAppListView.setFocusable(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mobileAppListView.setLayoutManager( layoutManager);
            mResOpenMobileAppAdapter = new ResOpenMobileAppAdapter(null, this);

            // 70为应用icon的宽度，40为内容左右各padding的宽度
            int calcLeft = DensityUtils.getScreenWidth(mContext) -
                    DensityUtils.dpToPx(mContext, appearAppNum * 70 + 40);
            int rightSpace = calcLeft / appearAppNum;
            // The computed space and 4 dp in pixels are handed to SpacesItemDecoration.
            mobileAppListView.addItemDecoration(new SpacesItemDecoration(rightSpace,
            DensityUtils.dpToPx(mContext,4), mContext));
            mobileAppListView.setAdapter(mResOpenMobileAppAdapter);
        }
        // Data is set after the adapter is attached, so the apps render with the new layout
        // manager and spacing.
        mResOpenMobileAppAdapter.updateData(mobileAppList);
    }

    /**
     * 改变底部指示器状态
     */
    private void changeExtensionPotsState(int pos) {
        // Marks the dot at pos as selected and every other dot as normal; pos is a real banner
        // index from getRealPosition, not a pager index.
        if(pots != null) {
            for(int i = 0; i < pots.length; i++) {
                pots[pos].setBackgroundResource(R.drawable.banner_selected);
                if(pos != i) {
                    pots[i].setBackgroundResource(R.drawable.banner_normal);
                }
            }
        }
    }

    /**
     * 开启定时handeller
     */
    private void startAutoPlayBanner() {
        // Queues a single page turn; each later turn is queued by onPageSelected after the page
        // changes, which keeps the cycle going.
        mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
    }

    /**
     * 停止handeller
     */
    private void pauseAutoPlay(){
        // Drops any pending page turn so the pager stops moving; the STOP_UPDATE message is then
        // consumed by the handler without effect.
        if (mBannerScrollHandler.hasMessages(UPDATE_PAGE))
            mBannerScrollHandler.removeMessages(UPDATE_PAGE);
        mBannerScrollHandler.sendEmptyMessage(STOP_UPDATE);
    }

    public void showBannerBoard(List<PopularizeInfo> popularizeDatas){
        // Auto play needs both the user setting and more than one page, so a single unpadded
        // banner never moves.
        mAllowBannerAutoPlay = mIsBannerAutoPlay && popularizeDatas.size() > 1;
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        for(int i = 0; i < popularizeDatas.size(); i++) {
            PopularizeInfo item = popularizeDatas.get(i);
            String imagePath=item.getImagePath();

            // If a sub file name is present, it takes the place of the file name after the last
            // slash: with "img/a/photo.jpg" and "photo_s.jpg", the path becomes
            // "img/a/photo_s.jpg".
            if (StringUtils.isNotBlank(imagePath)) {
                String subFileName3=item.getSubFileName3();
                if (StringUtils.isNotEmpty(subFileName3)) {
                    imagePath=imagePath.replace(imagePath.substring(imagePath.lastIndexOf('/') + 1), subFileName3);
                }
            }

            // One banner fragment per entry, padded copies included, so the pager has as many
            // pages as the padded list.
            fragmentList.add(HomeBannerBarFragment.newInstance(
                    item.getSourceType(),item.getLinkTitle(),
                    imagePath, item.getResourceId(),
                    item.getLinkUrl(), item.getPopularizeId()));

        }
        // One dot per real banner: a padded list of 5 pages gets 3 dots, and a single unpadded
        // banner gets 1.
        showExtensionPots(popularizeDatas.size() == 1 ? 1 : popularizeDatas.size() - 2);
        // Uses the child fragment manager because the banner pages are fragments nested inside
        // this one.
        mBannerAdapter = new HomeBannerPagerAdapter(getChildFragmentManager(), fragmentList);
        mBannerViewPager.setAdapter(mBannerAdapter);
        // Starts on index 1, the first real banner, because index 0 is the copy of the last one.
        mBannerViewPager.setCurrentItem(fragmentList.size() == 1 ? 0 : 1);
        mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Only a padded pager loops. When scrolling settles (state 0) on an end copy, the
                // pager jumps without animation to the real page it copies: with 5 pages, index 4
                // goes to 1 and index 0 goes to 3.
                if (fragmentList.size() > 1) {
                    if (arg0 == 0) {
                        if(mBannerViewPager.getCurrentItem()==fragmentList.size()-1){
                            mBannerViewPager.setCurrentItem(1, false);
                        }
                        if(mBannerViewPager.getCurrentItem()==0){
                            mBannerViewPager.setCurrentItem(fragmentList.size()-2, false);
                        }
                    }
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            @Override
            public void onPageSelected(int position) {
                // Updates the dots for the real banner and restarts the three-second timer, so a
                // manual swipe also resets the countdown and each automatic turn schedules the
                // next.
                changeExtensionPotsState(getRealPosition(fragmentList.size(), position));
                if (mAllowBannerAutoPlay) {
                    if(mBannerScrollHandler.hasMessages(UPDATE_PAGE))
                        mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                    mBannerScrollHandler.sendEmptyMessageDelayed(UPDATE_PAGE, AUTOPLAY_DELAY);
                }
            }
        });

        if (mAllowBannerAutoPlay) {
            startAutoPlayBanner();
        }
    }

    /**
     * Maps a padded pager index to a real banner index: with 5 pages (3 real banners), index 0
     * maps to 2, index 4 maps to 0, and index 2 maps to 1.
     */
    private int getRealPosition(int size, int position) {
        if (position == 0)
            return size - 3;
        else if (position == size - 1)
            return 0;
        else
            return position - 1;
    }
    private void showExtensionPots(int potsCount) {
        // Clears the dots of any earlier banner before building the new ones.
        LinearLayout layout = mFragmentView.findViewById(R.id.res_extend_bar_sliding_pot_layout);
        layout.removeAllViews();
        pots = new ImageView[potsCount];
        for(int i = 0; i < potsCount; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams mP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 15 px left margin between dots; setMargins takes pixels, not dp.
            mP.setMargins(15 , 0 , 0 , 0);
            imageView.setLayoutParams(mP);
            imageView.setBackgroundResource(R.drawable.banner_normal);
            layout.addView(imageView);
            pots[i] = imageView;
        }
        // The first dot starts selected, which matches the pager starting on the first real
        // banner.
        pots[0].setBackgroundResource(R.drawable.banner_selected);
    }

    /**
     * Bound to the looper of the thread that creates the fragment; it drives auto play by moving
     * the pager forward one page for each UPDATE_PAGE message.
     */
    Handler mBannerScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (STOP_UPDATE == msg.what) {
                return;
            } else if (UPDATE_PAGE == msg.what) {
                /** remove unSend message */
                if (mBannerScrollHandler.hasMessages(UPDATE_PAGE)) {
                    // Clears any other queued turn so only one page turn happens at a time; the
                    // next turn is queued by onPageSelected.
                    mBannerScrollHandler.removeMessages(UPDATE_PAGE);
                }
                // When this lands on the end copy, the idle-state check in the page listener jumps
                // back to the first real page.
                mBannerViewPager.setCurrentItem(mBannerViewPager
                        .getCurrentItem() + 1);
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if(mAllowBannerAutoPlay) {
            pauseAutoPlay();
        }
    }
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reapplies the status bar settings each time the fragment becomes visible, with
        // R.id.llRelative as the title bar and dark status bar text.
        ImmersionBar.with(this).titleBar(R.id.llRelative).statusBarDarkFont(true).init();
        // Live data is refreshed on every visibility change, unlike the other sections, which are
        // loaded once in onCreateView.
        reLoadData();
        if(mAllowBannerAutoPlay) {
            startAutoPlayBanner();
        }
    }
    /**
     * 直播功能已发布时才加载最新直播
     */
    private void reLoadData(){
        // When the function is not released, nothing is requested and the live section keeps its
        // current visibility; nothing hides it here.
        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.LIVE)) {
            mPresenter.getLatesLiveinfo();
        }
    }
}
