/*
 * Drives a two-section sortable category list: a header for the user's section, the user's items,
 * a header for the other section, then the remaining items. Row types come from position and the
 * count of items whose itemType is 2, and four providers render them. Drags arrive through
 * onItemMove, while moveMyToOther and moveOtherToMy shift an item across the section boundary. An
 * edit-mode flag also gates clicks.
 */
package com.galmetra.biz.course.ui.adapter

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.biz.course.ui.adapter.provider.CourseSortMyHeadProvider
import com.galmetra.biz.course.ui.adapter.provider.CourseSortMyProvider
import com.galmetra.biz.course.ui.adapter.provider.CourseSortOtherHeadProvider
import com.galmetra.biz.course.ui.adapter.provider.CourseSortOtherProvider
import com.galmetra.biz.course.view.OnItemMoveListener
import com.galmetra.lib.base.utils.AnimUtils

class CourseIndexSortRcAdapter(
    data: MutableList<CourseSortBean>,
    val selectedId: String?,
    val mItemTouchHelper: ItemTouchHelper
) : BaseProviderMultiAdapter<CourseSortBean>(data), OnItemMoveListener {

    companion object {
        /**
         * Header rows before the user's items (one) and before the other items (two, counting both
         * headers).
         */
        const val COUNT_PRE_MY_HEADER = 1
        const val COUNT_PRE_OTHER_HEADER = 2
    }

    var isEditMode: Boolean = false
    private val mineTagCount: Int
        get() {
            var count = 0
            data.forEach {
                if (it.itemType == 2) count++
            }
            return count
        }


    init {
        addItemProvider(CourseSortMyHeadProvider())
        addItemProvider(CourseSortMyProvider())
        addItemProvider(CourseSortOtherHeadProvider())
        addItemProvider(CourseSortOtherProvider())
    }

    override fun getItemType(data: List<CourseSortBean>, position: Int): Int {
        // Example: with three items of itemType 2, position 0 is type 1, positions 1 to 3 are type
        // 2, position 4 is type 3 and 5 onward are type 4.
        return when {
            position == 0 -> 1
            position == mineTagCount + 1 -> 3
            position > 0 && position < mineTagCount + 1 -> 2
            else -> 4
        }
    }

    //重写设置Item点击，注意，使用该方法无法设置头文件点击，需要点击事件的，自行重写
    public override fun setOnItemClick(v: View, position: Int) {
        //非编辑模式下仅我的栏目可点击
        if (data[position].itemType == 2 && isEditMode.not()) super.setOnItemClick(v, position)
    }

    /**
     * Removes first, then inserts at toPosition, so toPosition is an index in the list after
     * removal.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        val item = data[fromPosition]
        data.removeAt(fromPosition)
        data.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    //开启编辑模式回调
    fun startEditMode() {
        isEditMode = true
        notifyDataSetChanged()
    }

    //取消编辑模式回调
    fun cancelEditMode() {
        isEditMode = false
        notifyDataSetChanged()
    }

    //View的抖动动画
    fun startShakeAnimator(view: View) {
        AnimUtils.viewAnimShake(view)
    }

    //清除View的抖动动画
    fun endShakeAnimator(view: View) {
        view.clearAnimation()
    }

    //从我的栏目移到其他栏目
    fun moveMyToOther(holder: BaseViewHolder, bean: CourseSortBean) {
        val position = holder.adapterPosition
        // The count is taken before removal. With three of mine, the other header sits at 4;
        // removing one shifts it to 3, and target 3 - 1 + 2 = 4 lands just under it.
        val mineCount = mineTagCount
        data.removeAt(position)
        //其他栏目头部一项
        val target = mineCount - COUNT_PRE_MY_HEADER + COUNT_PRE_OTHER_HEADER
        data.add(target, bean)
        bean.type = 4
        notifyItemMoved(position, target)
    }

    //从其他栏目移到我的栏目
    fun moveOtherToMy(holder: BaseViewHolder, bean: CourseSortBean) {
        val position = holder.adapterPosition
        data.removeAt(position)
        //我的栏目尾部一项
        val target = mineTagCount + COUNT_PRE_MY_HEADER
        data.add(target, bean)
        bean.type = 2
        notifyItemMoved(position, target)
    }
}
