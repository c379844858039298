/*
 * Binds each ColleagueComment to one row of a personal review feed list, filling a user-content
 * line, name, date, avatar and a preview area. Each convert call first hides every optional
 * widget, then decides the user-content text from the comment type, lets the review status
 * override it, and fills name and date from whichever of two blocks runs last. The preview is
 * picked from the shared resource type when one is attached, and otherwise from the publish type
 * and whether the item is a review record. paintUserContent is the shared helper for like and
 * reward rows.
 */
package com.galmetra.biz.community.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.lib.base.setCompoundDrawableLeft
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 *  描述：个人审核Feed的适配器
 */
class SelfFeedAdapter(data: MutableList<ColleagueComment>) :
    BaseQuickAdapter<ColleagueComment, BaseViewHolder>(R.layout.biz_community_itemview, data) {

    override fun convert(helper: BaseViewHolder, item: ColleagueComment) {
        // Rows are recycled, so the image, text, play and bottom views are all set to GONE here;
        // every later branch only switches views on, and a view left GONE stays hidden for this
        // item.
        val contentPic = helper.itemView.findViewById<ImageView>(R.id.ivContentPic)
        contentPic.visibility = View.GONE

        val tvContent = helper.itemView.findViewById<AppCompatTextView>(R.id.tvMessageContent)
        tvContent.visibility = View.GONE

        val playPic = helper.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButton)
        playPic.visibility = View.GONE

        val bottomPic = helper.itemView.findViewById<AppCompatImageView>(R.id.ivBottomIcon)
        bottomPic.visibility = View.GONE

        // tvUserContent is not reset up front, so each branch below sets its own text, line limit
        // and left icon.
        val tvUserContent = helper.itemView.findViewById<AppCompatTextView>(R.id.tvUserContent)

        when (item.commentType) {
            "COMMENT" -> {
                // 评论
                tvUserContent.maxLines = 3
                // Index 0 is the left drawable; passing null there removes a like or reward icon
                // that paintUserContent may have left on a recycled row, while keeping the top,
                // right and bottom drawables.
                val drawables = tvUserContent.compoundDrawables
                tvUserContent.setCompoundDrawables(null, drawables[1], drawables[2], drawables[3])
                tvUserContent.text = item.content
            }
            "AGREE" -> {
                //赞
                tvUserContent.paintUserContent(R.drawable.dis_work_circle_like_normal)
            }
            "REWARD" -> {
                //赏
                tvUserContent.paintUserContent(R.drawable.small_packet)
            }
            else -> {

            }
        }

        // This runs after the comment-type step, so for status 2 or 3 the review message replaces
        // any comment text; maxLines 99 lifts the limit of 3 that the comment branch may have set.
        when (item.statusType) {
            2   -> {
                tvUserContent.maxLines = 99
                tvUserContent.text = context.getString(R.string.biz_community_verify_pass)
            }

            3   -> {
                tvUserContent.maxLines = 99
                // The start of the message is the failed label, the separator and a reason chosen
                // by violationType; an unlisted violationType starts with an empty string, so only
                // the detail part can appear.
                val builder: StringBuffer = StringBuffer(
                    when (item.violationType) {
                        1    -> ResUtils.getString(R.string.biz_community_verify_failed) + "。 " + ResUtils.getString(
                            R.string.biz_community_content_is_not_compliant
                        )
                        2    -> ResUtils.getString(R.string.biz_community_verify_failed) + "。 " + ResUtils.getString(
                            R.string.biz_community_text_is_not_compliant
                        )
                        3    -> ResUtils.getString(R.string.biz_community_verify_failed) + "。 " + ResUtils.getString(
                            R.string.biz_community_image_is_not_compliant
                        )
                        4    -> ResUtils.getString(R.string.biz_community_verify_failed) + "。 " + ResUtils.getString(
                            R.string.biz_community_content_sensitive
                        )
                        else -> {
                            ""
                        }
                    }
                )
                // A null or empty violationContent adds nothing; otherwise, with violationType 3
                // and detail "x", the text becomes the failed label, the separator, the image
                // reason and " (x )".
                if (!item.violationContent.isNullOrEmpty()) {
                    builder.append(" (" + item.violationContent + " )")
                }
                tvUserContent.text = builder
            }
            else -> {
            }
        }
        //用户昵称-----日期
        item.nickName?.let {
            // With a nickname, the row shows it with the preformatted dateString.
            val tvUserName = helper.itemView.findViewById<AppCompatTextView>(R.id.tvUserName)
            tvUserName.text = item.nickName
            val tvDateTime = helper.itemView.findViewById<AppCompatTextView>(R.id.tvDateTime)
            tvDateTime.text = item.dateString
        }


        //审核----用户昵称----日期
        item.statusType?.let {
            // A non-null statusType runs after the nickname block and overwrites the same two
            // views, so review rows show userName and lastModifyTime formatted as month-day
            // hour:minute.
            val tvUserName = helper.itemView.findViewById<AppCompatTextView>(R.id.tvUserName)
            tvUserName.text = item.userName
            val tvDateTime =
                helper.itemView.findViewById<AppCompatTextView>(R.id.tvDateTime)
            tvDateTime.text =
                DateUtils.transferLongToDate("MM-dd HH:mm", item.lastModifyTime)
        }

        //用户头像
        val userImage = helper.itemView.findViewById<AppCompatImageView>(R.id.ivUserImage)
        // The avatar is loaded as a circle, with ic_avatar_default passed as the placeholder.
        ImageLoaderUtils.loadImageCircle(
            context,
            userImage,
            item.faceUrl,
            R.drawable.ic_avatar_default
        )
        //-------------------------------------------------图片-------------------------------------------------------
        item.imColleagueShare?.let {
            // An attached shared resource decides the preview; when imColleagueShare is null, the
            // run block below chooses by publish type instead.
            when (it.resourceType) {
                "KM" -> {
                    contentPic.visibility = View.VISIBLE
                    contentPic.setImageResource(R.mipmap.biz_community_ic_data_logo)
                }
                "QA" -> {
                    contentPic.visibility = View.VISIBLE
                    contentPic.setImageResource(R.mipmap.biz_community_ic_qa_logo)
                }
                "QTK_ALBUM", "QTK_TRACK", "STUDY_BILL" -> {
                    // This branch shows contentPic with the shared resource image.
                    contentPic.visibility = View.VISIBLE
                    ImageLoaderUtils.loadImage(context, contentPic, it.imageUrl)
                }
                "SVM_VIDEO_COURSE", "MICRO_VIDEO" -> {
                    // Both video types show a fixed preview drawable with the play overlay,
                    // without loading any image URL.
                    contentPic.visibility = View.VISIBLE
                    playPic.visibility = View.VISIBLE
                    contentPic.setImageResource(R.drawable.ic_endless_circle_preview)
                }
                "live_mobile" -> {
                    contentPic.visibility = View.VISIBLE
                    playPic.visibility = View.VISIBLE
                    // Live items load imageUrl, pass the live logo as the default image, and add
                    // the play overlay.
                    ImageLoaderUtils.loadImage(
                        context,
                        contentPic,
                        it.imageUrl,
                        R.mipmap.biz_community_ic_live_logo
                    )
                }
                "els" -> {
                    contentPic.visibility = View.VISIBLE
                    contentPic.setImageResource(R.mipmap.biz_community_ic_course_logo)
                }
                else -> {
                    // Unknown resource types load imageUrl with the link logo as the fallback.
                    contentPic.visibility = View.VISIBLE
                    ImageLoaderUtils.loadImage(
                        context,
                        contentPic,
                        it.imageUrl,
                        R.mipmap.biz_community_ic_url_logo
                    )
                }
            }
        } ?: run {
            // With no shared resource, the publish type chooses the preview; micro videos get the
            // play overlay and audio courses get the bottom icon.
            when (item.colleagueMessagePublishType) {
                "MICRO_VIDEO" -> {
                    contentPic.visibility = View.VISIBLE
                    playPic.visibility = View.VISIBLE
                    // pictures?.firstOrNull() yields null for a null or empty list.
                    ImageLoaderUtils.loadImage(context, contentPic, item.pictures?.firstOrNull())
                }
                "AUDIO_COURSE" -> {
                    contentPic.visibility = View.VISIBLE
                    bottomPic.visibility = View.VISIBLE
                    ImageLoaderUtils.loadImage(context, contentPic, item.pictures?.firstOrNull())
                }
                else -> {
                    // A null statusId marks a plain message, which uses messagePic and
                    // messageContent; review records use the pictures list instead, and both show
                    // text only when there is no picture.
                    if (item.statusId == null) {
                        if (item.messagePic == null) {
                            tvContent.visibility = View.VISIBLE
                            tvContent.text = item.messageContent
                        } else {
                            contentPic.visibility = View.VISIBLE
                            ImageLoaderUtils.loadImage(context, contentPic, item.messagePic)
                        }
                    } else {
                        // An empty but non-null pictures list still takes the image branch, so
                        // contentPic is shown and loadImage receives null.
                        if (item.pictures == null) {
                            //审核文字
                            tvContent.visibility = View.VISIBLE
                            tvContent.text = item.messageContent
                        } else {
                            //审核图片
                            contentPic.visibility = View.VISIBLE
                            ImageLoaderUtils.loadImage(context, contentPic, item.pictures?.firstOrNull())
                        }
                    }
                }
            }
        }
    }

    // 清空文字并在左侧显示图标
    private fun AppCompatTextView.paintUserContent(drawableID: Int) {
        // Like and reward rows carry no text, so clearing it leaves only the icon; the COMMENT
        // branch removes this left icon again when the row is reused.
        text = null
        setCompoundDrawableLeft(ResUtils.getDrawable(drawableID))
    }


}
