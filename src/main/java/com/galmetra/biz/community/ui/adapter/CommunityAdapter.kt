/*
 * Binds community feed posts to list rows: avatar, name, expandable text with clickable topics,
 * time, delete and reward controls, either a shared-content card or an image grid, a reward line,
 * a like line and a nested comment list. Each call to convert resets the visibility of every
 * optional view because row views are recycled. The two nested adapters draw the image grid and
 * the comments. Topic, image and comment clicks reach the single OnCommunityClickListener, while
 * the ids registered in init go through the base adapter's child-click mechanism.
 */
package com.galmetra.biz.community.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.parfoismeng.expandabletextviewlib.weiget.ExpandableTextView
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.utils.TopicUtils
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.FunctionName
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider
import kotlinx.android.synthetic.main.biz_community_comment_item_text_layout.view.*
import kotlinx.android.synthetic.main.biz_community_images_item_pic_layout.view.*
import kotlinx.android.synthetic.main.biz_community_list_item_layout.view.*

class CommunityAdapter(data: MutableList<WorkmateCircleItem>) : BaseQuickAdapter<WorkmateCircleItem, BaseViewHolder>(R.layout.biz_community_list_item_layout, data) {

    // These ids are reported through the base adapter's child-click listener, which the owner sets
    // separately; they do not pass through OnCommunityClickListener.
    init {
        // 点击事件监听
        addChildClickViewIds(
            R.id.ivCommunityListItemUserAvatar,
            R.id.tvCommunityListItemUserName,
            R.id.llCommunityListItemContentShare,
            R.id.tvCommunityListItemDelete,
            R.id.ivCommunityListItemMicroAudio,
            R.id.ivCommunityListItemReward,
            R.id.ivCommunityListItemLike,
            R.id.ivCommunityListItemComment,
            R.id.tvCommunityListItemRewardDesc
        )
    }

    // Stays null until setOnContentClickListener is called; every use goes through a safe call, so
    // topic, image and comment clicks before then are silently dropped.
    private var listener: OnCommunityClickListener? = null

