/*
 * Hosts the collections screen: a row of four tabs above a ViewPager of four fragments, with a
 * back button and a manage toggle. initData fills tabList and fgList in the same order, so tab i
 * and page i always show the same collection type. initData must run before initView, because
 * initView sizes the tab grid from tabList. A tab click moves the pager and a page change
 * highlights the tab, which keeps the two in step in both directions.
 */
package com.galmetra.biz.mine.ui

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.TabBean
import com.galmetra.biz.mine.ui.adapter.MineCollectionsIndexTabsAdapter
import com.galmetra.biz.mine.ui.adapter.MineCollectionsIndexViewpagerAdapter
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.utils.ResUtils
import kotlinx.android.synthetic.main.biz_mine_collections_index_activity.*

class MineCollectionsIndexActivity : BaseActivity() {
    // Holds the tab titles, one per page. Its size sets the grid's column count, so it must be
    // filled before initView runs.
    private val tabList: ArrayList<TabBean> by lazy { ArrayList<TabBean>() }
    private val tabAdapter: MineCollectionsIndexTabsAdapter by lazy { MineCollectionsIndexTabsAdapter(tabList) }
    private val fgList: ArrayList<Fragment> by lazy { ArrayList<Fragment>() }
    // Lazy, so the instance added to fgList in initData is the same one that setManageMode later
    // reaches.
    private val mineCollectedCourseFragment: MineCollectedCourseFragment by lazy { MineCollectedCourseFragment() }
    private val mineCollectedKmFragment: MineCollectedKmFragment by lazy { MineCollectedKmFragment() }
    private val mineCollectedQaFragment: MineCollectedQaFragment by lazy { MineCollectedQaFragment() }
    private val mineCollectedSvFragment: MineCollectedSvFragment by lazy { MineCollectedSvFragment() }

    // Holds the one manage state shared by all four pages. It starts false, so the first click on
    // the manage button turns editing on.
    private var mInManageMode = false

    override fun layoutId(): Int {
        return R.layout.biz_mine_collections_index_activity
    }

    override fun initData() {
        tabList.add(TabBean(ResUtils.getString(R.string.biz_mine_collocation_course_tab_title)))
        fgList.add(mineCollectedCourseFragment)

        tabList.add(TabBean(ResUtils.getString(R.string.biz_mine_collocation_km_tab_title)))
        fgList.add(mineCollectedKmFragment)

        tabList.add(TabBean(ResUtils.getString(R.string.biz_mine_collocation_qa_tab_title)))
        fgList.add(mineCollectedQaFragment)

        tabList.add(TabBean(ResUtils.getString(R.string.biz_mine_collocation_sv_tab_title)))
        fgList.add(mineCollectedSvFragment)
    }

    override fun initView() {
        // init back btn
        ivMineCollectionBack.setOnClickListener { finish() }

        // init results nav tabs
        rvMineCollectionTabList.isFocusable = false
        // The span count equals the tab count, so four tabs give four equal columns in one row. An
        // empty tabList would give a span count of 0, which GridLayoutManager rejects.
        rvMineCollectionTabList.layoutManager = GridLayoutManager(mContext, tabList.size)
        rvMineCollectionTabList.adapter = tabAdapter.apply {
            this.setOnItemClickListener { _, _, position ->
                vpMineCollectionResults.currentItem = position
            }
        }
        tabAdapter.setSelected(0)

        // init view pager
        vpMineCollectionResults.adapter = MineCollectionsIndexViewpagerAdapter(
            supportFragmentManager, fgList
        )
        vpMineCollectionResults.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Keeps the tab highlight on the page being shown when the user swipes instead of
            // tapping a tab.
            override fun onPageSelected(p0: Int) {
                tabAdapter.setSelected(p0)
            }
        })
        // With four pages, a limit of 3 keeps every other page within reach of any current
        // position, so all four stay attached.
        vpMineCollectionResults.offscreenPageLimit = 3

        // init manage btn
        tvMineCollectionManage.setOnClickListener {
            mInManageMode = !mInManageMode
            setManageMode(mInManageMode)
        }

    }

    // Applies one mode to all four fragments together, so every page shares the same editing
    // state. While editing, the button text swaps to the cancel label.
    private fun setManageMode(isManageMode: Boolean) {
        if (isManageMode) {
            tvMineCollectionManage.text = ResUtils.getString(R.string.cancel)
            mineCollectedCourseFragment.setEditMode(true)
            mineCollectedKmFragment.setEditMode(true)
            mineCollectedQaFragment.setEditMode(true)
            mineCollectedSvFragment.setEditMode(true)
        } else {
            tvMineCollectionManage.text = ResUtils.getString(R.string.biz_mine_app_manage)
            mineCollectedCourseFragment.setEditMode(false)
            mineCollectedKmFragment.setEditMode(false)
            mineCollectedQaFragment.setEditMode(false)
            mineCollectedSvFragment.setEditMode(false)
        }
    }
}
