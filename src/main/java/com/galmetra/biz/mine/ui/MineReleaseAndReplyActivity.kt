/*
 * Both entries take their label from MeUtil and their target Intent from BizMineProvideComponent
 * with the same key. The text and the page opened therefore stay matched per key.
 */
package com.galmetra.biz.mine.ui

import com.galmetra.android.component.BizMineProvideComponent
import com.galmetra.android.defaults.me.util.MeUtil
import com.galmetra.biz.mine.R
import com.galmetra.lib.base.base.BaseActivity
import kotlinx.android.synthetic.main.biz_mine_release_and_reply_activity.*

/**
 * My posts and replies: a title, a back button and the two entries, each opening its Mine function
 * page (my_publish, my_comment).
 */
class MineReleaseAndReplyActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.biz_mine_release_and_reply_activity

    override fun initView() {
        ivMineReleaseAndReplyBack.setOnClickListener { finish() }
        tvMineReleaseAndReplyPublish.text = MeUtil.getFunctionTitle("my_publish")
        // The Intent is built at tap time, with this Activity as its context.
        tvMineReleaseAndReplyPublish.setOnClickListener { startActivity(BizMineProvideComponent.functionPage(this, "my_publish")) }
        tvMineReleaseAndReplyComment.text = MeUtil.getFunctionTitle("my_comment")
        tvMineReleaseAndReplyComment.setOnClickListener { startActivity(BizMineProvideComponent.functionPage(this, "my_comment")) }
    }
}