    override fun convert(helper: BaseViewHolder, item: WorkmateCircleItem) {
        with(helper.itemView) {
            // 加载用户头像 和 昵称
            ImageLoaderUtils.loadImageCircle(context, ivCommunityListItemUserAvatar, item.faceUrl, R.drawable.ic_avatar_default)
            tvCommunityListItemUserName.text = item.nickName

            // 显示 内容文字
            if (StringUtils.isEmpty(item.content)) {
                // Hidden when the content is empty so a recycled row does not keep the previous
                // post's text.
                etvCommunityListItemContentText.visibility = View.GONE
            } else {
                etvCommunityListItemContentText.visibility = View.VISIBLE
                etvCommunityListItemContentText.setContentText(
                    TopicUtils.formatTopicTextWithListener(
                        item.content,
                        ResUtils.getColor(R.color.blue_link_dark),
                        ResUtils.getColor(R.color.gray_3),
                        object : TopicUtils.ClickSpanListener {
                            // Maps the clicked span text back to a topic id. With colleagueTopics
                            // [{title "A", id "1"}, {title "B", id "2"}], a click on "B" yields
                            // "2", and the first title match wins. Only when that list is empty
                            // does the single item.topicId apply, and only if hasTopic() holds. If
                            // nothing matches, no callback fires.
                            override fun onClick(cs: CharSequence) {
                                var topicId: String? = null
                                if (ObjectUtils.isNotEmpty(item.colleagueTopics)) {
                                    for (topic in item.colleagueTopics) {
                                        if (cs.toString() == topic.title) {
                                            topicId = topic.topicId
                                            break
                                        }
                                    }
                                } else if (item.hasTopic()) {
                                    topicId = item.topicId
                                }
                                if (topicId != null) listener?.onContentTopicClick(topicId)
                            }
                        }
                    )
                )
                // Restores this post's collapse state before the listener is attached, so the
                // state survives scrolling and rebinding.
                etvCommunityListItemContentText.isCollapsed = item.isContentCollapsedLocal
                etvCommunityListItemContentText.setOnExpandStateChangeListener(object : ExpandableTextView.OnExpandStateChangeListener {
                    override fun onExpandStateChanged(isExpanded: Boolean) {
                        // The flag stores the inverse of isExpanded from the callback, because it
                        // is read back above as isCollapsed.
                        item.isContentCollapsedLocal = !isExpanded
                    }
                })
            }

            // 显示发布时间
            tvCommunityListItemTime.text = StringFormatUtils.formatRecentTimeString(item.createTime)

            // 分享标签
            tvCommunityListItemTypeTag.visibility = View.GONE

            // 用户打赏
            if (item.createBy == currentUserId) {
                // The author always gets delete and never gets the reward button.
                tvCommunityListItemDelete.visibility = View.VISIBLE
                ivCommunityListItemReward.visibility = View.GONE
            } else {
                // For other users' posts, delete appears only for the admin login, and reward
                // appears only while the coin-reward function is released.
                if (currentUserIsAdmin) tvCommunityListItemDelete.visibility = View.VISIBLE
                else tvCommunityListItemDelete.visibility = View.GONE
                if (FunctionReleaseUtils.isReleaseFunction(FunctionName.TBC_COIN_REWARD)) ivCommunityListItemReward.visibility = View.VISIBLE
                else ivCommunityListItemReward.visibility = View.GONE
            }
            // 贴在图片的音频播放小标签
            if (item.publishType == PUBLISH_TYPE_AUDIO_COURSE) ivCommunityListItemMicroAudio.visibility = View.VISIBLE
            else ivCommunityListItemMicroAudio.visibility = View.GONE

            // 显示 分享到圈子的内容
            // 图片 或 分享的内容 显示互斥（暂不支持一起展示）
            if (ObjectUtils.isNotEmpty(item.imColleagueShare)) {
                // Share card and image grid are mutually exclusive. When both are present, the
                // share wins and the pictures are not shown.
                llCommunityListItemContentShare.visibility = View.VISIBLE
                rvCommunityListItemContentImages.visibility = View.GONE

                tvCommunityListItemContentShareTitle.text = item.imColleagueShare.shareTitle
                // The description is hidden by default; only the live branch can show it again,
                // and only when it is non-empty.
                tvCommunityListItemContentShareDesc.visibility = View.GONE

                // The tag made visible here starts hidden earlier in each bind. The website
                // fallback hides it again for unknown resource types.
                tvCommunityListItemTypeTag.visibility = View.VISIBLE
                when (item.imColleagueShare.resourceType) {
                    SHARE_TYPE_LIVE -> {
                        // 分享直播
                        ivCommunityListItemContentShareLogo.setImageResource(R.mipmap.biz_community_ic_live_logo)
                        // The fixed logo is set first, and the same logo is passed as the
                        // placeholder for the remote image.
                        ImageLoaderUtils.loadImage(context, ivCommunityListItemContentShareLogo, item.imColleagueShare.imageUrl, R.mipmap.biz_community_ic_live_logo)
                        if (!item.imColleagueShare.shareDescription.isNullOrEmpty()) {
                            tvCommunityListItemContentShareDesc.visibility = View.VISIBLE
                            tvCommunityListItemContentShareDesc.text = item.imColleagueShare.shareDescription
                        }
                        tvCommunityListItemTypeTag.setText(R.string.biz_community_share_live)
                    }
                    SHARE_TYPE_DATA -> {
                        // 分享文件
                        ivCommunityListItemContentShareLogo.setImageResource(R.mipmap.biz_community_ic_data_logo)
                        // Replaces the title set above only when the shared file has no title.
                        if (item.imColleagueShare.shareTitle.isNullOrEmpty()) tvCommunityListItemContentShareTitle.setText(R.string.biz_community_share_title_data_default)
                        tvCommunityListItemTypeTag.setText(R.string.biz_community_share_data)
                    }
                    SHARE_TYPE_COURSE -> {
                        // 分享课程
                        ivCommunityListItemContentShareLogo.setImageResource(R.mipmap.biz_community_ic_course_logo)
                        tvCommunityListItemTypeTag.setText(R.string.biz_community_share_course)
                    }
                    // Both short-video resource types share one logo and one tag.
                    SHARE_TYPE_ENDLESS_COURSE, SHARE_TYPE_ENDLESS_SVIDEO -> {
                        // 分享微课\点课
                        ivCommunityListItemContentShareLogo.setImageResource(R.mipmap.biz_community_ic_endless_logo)
                        tvCommunityListItemTypeTag.setText(R.string.biz_community_share_endless)
                    }
                    SHARE_TYPE_QA -> {
                        // 分享问答
                        ivCommunityListItemContentShareLogo.setImageResource(R.mipmap.biz_community_ic_qa_logo)
                        tvCommunityListItemTypeTag.setText(R.string.biz_community_share_qa)
                    }
                    else -> {
                        // 分享网站
                        // Race
                        // STUDY_BILL
                        ivCommunityListItemContentShareLogo.setImageResource(R.mipmap.biz_community_ic_url_logo)
                        // This branch also covers Race and STUDY_BILL. The inner when gives them
                        // fixed tag text, and any other type hides the tag.
                        ImageLoaderUtils.loadImage(context, ivCommunityListItemContentShareLogo, item.imColleagueShare.imageUrl, R.mipmap.biz_community_ic_url_logo)
                        // 达人与年终账单显示固定标签，其余网站分享不显示标签
                        when (item.imColleagueShare.resourceType) {
                            SHARE_TYPE_RACE -> {
                                tvCommunityListItemTypeTag.text = SHARE_DESC_RACE
                            }
                            SHARE_TYPE_STUDY_BILL -> {
                                tvCommunityListItemTypeTag.text = SHARE_DESC_STUDY_BILL
                            }
                            else -> {
                                tvCommunityListItemTypeTag.visibility = View.GONE
                            }
                        }
                    }
                }
            } else if (ObjectUtils.isNotEmpty(item.pictures)) {
                llCommunityListItemContentShare.visibility = View.GONE
                rvCommunityListItemContentImages.visibility = View.VISIBLE
                // 显示图片
                with(rvCommunityListItemContentImages) {
                    // Column count follows the picture count: 1 picture gives 1 column, 4 gives 2
                    // columns (a 2×2 block), and any other count, such as 2, 3, 5 or 9, gives 3
                    // columns.
                    layoutManager = when (item.pictures.size) {
                        1 -> GridLayoutManager(context, 1)
                        4 -> GridLayoutManager(context, 2)
                        else -> GridLayoutManager(context, 3)
                    }
                    // 设置分割线
                    if (itemDecorationCount == 0) {
                        val dividerHeight = SizeUtils.dp2px(3f)
                        addItemDecoration(RecycleViewDivider(dividerHeight))
                    }
                    // The play badge depends on the post's publish type, not on the picture
                    // itself, so either every cell shows it or none does.
                    val adapter = ImagesAdapter(item.pictures, item.publishType == PUBLISH_TYPE_MICRO_VIDEO)
                    // The lambda's adapter parameter shadows the local one and is cast back to
                    // read the picture list. findViewById is called on the grid RecyclerView,
                    // which carries that id, so the grid itself is passed along.
                    adapter.setOnItemClickListener { adapter, _, position ->
                        listener?.onContentImagesClick(
                            item,
                            (adapter as ImagesAdapter).data.toTypedArray(),
                            position,
                            findViewById(R.id.rvCommunityListItemContentImages)
                        )
                    }
                    this.adapter = adapter
                }
            } else {
                llCommunityListItemContentShare.visibility = View.GONE
                rvCommunityListItemContentImages.visibility = View.GONE
            }

            // 显示tbc币打赏
            if (item.hasReward()) {
                tvCommunityListItemRewardDesc.visibility = View.VISIBLE
                // The format string receives the tip count and then the tip amount, in that order.
                tvCommunityListItemRewardDesc.text = ResUtils.getString(R.string.biz_community_reward_desc, item.tipCount, item.tipAmount)
            } else tvCommunityListItemRewardDesc.visibility = View.GONE

            // 显示点赞
            if (item.hasFavort()) {
                tvCommunityListItemLikeDesc.visibility = View.VISIBLE
                // Builds the icon, 5dp of space, then the names joined by "，". For likers A, B and
                // C this gives "A，B，C", with no separator after the last name.
                tvCommunityListItemLikeDesc.text = SpanUtils().apply {
                    appendImage(R.mipmap.biz_community_ic_like_desc, SpanUtils.ALIGN_CENTER)
                    appendSpace(SizeUtils.dp2px(5f))
                    item.imColleagueAgreeList?.forEachIndexed { index, name ->
                        append(name.nickName)
                        if (index < item.imColleagueAgreeList.size - 1) append("，")
                    }
                }.create()
            } else tvCommunityListItemLikeDesc.visibility = View.GONE

            // 显示评论列表
            if (ObjectUtils.isEmpty(item.imColleagueCommentList)) rvCommunityListItemComment.visibility = View.GONE
            else {
                // Like the image grid, a fresh CommentAdapter is bound on each call, so the
                // comment list always reflects the current item.
                with(rvCommunityListItemComment) {
                    layoutManager = LinearLayoutManager(context)
                    val adapter = CommentAdapter(item.imColleagueCommentList)
                    adapter.setOnItemClickListener { adapter, _, position ->
                        val commentItem = (adapter as CommentAdapter).getItem(position)
                        // The position comes from the nested comment adapter, not from this feed
                        // adapter.
                        if (null != commentItem) listener?.onCommentItemClick(commentItem)
                    }
                    this.adapter = adapter
                    visibility = View.VISIBLE
                }
            }
        }
    }

