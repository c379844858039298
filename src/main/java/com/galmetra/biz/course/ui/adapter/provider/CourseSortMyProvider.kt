/*
 * Binds each tag in the user's own category list and drives the editing gestures on it. The tag
 * text turns red when its categoryId equals the adapter's selectedId. In edit mode, tags that are
 * not recommend show a delete icon, shake through the adapter's animators, and move to the other
 * list on tap. A drag starts through the adapter's mItemTouchHelper on a long press, or when a
 * finger held longer than SPACE_TIME moves. Recommend tags get none of these, but a long press
 * still drags them. An attach listener kept in itemView.tag reapplies the shake state whenever the
 * name view attaches, and it is swapped on every rebind.
 */
package com.galmetra.biz.course.ui.adapter.provider

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.biz.course.ui.adapter.CourseIndexSortRcAdapter
import com.galmetra.lib.base.utils.ResUtils

class CourseSortMyProvider : BaseItemProvider<CourseSortBean>() {

    companion object {
        /**
         * Milliseconds from ACTION_DOWN before an ACTION_MOVE starts a drag; for example, down at
         * 1000 and move at 1150 gives 150 > 100, which drags, while a move at 1080 does not.
         */
        private const val SPACE_TIME = 100L
    }

    private val mAdapter by lazy {
        adapter as CourseIndexSortRcAdapter
    }

    override val itemViewType: Int = 2
    override val layoutId: Int = R.layout.biz_course_sort_mine_tag_item
    /**
     * Held on the provider, not per row, so every row this provider binds writes the same field; 0
     * means no press is in progress.
     */
    private var startTime: Long = 0

    override fun convert(helper: BaseViewHolder, item: CourseSortBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tvCourseSortMineTagName).text = item.categoryName
        if (mAdapter.selectedId == item.categoryId) {
            itemView.findViewById<TextView>(R.id.tvCourseSortMineTagName)
                .setTextColor(ResUtils.getColor(R.color.red))
        } else {
            itemView.findViewById<TextView>(R.id.tvCourseSortMineTagName)
                .setTextColor(ResUtils.getColor(R.color.gray_3))
        }

        // INVISIBLE rather than GONE keeps the icon's space, so tag sizes do not shift when the
        // mode changes.
        itemView.findViewById<ImageView>(R.id.ivCourseSortMineTagDel)
            .visibility =
            if (mAdapter.isEditMode && !item.recommend)
                View.VISIBLE
            else
                View.INVISIBLE

        //取消的抖动
        if (itemView.tag != null) {
            // A recycled view still carries the listener from its previous item, and removing it
            // stops that item's recommend flag from steering the shake.
            itemView.findViewById<TextView>(R.id.tvCourseSortMineTagName)
                .removeOnAttachStateChangeListener(itemView.tag as View.OnAttachStateChangeListener)
        }

        val mAttachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (item.recommend)
                    return
                // Checked at attach time, so rows scrolled back into view pick up the current mode
                // rather than the mode at bind time.
                if (mAdapter.isEditMode)
                    mAdapter.startShakeAnimator(itemView.findViewById(R.id.tvCourseSortMineTagName))
                else
                    mAdapter.endShakeAnimator(itemView.findViewById(R.id.tvCourseSortMineTagName))
            }

            override fun onViewDetachedFromWindow(v: View) {}
        }

        itemView.findViewById<TextView>(R.id.tvCourseSortMineTagName)
            .addOnAttachStateChangeListener(mAttachListener)

        // Stored so the next bind of this view can find and remove it.
        itemView.tag = mAttachListener

        itemView.findViewById<TextView>(R.id.tvCourseSortMineTagName)
            .setOnClickListener {
                // In edit mode a tap on a recommend tag does nothing.
                if (!mAdapter.isEditMode) {
                    mAdapter.setOnItemClick(it, helper!!.adapterPosition)
                } else if (mAdapter.isEditMode && !item.recommend) {
                    mAdapter.moveMyToOther(helper, item)
                }

            }

        itemView.findViewById<TextView>(R.id.tvCourseSortMineTagName)
            .setOnLongClickListener {
                if (!mAdapter.isEditMode) {
                    mAdapter.startEditMode()
                }
                // Runs in either mode, because the branch above first enters edit mode, and it
                // also applies to recommend tags.
                mAdapter.mItemTouchHelper.startDrag(helper!!)
                return@setOnLongClickListener true
            }

        itemView.findViewById<TextView>(R.id.tvCourseSortMineTagName)
            .setOnTouchListener { _, event ->
                if (mAdapter.isEditMode && !item.recommend) {  //编辑模式下
                    when(event.action){
                        MotionEvent.ACTION_DOWN -> {
                            startTime = System.currentTimeMillis()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            if (System.currentTimeMillis() - startTime > SPACE_TIME) {
                                mAdapter.mItemTouchHelper.startDrag(helper!!)
                            }
                        }
                        MotionEvent.ACTION_UP,
                        MotionEvent.ACTION_CANCEL ->{
                            startTime = 0
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners above still fire.
                return@setOnTouchListener false
            }
    }

}
