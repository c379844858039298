/*
 * Binds moderation-status entries from a community feed into three card layouts: pictures, shared
 * resource and plain text. The adapter registers one layout per view type, and on each bind
 * `convert` branches on that type. Each branch sets the status title and icon, the formatted date
 * and the message text, and for pictures delegates the image grid to `setUpForPic`. Because views
 * are recycled, `convert` hides or clears the picture slots and text fields before filling them,
 * and `setUpForPic` must run after that reset.
 */
package com.galmetra.biz.community.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.utils.TopicUtils
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * Each ColleagueComment's item type, as read by BaseMultiItemQuickAdapter, selects which of the
 * three registered layouts is inflated and which branch of `convert` fills it.
 */
class VerifyAdapter(data: MutableList<ColleagueComment>?)
    : BaseMultiItemQuickAdapter<ColleagueComment, BaseViewHolder>(data) {

    /**
     * The view-type keys 1, 2 and 3 here are the same literals matched in `convert`, so a new type
     * needs both an entry here and a branch there.
     */
    init {
        addItemType(1, R.layout.biz_community_verify_itemview_four_new)
        addItemType(2, R.layout.biz_community_verify_item_share)
        addItemType(3, R.layout.biz_community_verify_item_text)
    }

    /**
     * Called for every bind, including rebinds of recycled holders, so each branch must overwrite
     * or reset every view it may have changed for an earlier item.
     */
    override fun convert(holder: BaseViewHolder, item: ColleagueComment) {
        when (holder.itemViewType) {
            // Picture card. It handles the status, date and text here, then hands the image grid
            // to `setUpForPic`.
            1 -> {
                // 不显示播放按钮
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE

                // 1: 审核中, 3: 审核未通过
                when (item.statusType) {
                    // A statusType other than 1 or 3 matches neither branch, so the title and icon
                    // keep whatever the layout or a previous bind left there.
                    1 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleFour).text = context.getString(R.string.biz_community_verifying)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconFour).setImageResource(R.drawable.list_ic_shz)
                    }
                    3 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleFour).text = context.getString(R.string.biz_community_verify_failed)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconFour).setImageResource(R.drawable.list_ic_shbtg)
                    }
                }

                // 微视频类型要处理一下时间
                if (item.colleagueMessagePublishType == "MICRO_VIDEO") {
                    // For micro videos the date comes from the nested microVideo createTime
                    // instead of the comment's own createTime, both formatted as month-day
                    // hour:minute.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeFour).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.microVideo?.createTime)
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeFour).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime)
                }

                // All four slots are hidden first because `setUpForPic` only makes visible the
                // slots it fills. For example, after a four-picture item a recycled holder showing
                // one picture would otherwise keep three stale images.
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftBottom).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.GONE
                // Cleared so that an item with null or empty content does not show the text of the
                // item this holder displayed before.
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvBubbleImageTextFour).text = null
                if (!item.messageContent.isNullOrEmpty()) {
                    // Text containing '#' goes through TopicUtils with the link colour and the
                    // black body colour. The styled result replaces the plain string.
                    if (item.messageContent?.contains("#") == true) {
                        val builder = TopicUtils.formatTopicText(item.messageContent, ResUtils.getColor(R.color.blue_link), ResUtils.getColor(R.color.black))
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvBubbleImageTextFour).text = builder
                    } else {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvBubbleImageTextFour).text = item.messageContent
                    }
                }
                // Must come after the slot reset above, since it only switches slots on.
                setUpForPic(holder, item)
            }
            // Share card. The status handling matches the picture card but targets the share
            // layout's own view ids.
            2 -> {// 分享信息流
                when (item.statusType) {
                    1 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleShare).text = context.getString(R.string.biz_community_verifying)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconShare).setImageResource(R.drawable.list_ic_shz)
                    }
                    3 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleShare).text = context.getString(R.string.biz_community_verify_failed)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconShare).setImageResource(R.drawable.list_ic_shbtg)
                    }
                }
                // Unlike the picture card, this always uses the comment's own createTime, even for
                // shared micro videos.
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeShare).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime)
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareTitleImage).text = item.imColleagueShare?.shareTitle
                // Reset for the same recycling reason as the picture card's text; it is refilled
                // only when content is non-empty.
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareText).text = null
                if (!item.messageContent.isNullOrEmpty()) {
                    if (item.messageContent?.contains("#") == true) {
                        val builder = TopicUtils.formatTopicText(item.messageContent, ResUtils.getColor(R.color.blue_link), ResUtils.getColor(R.color.black))
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareText).text = builder
                    } else {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityShareText).text = item.messageContent
                    }
                }
                // The shared resourceType decides the thumbnail. KM, QA and els use fixed logos,
                // video types use a fixed preview drawable, and STUDY_BILL and the QTK types load
                // the share's imageUrl. A null or unmatched type falls to the link branch.
                when (item.imColleagueShare?.resourceType) {
                    "KM" -> {// 资料
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage).setImageResource(R.mipmap.biz_community_ic_data_logo)
                    }
                    "STUDY_BILL",
                    "QTK_ALBUM",
                    "QTK_TRACK" -> {// 分享贴图片处理
                        // No extra resource is passed here, unlike the live and link branches
                        // below.
                        ImageLoaderUtils.loadImage(context, holder.itemView.findViewById<ImageView>(R.id.ivVerifyActivityShareImage), item.imColleagueShare?.imageUrl)
                    }
                    "QA" -> {// 问答
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage).setImageResource(R.mipmap.biz_community_ic_qa_logo)
                    }
                    "live_mobile" -> {// 直播
                        // Loads the share image with the live logo passed as a fourth argument.
                        ImageLoaderUtils.loadImage(context, holder.itemView.findViewById<ImageView>(R.id.ivVerifyActivityShareImage), item.imColleagueShare?.imageUrl, R.mipmap.biz_community_ic_live_logo)
                    }
                    "els" -> {// 课程
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage).setImageResource(R.mipmap.biz_community_ic_course_logo)
                    }
                    "MICRO_VIDEO",
                    "SVM_VIDEO_COURSE" -> {// 视频课程 微视频
                        // Micro videos and video courses never load the remote image; they always
                        // show the same preview drawable.
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityShareImage).setImageResource(R.drawable.ic_endless_circle_preview)
                    }
                    else -> {// 链接
                        // Covers any unlisted resourceType and a null share. It loads imageUrl
                        // with the link logo as a fourth argument.
                        ImageLoaderUtils.loadImage(context, holder.itemView.findViewById<ImageView>(R.id.ivVerifyActivityShareImage), item.imColleagueShare?.imageUrl, R.mipmap.biz_community_ic_url_logo)
                    }
                }
            }
            // Text card. There is no empty check: null content assigns null text, so no separate
            // clearing step is needed before it.
            3 -> {// 文本处理

                when (item.statusType) {
                    1 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleText).text = context.getString(R.string.biz_community_verifying)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconText).setImageResource(R.drawable.list_ic_shz)
                    }
                    3 -> {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityTitleText).text = context.getString(R.string.biz_community_verify_failed)
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivVerifyActivityIconText).setImageResource(R.drawable.list_ic_shbtg)
                    }
                }
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityDateTimeText).text = DateUtils.transferLongToDate("MM-dd HH:mm", item.createTime)
                // Same '#' rule as the other cards, written to the text-only view.
                if (item.messageContent?.contains("#") == true) {
                    val builder = TopicUtils.formatTopicText(item.messageContent, ResUtils.getColor(R.color.blue_link), ResUtils.getColor(R.color.black))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityOnlyText).text = builder
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tvVerifyActivityOnlyText).text = item.messageContent

                }
            }
        }
    }

    /**
     * Lays out the picture grid by list size: one picture at left top, two across the top, three
     * as left top plus the right column, and any other size filling all four slots. For example,
     * with three pictures, indices 0, 1 and 2 go to left top, right top and right bottom, while
     * left bottom stays hidden from the reset in `convert`.
     */
    private fun setUpForPic(helper: BaseViewHolder, item: ColleagueComment) {
        when (item.pictures?.size) {
            1 -> {// 左上1大图
                // The play button appears only for a micro video with exactly one picture. Every
                // multi-picture branch hides it.
                if (item.colleagueMessagePublishType == "MICRO_VIDEO") {
                    helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.VISIBLE
                } else {
                    helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                }
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById<ImageView>(R.id.ivBubbleFourImageLeftTop), item.pictures?.get(0))
            }
            // Only the two top slots are shown; the bottom slots keep the GONE state set in
            // `convert`.
            2 -> {// 2张，上两张
                // 不显示播放按钮
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById<ImageView>(R.id.ivBubbleFourImageLeftTop), item.pictures?.get(0))
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById<ImageView>(R.id.ivBubbleFourImageRightTop), item.pictures?.get(1))
            }
            // The left-bottom slot is left hidden, so three pictures fill three of the four cells.
            3 -> {// 3张，左大右上小
                // 不显示播放按钮
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById<ImageView>(R.id.ivBubbleFourImageLeftTop), item.pictures?.get(0))
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById<ImageView>(R.id.ivBubbleFourImageRightTop), item.pictures?.get(1))
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById<ImageView>(R.id.ivBubbleFourImageRightBottom), item.pictures?.get(2))
            }
            else -> { // 一行右两张，左边两张
                // 不显示播放按钮
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButtonFour).visibility = View.GONE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightTop).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageRightBottom).visibility = View.VISIBLE
                helper.itemView.findViewById<AppCompatImageView>(R.id.ivBubbleFourImageLeftBottom).visibility = View.VISIBLE
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById<ImageView>(R.id.ivBubbleFourImageLeftTop), item.pictures?.get(0))
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById<ImageView>(R.id.ivBubbleFourImageRightTop), item.pictures?.get(1))
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById<ImageView>(R.id.ivBubbleFourImageRightBottom), item.pictures?.get(2))
                ImageLoaderUtils.loadImage(context, helper.itemView.findViewById<ImageView>(R.id.ivBubbleFourImageLeftBottom), item.pictures?.get(3))
            }
        }
    }
}
