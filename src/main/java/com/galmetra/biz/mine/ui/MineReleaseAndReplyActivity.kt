package com.galmetra.biz.mine.ui

import com.galmetra.biz.mine.R
import com.galmetra.lib.base.base.BaseActivity
import kotlinx.android.synthetic.main.biz_mine_release_and_reply_activity.*

/**
 * My posts and replies: the plainest screen that opens, a title and a back button; the lists are
 * not in this build.
 */
class MineReleaseAndReplyActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.biz_mine_release_and_reply_activity

    override fun initView() {
        ivMineReleaseAndReplyBack.setOnClickListener { finish() }
    }
}
