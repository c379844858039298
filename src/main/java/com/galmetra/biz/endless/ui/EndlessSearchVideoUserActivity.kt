/*
 * Keeps two separate result lists, each with its own PageBean and adapter, and one keyword shared
 * by both. Submit stores the trimmed keyword and asks the presenter for page 1 of both lists. Each
 * more button asks for the next page of its own list with the stored keyword. Results come back
 * per list with the type that was sent, and the handler clears or appends and moves that list's
 * page number.
 */
package com.galmetra.biz.endless.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessSearchVideoUserContract
import com.galmetra.biz.endless.mvp.model.bean.UserBean
import com.galmetra.biz.endless.mvp.model.bean.UserListBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.mvp.model.bean.VideoListBean
import com.galmetra.biz.endless.mvp.presenter.EndlessSearchVideoUserPresenter
import com.galmetra.biz.endless.ui.adapter.EndlessSearchUserAdapter
import com.galmetra.biz.endless.ui.adapter.EndlessUserVideoItemAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean

/**
 * Search of short videos and users by keyword (the feed's search button). A new search (type 1)
 * replaces both lists; "more" asks for the next page of one list (type 2). A user opens their
 * videos, a video opens the feed on it.
 */
class EndlessSearchVideoUserActivity : BaseMvpActivity<EndlessSearchVideoUserPresenter>(),
        EndlessSearchVideoUserContract.View {

    companion object {
        /**
         * Sent to the presenter and echoed back in results: a new search clears the list, a more
         * result appends.
         */
        private const val TYPE_NEW_SEARCH = 1
        private const val TYPE_MORE = 2
    }

    private val videos = arrayListOf<VideoInfoBean>()
    private val users = arrayListOf<UserBean>()
    private val videoAdapter by lazy { EndlessUserVideoItemAdapter(videos) }
    private val userAdapter by lazy { EndlessSearchUserAdapter(users) }
    private val videoPage = PageBean(1, 10)
    private val userPage = PageBean(1, 10)
    /**
     * Set only on submit, so the more buttons keep using the last submitted keyword even after the
     * text field is edited.
     */
    private var keyword = ""

    override fun layoutId(): Int = R.layout.biz_endless_search_activity

    override fun createPresenter() = EndlessSearchVideoUserPresenter()

    override fun initView() {
        findViewById<TextView>(R.id.tvEndlessSearchClose).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rvEndlessSearchUser).apply {
            layoutManager = LinearLayoutManager(this@EndlessSearchVideoUserActivity)
            adapter = userAdapter
        }
        findViewById<RecyclerView>(R.id.rvEndlessSearchVideo).apply {
            layoutManager = GridLayoutManager(this@EndlessSearchVideoUserActivity, 3)
            adapter = videoAdapter
        }
        userAdapter.setOnItemClickListener { _, _, position ->
            val user = users[position]
            // Opens the user's video screen with the search row's id, name and avatar, under the
            // extra names EndlessUserActivity reads.
            startActivity(Intent(this, EndlessUserActivity::class.java).apply {
                putExtra("userId", user.userId)
                putExtra("userName", user.userName)
                putExtra("userAvatar", user.faceUrl)
            })
        }
        // Opens the feed on the tapped video through the component call, passing only its videoId.
        videoAdapter.setOnItemClickListener { _, _, position ->
            CC.obtainBuilder("biz_endless").setActionName("endless_intent_endless_video")
                    .setContext(this).setParamWithNoKey(videos[position].videoId).build().call()
        }
        findViewById<TextView>(R.id.tvEndlessSearchSubmit).setOnClickListener {
            keyword = findViewById<EditText>(R.id.etEndlessSearchKeyword).text.toString().trim()
            // Pages reset at once, so a more click made before the results arrive asks for page 2.
            videoPage.pageNo = 1
            userPage.pageNo = 1
            mPresenter.getUserVideoList(PageBean(1, videoPage.pageSize), PageBean(1, userPage.pageSize), keyword, TYPE_NEW_SEARCH)
        }
        findViewById<TextView>(R.id.tvEndlessSearchVideoMore).setOnClickListener {
            // Asks for the page after the last one loaded; the stored page moves only when the
            // result arrives, e.g. from 2 to 3.
            mPresenter.getVideoList(PageBean(videoPage.pageNo + 1, videoPage.pageSize), keyword, TYPE_MORE)
        }
        findViewById<TextView>(R.id.tvEndlessSearchUserMore).setOnClickListener {
            mPresenter.getUserList(PageBean(userPage.pageNo + 1, userPage.pageSize), keyword, TYPE_MORE)
        }
    }

    override fun getVideoListResult(videoListBean: VideoListBean?, type: Int) {
        if (type == TYPE_NEW_SEARCH) {
            videos.clear()
            videoPage.pageNo = 1
        } else {
            // A more result moves the page by one, so page 1 becomes 2 after the first more.
            videoPage.pageNo++
        }
        videos.addAll(videoListBean?.rows ?: mutableListOf())
        videoAdapter.notifyDataSetChanged()
        // A null bean counts as 0 matches, which also hides the more button.
        val total = videoListBean?.total ?: 0
        findViewById<TextView>(R.id.tvEndlessSearchVideoCount).text = getString(R.string.biz_endless_search_video_count, total)
        // e.g. 10 videos loaded of 23 keeps more visible; at 23 of 23 it hides.
        findViewById<TextView>(R.id.tvEndlessSearchVideoMore).visibility = if (videos.size < total) View.VISIBLE else View.GONE
    }

    /**
     * Same flow as the video list, except the bean here is non-null and only its rows may be null.
     */
    override fun getUserListResult(userListBean: UserListBean, type: Int) {
        if (type == TYPE_NEW_SEARCH) {
            users.clear()
            userPage.pageNo = 1
        } else {
            userPage.pageNo++
        }
        users.addAll(userListBean.rows ?: mutableListOf())
        userAdapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.tvEndlessSearchUserCount).text = getString(R.string.biz_endless_search_user_count, userListBean.total)
        findViewById<TextView>(R.id.tvEndlessSearchUserMore).visibility = if (users.size < userListBean.total) View.VISIBLE else View.GONE
    }
}
