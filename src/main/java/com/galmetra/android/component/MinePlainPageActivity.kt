/*
 * Shows a title and an optional link taken from the intent extras, with a back button that
 * finishes the screen. The companion's intent builder sets the same two extras that initView
 * reads.
 */
package com.galmetra.android.component

import android.content.Context
import android.content.Intent
import android.view.View
import com.galmetra.biz.mine.R
import com.galmetra.lib.base.base.BaseActivity
import kotlinx.android.synthetic.main.mine_plain_page_activity.*

/**
 * The plainest screen that opens for the Mine entries whose pages are not in this build (coins,
 * offline downloads, language): the entry's title, the link it was given if any, and
 * a back button.
 */
class MinePlainPageActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.mine_plain_page_activity

    override fun initView() {
        ivMinePlainPageBack.setOnClickListener { finish() }
        tvMinePlainPageTitle.text = intent.getStringExtra(EXTRA_TITLE)
        val link = intent.getStringExtra(EXTRA_LINK)
        tvMinePlainPageLink.text = link
        // A null or empty link hides the line, so openPlain entries without a link show only the
        // title.
        tvMinePlainPageLink.visibility = if (link.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        const val EXTRA_TITLE = "mine_plain_page_title"
        const val EXTRA_LINK = "mine_plain_page_link"

        /**
         * A null link is stored as a null extra, which getStringExtra returns as null.
         */
        fun intent(context: Context, title: String, link: String? = null): Intent =
            Intent(context, MinePlainPageActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_LINK, link)
    }
}
