/*
 * Shows a search field above three swipeable course-list pages, with a tab strip that follows the
 * pager. The fragment list is built once and shared by the pager adapter and the search code. A
 * page change callback forwards every pager event to the tab indicator. Submitting a search clears
 * focus and hides the keyboard, then pushes the field's text to all three fragments. Cancel and
 * back both clear the field and rerun the search with an empty string.
 */
package com.galmetra.biz.course.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.annotation.IntDef
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.presenter.MyCoursePresenter
import com.galmetra.biz.course.ui.adapter.MyCourseFragmentStateAdapter
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.base.BaseMvpActivity
import kotlinx.android.synthetic.main.biz_course_my_course_activity.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MyCourseActivity : BaseMvpActivity<MyCoursePresenter>() {

    /**
     * These values are pager positions and must follow the order used in createFragments and the
     * navigator titles.
     */
    companion object {
        const val COURSE_LIST = 0x00
        const val STUDY_LIST = 0x01
        const val SELF_CHOOSE_LIST = 0x02
        /**
         * Must equal the number of fragments and of navigator titles.
         */
        const val PAGE_COUNT = 3

        @IntDef(COURSE_LIST, STUDY_LIST, SELF_CHOOSE_LIST)
        @Target(AnnotationTarget.EXPRESSION, AnnotationTarget.FUNCTION)
        @Retention(AnnotationRetention.SOURCE)
        annotation class FlagPageDef
    }

    override fun createPresenter(): MyCoursePresenter = MyCoursePresenter()

    override fun layoutId() = R.layout.biz_course_my_course_activity

    override fun initData() {

    }

    /**
     * Read once from the launching intent. Without the extra, the screen opens on page 0.
     */
    private val selectType by lazy {
        intent.getIntExtra("SELECT_TYPE", COURSE_LIST)
    }

    /**
     * Built lazily, so the pager adapter and both search loops use the same fragment instances.
     */
    private val fragments by lazy {
        createFragments()
    }

    private val adapter by lazy {
        MyCourseFragmentStateAdapter(this, fragments)
    }

    private val navigatorAdapter by lazy {
        MyCourseNavigatorAdapter(this)
    }

    override fun initView() {
        ivMyCourseActivityBackButton.setOnClickListener {
            onBackPressedSupport()
        }

        setupEditTextSearch()

        tvMyCourseActivityCancel.setOnClickListener {
            // The field is cleared before searching, so the fragments receive an empty string.
            etMyCourseActivity.text.clear()
            performSearch()
            // Set here directly because clearFocus fires no listener when the field was not
            // focused.
            tvMyCourseActivityCancel.visibility = View.GONE
        }

        // The navigator takes its titles and underline from navigatorAdapter. Clicking a title
        // changes the pager through the activity.
        val navigator = CommonNavigator(mContext)
        navigator.adapter = navigatorAdapter
        indicatorMyCourseTab.navigator = navigator

        setupViewPagerWithFragments()

        // With a limit of 2 and 3 pages, every page stays within reach of the current one, so all
        // three fragments are kept alive.
        viewPagerWithFragment.offscreenPageLimit = PAGE_COUNT - 1

        // The indicator is not bound to ViewPager2 by itself, so each scroll, select and state
        // event is passed on here.
        viewPagerWithFragment.registerOnPageChangeCallback(object:
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                indicatorMyCourseTab.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicatorMyCourseTab.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                indicatorMyCourseTab.onPageScrollStateChanged(state)
            }
        })

        // Runs after the adapter is set so the position can be applied. Passing false jumps to the
        // page without animation.
        viewPagerWithFragment.setCurrentItem(selectType, false)
    }

    /**
     * 设置页面
     */
    private fun createFragments(): ArrayList<BaseFragment> {
        val fragments: ArrayList<BaseFragment> = arrayListOf()
        fragments.add(
            RouterHelper.createRouter(Course::class.java).courseRecommendedMyCourseFragment())
        fragments.add(RouterHelper.createRouter(Course::class.java).courseStudyMapFragment())
        fragments.add(RouterHelper.createRouter(Course::class.java).selfChooseCourseFragment())
        return fragments
    }

    private fun setupEditTextSearch(){
        // Cancel is hidden only when focus is lost with a blank field. For example, submitting
        // "java" clears focus but keeps Cancel visible. Every fragment must implement
        // UpdateRecyclerViewList, or the cast throws.
        etMyCourseActivity.setOnFocusChangeListener { _ , hasFocus ->
            if (!hasFocus && StringUtils.isTrimEmpty(etMyCourseActivity.text.toString())) {
                tvMyCourseActivityCancel.visibility = View.GONE
            } else {
                fragments.forEach {
                    (it as UpdateRecyclerViewList).hideRadioGroup()
                }

                tvMyCourseActivityCancel.visibility = View.VISIBLE
            }

            vSearchBlankView.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }

        // Only the keyboard's search action is consumed. Other actions return false and keep their
        // default handling.
        etMyCourseActivity.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH){
                performSearch()
                return@setOnEditorActionListener true
            } else {
               return@setOnEditorActionListener false
            }
        }
    }

    /**
     * Focus is cleared before the fragments are updated, so the focus listener runs first and sets
     * Cancel from the current text.
     */
    fun performSearch(){
        resetSearch()

        updateCurrentSelectedFragment()
    }

    /**
     * Sends the same text to every fragment, not only the visible one.
     */
    private fun updateCurrentSelectedFragment(){
        fragments.forEach{
            (it as UpdateRecyclerViewList).
                updateRecyclerViewListAndVisibleOfRadioGroup(etMyCourseActivity.text.toString())
        }
    }

    private fun resetSearch() {
        // Fires the focus listener with hasFocus false, if the field had focus.
        etMyCourseActivity.clearFocus()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * 设置 ViewParger 适配器数据
     */
    private fun setupViewPagerWithFragments() {
        viewPagerWithFragment.adapter = adapter
        viewPagerWithFragment.orientation = ViewPager2.ORIENTATION_HORIZONTAL
    }

    override fun onBackPressedSupport() {
        // While a search is shown, back acts as Cancel. Only the next back leaves the screen.
        if (tvMyCourseActivityCancel.visibility == View.VISIBLE){
            tvMyCourseActivityCancel.performClick()
        } else {
            super.onBackPressedSupport()
        }
    }
}
