/*
 * Shows the course home screen: a banner carousel, a row of category titles and a ViewPager2 of
 * category pages, plus entries to search, the full catalogue, the user's courses and a category
 * sorting screen. initView wires views and listeners, then startLoad asks the presenter for banner
 * and category data, which returns through getCourseBannerResult and getPrimarySortResult. The
 * category list primarySortData is one list instance read by both the pager adapter and
 * CourseIndexNavigatorAdapter, so it is refilled in place and both adapters are notified. Results
 * from the sort screen go back through the same getPrimarySortResult path.
 */
package com.galmetra.biz.course.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.billy.cc.core.component.CC
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.contract.CourseIndexContract
import com.galmetra.biz.course.mvp.model.bean.CourseBannerBean
import com.galmetra.biz.course.mvp.model.bean.CourseIndicatorBean
import com.galmetra.biz.course.mvp.presenter.CourseIndexPresenter
import com.galmetra.biz.course.ui.adapter.CourseIndexVpAdapter
import com.galmetra.biz.course.widget.EditTextWithClear
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.FastClickUtil
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class CourseIndexActivity : BaseMvpActivity<CourseIndexPresenter>(), CourseIndexContract.View {

    companion object {
        /**
         * Request code used to start CourseIndexSortActivity; onActivityResult ignores any result
         * that does not carry it.
         */
        const val REQUEST_CODE_COURSE_SORT: Int = 30
    }

    /**
     * Not private because CourseIndexNavigatorAdapter reads it directly for its count and titles;
     * the pager adapter holds this same instance, so the list must be cleared and refilled, never
     * reassigned.
     */
    val primarySortData: ArrayList<CourseIndicatorBean> by lazy { ArrayList<CourseIndicatorBean>() }
    private val vpAdapter: CourseIndexVpAdapter by lazy { CourseIndexVpAdapter(primarySortData, this) }
    private val navigatorAdapter: CourseIndexNavigatorAdapter by lazy { CourseIndexNavigatorAdapter(this) }

    /**
     * Category id passed in by the caller under SELECT_TYPE; null when absent, which skips the
     * page jump in getPrimarySortResult.
     */
    private val selectType: String? by lazy { intent.getStringExtra("SELECT_TYPE") }

    override fun layoutId(): Int {
        return R.layout.biz_course_index_activity
    }

    override fun createPresenter(): CourseIndexPresenter {
        return CourseIndexPresenter()
    }

    override fun initView() {
        findViewById<ImageView>(R.id.return_btn).setOnClickListener { finish() }

        // The search row and the search field both open the same search action through a CC
        // component call, so tapping the field navigates away instead of editing in place.
        findViewById<LinearLayout>(R.id.llCourseIndexSearch).setOnClickListener {
            CC.obtainBuilder("biz_course_provider")
                    .setActionName("course_intent_search_provide")
                    .setContext(mContext)
                    .build()
                    .call()
        }

        findViewById<EditTextWithClear>(R.id.etCourseIndexSearch).setOnClickListener {
            CC.obtainBuilder("biz_course_provider")
                    .setActionName("course_intent_search_provide")
                    .setContext(mContext)
                    .build()
                    .call()
        }

        findViewById<TextView>(R.id.tvCourseIndexAllCourse).setOnClickListener {
            CC.obtainBuilder("biz_course_provider")
                    .setActionName("course_intent_classify_provide")
                    .setContext(mContext)
                    .build()
                    .call()
        }

        findViewById<TextView>(R.id.tvCourseIndexMyCourse).setOnClickListener {
            startActivity(Intent(this@CourseIndexActivity, MyCourseActivity::class.java))
        }

        findViewById<ImageView>(R.id.ivCourseIndexEnterSort).setOnClickListener {
            // Returns early when FastClickUtil reports a rapid repeat, so a double tap cannot
            // start the sort screen twice.
            if (FastClickUtil.isFastClick()) return@setOnClickListener
            // Nothing is sent until categories have loaded; the id of the category on the current
            // page goes out as selectedId, e.g. on page 2 the third entry's categoryId is passed.
            if (primarySortData.isNotEmpty()) {
                val intent = Intent(mContext, CourseIndexSortActivity::class.java)
                        .apply {
                            putExtra("selectedId", primarySortData[findViewById<ViewPager2>(R.id.vpCourseIndex).currentItem].categoryId)
                        }
                startActivityForResult(intent, REQUEST_CODE_COURSE_SORT)
            }
        }

        // The MagicIndicator is drawn by a CommonNavigator whose titles and line come from
        // navigatorAdapter.
        val indicator = findViewById<MagicIndicator>(R.id.indicatorCourseIndex)
        val navigator = CommonNavigator(mContext)
        navigator.adapter = navigatorAdapter
        indicator.navigator = navigator

        findViewById<ViewPager2>(R.id.vpCourseIndex).adapter = vpAdapter

        // Forwards every pager event to the indicator so the title row and line follow both swipes
        // and programmatic page changes.
        findViewById<ViewPager2>(R.id.vpCourseIndex).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                findViewById<MagicIndicator>(R.id.indicatorCourseIndex).onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                findViewById<MagicIndicator>(R.id.indicatorCourseIndex).onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                findViewById<MagicIndicator>(R.id.indicatorCourseIndex).onPageSelected(position)
            }
        })
    }

    /**
     * Both requests are started together; their results arrive independently through the two
     * result callbacks below.
     */
    override fun startLoad() {
        mPresenter.apply {
            getCourseBanner()
            getPrimarySort()
        }
    }

    override fun getPrimarySortResult(list: ArrayList<CourseIndicatorBean>) {
        // An empty list is ignored, so the categories shown before stay in place.
        if (list.size > 0) {
            primarySortData.apply {
                clear()
                addAll(list)
            }
            navigatorAdapter.notifyDataSetChanged()
            vpAdapter.notifyDataSetChanged()
            // Jumps without animation to the first category whose id equals selectType. Because
            // this runs on every call, a reload from the sort screen also moves back to that
            // category unless a later step changes the page.
            if (selectType != null) {
                for (index in primarySortData.indices) {
                    if (selectType == primarySortData[index].categoryId) {
                        findViewById<ViewPager2>(R.id.vpCourseIndex).setCurrentItem(index, false)
                        break
                    }
                }
            }
        }
    }

    override fun getCourseBannerResult(banner: ArrayList<CourseBannerBean.BannerBean>) {
        findViewById<Banner<CourseBannerBean.BannerBean, BannerImageAdapter<CourseBannerBean.BannerBean>>>(R.id.bannerCourseIndex).apply {
            // Hidden when there are no banners; the adapter, lifecycle observer, indicator and
            // click listener are set again on each call.
            visibility = if (banner.isEmpty()) View.GONE else View.VISIBLE
            setAdapter(object : BannerImageAdapter<CourseBannerBean.BannerBean>(banner) {
                override fun onBindView(holder: BannerImageHolder, data: CourseBannerBean.BannerBean, position: Int, size: Int) {
                    ImageLoaderUtils.loadImage(mContext, holder.imageView, data.originalImg)
                }
            })
            // Lets the banner follow this activity's lifecycle.
            addBannerLifecycleObserver(this@CourseIndexActivity)
            setIndicator(CircleIndicator(mContext))
            // A click opens the detail action for the banner at that position, passing its id as
            // course_param_id; it reads the captured banner list, not the data argument.
            setOnBannerListener(object : OnBannerListener<Any> {
                override fun OnBannerClick(data: Any?, position: Int) {
                    CC.obtainBuilder("biz_course_provider")
                            .setActionName("course_intent_els_detail")
                            .setContext(mContext)
                            .setParams(mapOf("course_param_id" to banner[position].id))
                            .build()
                            .call()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_COURSE_SORT) {
            // Result 20 only replaces the categories; 21 also selects the page sent as position,
            // defaulting to 0. A missing list extra skips the reload, but 21 still sets the page
            // when data is present. The page is set after the reload, so it overrides any
            // selectType jump.
            when (resultCode) {
                20 -> (data?.getSerializableExtra("selectedList") as ArrayList<CourseIndicatorBean>?)?.let { getPrimarySortResult(it) }
                21 -> {
                    (data?.getSerializableExtra("selectedList") as ArrayList<CourseIndicatorBean>?)?.let { getPrimarySortResult(it) }
                    data?.getIntExtra("position", 0)?.let { findViewById<ViewPager2>(R.id.vpCourseIndex).setCurrentItem(it, false) }
                }
            }
        }
    }

}
