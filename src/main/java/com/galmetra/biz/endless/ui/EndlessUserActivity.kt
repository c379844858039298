/*
 * Keeps one grid list for the selected tab, together with that type and the page last requested.
 * Every load goes through load, which clears the grid when the tab changes, marks the selected tab
 * and asks the presenter for a 12-item page. The result handler drops answers for another tab and
 * replaces or appends by page.
 */
package com.galmetra.biz.endless.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessUserContract
import com.galmetra.biz.endless.mvp.model.bean.UserVideoListBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.mvp.presenter.EndlessUserPresenter
import com.galmetra.biz.endless.ui.adapter.EndlessUserVideoItemAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.glide.ImageLoaderUtils

/**
 * A user's short videos (the feed's "mine" button, a user found by search): their own videos
 * (type 1) or the videos they liked (type 2), page by page. A video opens the feed on it.
 */
class EndlessUserActivity : BaseMvpActivity<EndlessUserPresenter>(), EndlessUserContract.View {

    companion object {
        const val TYPE_MINE = 1
        const val TYPE_AGREE = 2
    }

    /**
     * A missing userId becomes an empty string, which is still sent to the presenter.
     */
    private val userId: String by lazy { intent.getStringExtra("userId") ?: "" }
    private val videos = arrayListOf<VideoInfoBean>()
    private val adapter by lazy { EndlessUserVideoItemAdapter(videos) }
    /**
     * The tab and page of the latest request; getUserVideoListResult compares against them.
     */
    private var type = TYPE_MINE
    private var pageNo = 1

    override fun layoutId(): Int = R.layout.biz_endless_user_activity

    override fun createPresenter() = EndlessUserPresenter()

    override fun initView() {
        findViewById<TextView>(R.id.tvEndlessUserClose).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvEndlessUserName).text = intent.getStringExtra("userName")
        ImageLoaderUtils.loadImageCircle(this, findViewById<ImageView>(R.id.ivEndlessUserAvatar),
                intent.getStringExtra("userAvatar"), R.drawable.ic_avatar_default)
        findViewById<RecyclerView>(R.id.rvEndlessUserVideo).apply {
            layoutManager = GridLayoutManager(this@EndlessUserActivity, 3)
            adapter = this@EndlessUserActivity.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            CC.obtainBuilder("biz_endless").setActionName("endless_intent_endless_video")
                    .setContext(this).setParamWithNoKey(videos[position].videoId).build().call()
        }
        findViewById<TextView>(R.id.tvEndlessUserMine).setOnClickListener { load(TYPE_MINE, 1) }
        findViewById<TextView>(R.id.tvEndlessUserAgree).setOnClickListener { load(TYPE_AGREE, 1) }
        // The next page follows from the count already shown, by integer division: 24 videos give
        // page 24 / 12 + 1 = 3.
        findViewById<TextView>(R.id.tvEndlessUserMore).setOnClickListener { load(type, videos.size / 12 + 1) }
    }

    override fun startLoad() {
        load(TYPE_MINE, 1)
    }

    private fun load(type: Int, pageNo: Int) {
        // Switching tabs clears the grid at once, so the old tab's videos never show under the new
        // selection.
        if (type != this.type) {
            videos.clear()
            adapter.notifyDataSetChanged()
        }
        this.type = type
        this.pageNo = pageNo
        findViewById<TextView>(R.id.tvEndlessUserMine).isSelected = type == TYPE_MINE
        findViewById<TextView>(R.id.tvEndlessUserAgree).isSelected = type == TYPE_AGREE
        mPresenter.getUserVideoList(PageBean(pageNo, 12), type, userId)
    }

    override fun getUserVideoListResult(type: Int, userVideoListBean: UserVideoListBean) {
        // An answer for a tab no longer selected is dropped, e.g. a mine page arriving after the
        // user tapped liked.
        if (type != this.type) return
        // pageNo is the page last requested, so page 1 replaces the list and any later page
        // appends.
        if (pageNo == 1) videos.clear()
        videos.addAll(userVideoListBean.rows ?: mutableListOf())
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.tvEndlessUserVideoCount).text = getString(R.string.biz_endless_user_video_count, userVideoListBean.total)
        // e.g. 12 shown of 30 keeps more visible; at 30 of 30 it hides.
        findViewById<TextView>(R.id.tvEndlessUserMore).visibility = if (videos.size < userVideoListBean.total) View.VISIBLE else View.GONE
    }
}