    // Replaces any previous listener; only one listener is held at a time.
    fun setOnContentClickListener(listener: OnCommunityClickListener) {
        this.listener = listener
    }

    /**
     * 缓存当前登录用户Id
     */
    private val currentUserId: String? by lazy { GlobalData.getInstance().userInfo?.userId }

    /**
     * 缓存当前登录用户是否管理员账户
     */
    private val currentUserIsAdmin: Boolean by lazy {
        // False when user info is null, because null never equals the admin login name.
        GlobalData.getInstance().userInfo?.loginName == USER_LOGIN_NAME_ADMIN
    }


    // The SHARE_TYPE values are matched against the share's resourceType, and the PUBLISH_TYPE
    // values against the post's publishType. The string "MICRO_VIDEO" appears in both sets but is
    // compared against different fields.
    companion object {
        private const val SHARE_TYPE_LIVE = "live_mobile"
        private const val SHARE_TYPE_COURSE = "els"
        private const val SHARE_TYPE_DATA = "KM"
        private const val SHARE_TYPE_QA = "QA"
        private const val SHARE_TYPE_ENDLESS_COURSE = "SVM_VIDEO_COURSE"
        private const val SHARE_TYPE_ENDLESS_SVIDEO = "MICRO_VIDEO"
        private const val SHARE_TYPE_RACE = "Race"
        private const val SHARE_TYPE_STUDY_BILL = "STUDY_BILL"
        private const val SHARE_DESC_RACE = "我司达人"
        private const val SHARE_DESC_STUDY_BILL = "年终账单"

        /**
         * These two constants are public, unlike the share types, so other code can refer to them.
         */
        const val PUBLISH_TYPE_MICRO_VIDEO = "MICRO_VIDEO"
        const val PUBLISH_TYPE_AUDIO_COURSE = "AUDIO_COURSE"

        private const val USER_LOGIN_NAME_ADMIN = "admin"
    }

