/*
 * Shows a bottom-sliding popup of headline channels laid out with FlowLayoutManager. The content
 * view and the click handlers are set up once in init. Each showPopupWindow call replaces the list
 * and the callback, and tapping a channel dismisses the popup and hands that channel's position to
 * the callback.
 */
package com.galmetra.biz.task.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.bean.HeadlineChannel
import com.galmetra.biz.task.utils.FlowLayoutManager
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class TaskHeadlineClassifyPopup(context: Context) : BasePopupWindow(context) {

    /**
     * Replaced wholesale on each showPopupWindow call.
     */
    private val listData: ArrayList<HeadlineChannel> by lazy { ArrayList<HeadlineChannel>() }
    private val listAdapter: ClassifyAdapter by lazy { ClassifyAdapter(this.listData) }

    /**
     * Set on each show; the Int it receives is an index into the list passed in that same call.
     */
    private var onClickMethod: ((Int) -> Unit)? = null

    init {
        setContentView(onCreateContentView())
        this.popupGravity = Gravity.BOTTOM
        // Taps outside do nothing, so the popup closes only through the close icon or by picking a
        // channel.
        this.isOutSideDismiss = false
        this.contentView.apply {
            this.findViewById<ImageView>(R.id.ivTaskHeadlineClassifyClose).setOnClickListener {
                this@TaskHeadlineClassifyPopup.dismiss()
            }
            this.findViewById<RecyclerView>(R.id.rcTaskHeadlineClassify).apply {
                this.layoutManager = FlowLayoutManager()
            }.adapter = this@TaskHeadlineClassifyPopup.listAdapter.apply {
                this.setOnItemClickListener { adapter, view, position ->
                    this@TaskHeadlineClassifyPopup.dismiss()
                    this@TaskHeadlineClassifyPopup.onClickMethod?.invoke(position)
                }
            }
        }
    }

    fun showPopupWindow(data: List<HeadlineChannel>, onClick: (Int) -> Unit) {
        // The popup is shown first, and the data filled in after it; notifyDataSetChanged then
        // updates the visible list.
        super.showPopupWindow()

        this.listData.clear()
        this.listData.addAll(data)
        this.listAdapter.notifyDataSetChanged()
        this.onClickMethod = onClick
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.FROM_BOTTOM)
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.TO_BOTTOM)
            .toDismiss()
    }

    /**
     * Called from init, so the layout is inflated once per popup instance.
     */
    fun onCreateContentView(): View {
        return createPopupById(R.layout.biz_task_headline_classify_popup_layout)
    }

    private class ClassifyAdapter(data: MutableList<HeadlineChannel>) :
        BaseQuickAdapter<HeadlineChannel, BaseViewHolder>(R.layout.biz_task_headline_classify_popup_item_layout, data) {

        /**
         * Each item displays only the channel name.
         */
        override fun convert(holder: BaseViewHolder, item: HeadlineChannel) {
            holder.itemView.findViewById<TextView>(R.id.tvTaskHeadlineClassifyItemName)
                .text = item.channelName
        }
    }
}
