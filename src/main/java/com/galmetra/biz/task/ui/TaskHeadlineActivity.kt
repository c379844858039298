/*
 * Shows headline channels as a tab strip over a ViewPager2. Both the indicator's navigator adapter
 * and the pager adapter read the one channelData list, and Viewpager2Helper keeps them in step.
 * startLoad asks the presenter for channels, and getHeadlineChannelResult fills the list and
 * refreshes both adapters. A classify button opens a popup over the same list whose choice moves
 * the pager.
 */
package com.galmetra.biz.task.ui

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.contract.HeadlineContract
import com.galmetra.biz.task.mvp.model.bean.HeadlineChannel
import com.galmetra.biz.task.mvp.presenter.HeadlinePresenter
import com.galmetra.biz.task.ui.adapter.TaskHeadlineNavigatorAdapter
import com.galmetra.biz.task.ui.adapter.TaskHeadlineVpAdapter
import com.galmetra.biz.task.ui.popup.TaskHeadlineClassifyPopup
import com.galmetra.biz.task.utils.Viewpager2Helper
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.utils.ResUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class TaskHeadlineActivity : BaseMvpActivity<HeadlinePresenter>(), HeadlineContract.View {

    /**
     * A new popup is built on each click, and this field keeps the latest one.
     */
    private var classifyPopup: TaskHeadlineClassifyPopup? = null


    private val channelData by lazy {
        arrayListOf<HeadlineChannel>()
    }

    private val navigatorAdapter by lazy {
        // Tapping a tab jumps the pager straight to that index without animation, and nothing is
        // set when it is already the current page.
        TaskHeadlineNavigatorAdapter(channelData) { index ->
            findViewById<ViewPager2>(R.id.vpTaskHeadline).apply {
                if(currentItem != index){ setCurrentItem(index, false) }
            }
        }
    }

    private val vpAdapter by lazy {
        TaskHeadlineVpAdapter(channelData, this)
    }

    override fun createPresenter(): HeadlinePresenter {
        return HeadlinePresenter()
    }

    override fun layoutId(): Int {
        return R.layout.biz_task_headline_activity
    }

    override fun initView() {
        setActTitle(ResUtils.getString(R.string.biz_task_headline_title))
        setLeftViewShowAndListener(com.galmetra.biz.task.R.drawable.ic_arrow_left_black)
        findViewById<ImageView>(R.id.ivTaskHeadlineClassify).setOnClickListener {
            // Picking a classify entry switches the pager to that channel
            classifyPopup = TaskHeadlineClassifyPopup(this)
            classifyPopup?.showPopupWindow(channelData, TaskHeadlinePageSelectListener(this))
        }
        findViewById<MagicIndicator>(R.id.indicatorTaskHeadline).also {
            it.setNavigator(CommonNavigator(mContext).apply {
                adapter = navigatorAdapter
            })
        }
        findViewById<ViewPager2>(R.id.vpTaskHeadline).adapter = vpAdapter
        Viewpager2Helper.bind(
            findViewById<MagicIndicator>(R.id.indicatorTaskHeadline),
            findViewById<ViewPager2>(R.id.vpTaskHeadline)
        )
    }

    override fun startLoad() {
        mPresenter.getHeadlineChannel()
    }

    override fun getHeadlineChannelResult(list: List<HeadlineChannel>) {
        // An empty reply leaves the screen unchanged, so not even the news tab is added.
        if(list.isEmpty()){ return }
        // A fixed news channel goes first, so server channel n lands at position n+1. For example,
        // three channels give four tabs.
        channelData.add(0, HeadlineChannel(ResUtils.getString(R.string.biz_task_headline_news_indicator_name), "main_news"))
        channelData.addAll(list)
        navigatorAdapter.notifyDataSetChanged()
        vpAdapter.notifyDataSetChanged()
    }
}