    /** 九宫格块图片显示样式 适配器 */
    class ImagesAdapter(data: MutableList<String>, val isSVideo: Boolean) : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.biz_community_images_item_pic_layout, data
    ) {
        override fun convert(helper: BaseViewHolder, item: String) {
            with(helper.itemView) {
                // A lone picture is 200dp high with wrap-content width and adjusted bounds, so it
                // keeps its aspect ratio. Several pictures become 80dp squares. Both branches set
                // all three properties because cell views are recycled.
                if (data.size == 1) {
                    // 设置图片的长宽
                    ivCommunityImagesItemPic.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    ivCommunityImagesItemPic.layoutParams.height = ResUtils.getDimension(R.dimen.mc_dp_200).toInt()
                    ivCommunityImagesItemPic.adjustViewBounds = true
                } else {
                    // 设置图片的长宽
                    ivCommunityImagesItemPic.layoutParams.width = ResUtils.getDimension(R.dimen.mc_dp_80).toInt()
                    ivCommunityImagesItemPic.layoutParams.height = ivCommunityImagesItemPic.layoutParams.width
                    ivCommunityImagesItemPic.adjustViewBounds = false
                }
                ImageLoaderUtils.loadImage(context, ivCommunityImagesItemPic, item, R.mipmap.biz_community_ic_image_default)
                ivCommunityImagesItemVideoPlayTag.visibility = if (isSVideo) View.VISIBLE else View.GONE
            }
        }
    }

    /** 评论列表样式 */
    private class CommentAdapter(data: MutableList<ColleagueComment>) : BaseQuickAdapter<ColleagueComment, BaseViewHolder>(
        R.layout.biz_community_comment_item_text_layout, data
    ) {
        /**
         * Each append starts a new span, and the setForegroundColor that follows applies to that
         * span only. A reply renders as nickName " 回复 " orgNickName "：content", with the names in
         * link blue and the rest in gray. Without orgNickName it is just nickName "：content".
         */
        override fun convert(helper: BaseViewHolder, item: ColleagueComment) {
            with(helper.itemView) {
                val commentStringBuilder = SpanUtils()
                commentStringBuilder.append(item.nickName).setForegroundColor(ResUtils.getColor(R.color.blue_link_dark))
                if (!StringUtils.isEmpty(item.orgNickName)) {
                    commentStringBuilder.append(" 回复 ").setForegroundColor(ResUtils.getColor(R.color.gray_3))
                    commentStringBuilder.append(item.orgNickName).setForegroundColor(ResUtils.getColor(R.color.blue_link_dark))
                }
                commentStringBuilder.append("：${item.content}").setForegroundColor(ResUtils.getColor(R.color.gray_3))
                tvCommunityCommentItemText.text = commentStringBuilder.create()
            }
        }
    }

    /** 点击事件回调 */
    interface OnCommunityClickListener {
        /** 内容的话题 */
        fun onContentTopicClick(topicId: String)

        /** 图片内容 */
        fun onContentImagesClick(item: WorkmateCircleItem, imgArr: Array<String>, index: Int, rv: RecyclerView)
        /**
         * Receives the comment whose row was tapped in the nested comment list.
         */
        fun onCommentItemClick(commentBean: ColleagueComment)
    }
}
