/*
 * Renders a list of task modules, each a card with a colored gradient line, an icon-and-title
 * header and a nested RecyclerView of that module's entries, all chosen by the module's type
 * string. TaskModuleAdapter binds each TaskModuleBean, builds a fresh nested adapter on every bind
 * and passes entry taps to a single listener as a type string plus the tapped entry. The nested
 * TaskItemTextAdapter and TaskItemImageTextAdapter cast each entry to the bean class that matches
 * the type they were built with. They then fill names, spanned descriptions, state labels and
 * colors from times, progress and status codes. Refreshes go through
 * notifyDataSetChangedWithNewDiffData, which diffs the current list against the new one before the
 * data is swapped.
 */
package com.galmetra.biz.task.ui.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.bean.MixH5ProjectBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskStudyMapBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean
import com.galmetra.biz.task.mvp.model.bean.StudyPlansBean
import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean
import com.galmetra.lib.base.setCompoundDrawableLeft
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider
import kotlinx.android.synthetic.main.biz_task_task_item_image_text_layout.view.*
import kotlinx.android.synthetic.main.biz_task_task_item_layout_1.view.*
import kotlinx.android.synthetic.main.biz_task_task_module_item_layout.view.*

class TaskModuleAdapter : BaseQuickAdapter<TaskModuleBean, BaseViewHolder>(R.layout.biz_task_task_module_item_layout) {

    // Single receiver for taps on nested entries; it gets the module type string and the raw entry
    // object, which the caller must cast itself. While it is null, taps are ignored.
    private var onTaskItemClickListener: ((type:String, data:Any?) -> Unit)? = null
    // Replaces any earlier listener. Nested adapters read this field when a tap happens, not when
    // they are bound, so setting it after binding still takes effect.
    fun setOnTaskItemClickListener(listener: (type:String, data:Any?) -> Unit) {
        this.onTaskItemClickListener = listener
    }

    init {
        // Registers the header's more button for the outer adapter's child-click callback, so a
        // screen can handle it apart from the nested entry taps.
        addChildClickViewIds(R.id.tvTaskModuleItemMore)
    }

    // Styles the card header from item.type and attaches a new nested adapter built over
    // item.data, so the rows shown always match the latest bound item. A type matched by no branch
    // sets no header and no adapter here.
    override fun convert(holder: BaseViewHolder, item: TaskModuleBean) {
        holder.itemView.apply {
            // A new LinearLayoutManager is assigned on every bind, replacing the one a recycled
            // view already had.
            rvTaskModuleItemList.layoutManager = LinearLayoutManager(context)
            // Recycled item views keep their decorations, so the count check stops a second
            // divider being stacked on each rebind.
            if (rvTaskModuleItemList.itemDecorationCount == 0) {
                rvTaskModuleItemList.addItemDecoration(RecycleViewDivider())
            }
            when (item.type) {
                "study_map" -> {
                    viewTaskModuleItemGradientLine.setBackgroundResource(R.drawable.biz_task_bg_gradient_fuchsia)
                    tvTaskModuleItemIconAndName.setText(R.string.biz_task_learning_maps)
                    tvTaskModuleItemIconAndName.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_task_ic_study_map_item))
                    // The text adapter receives the module's own data list and type; its convert
                    // casts each entry to the bean class for that type.
                    rvTaskModuleItemList.adapter = TaskItemTextAdapter(item.data, item.type).apply {
                        // getItem(position) is resolved on the nested adapter, so the listener
                        // gets the tapped entry from item.data together with a fixed type string.
                        setOnItemClickListener { _, _, position ->
                            onTaskItemClickListener?.invoke("study_map", getItem(position))
                        }
                    }
                }
                "survey" -> {
                    viewTaskModuleItemGradientLine.setBackgroundResource(R.drawable.biz_task_bg_gradient_dark_yellor)
                    tvTaskModuleItemIconAndName.setText(R.string.biz_task_surveys)
                    tvTaskModuleItemIconAndName.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_task_ic_survey_item))
                    rvTaskModuleItemList.adapter = TaskItemTextAdapter(item.data, item.type).apply {
                        setOnItemClickListener { _, _, position ->
                            onTaskItemClickListener?.invoke("survey", getItem(position))
                        }
                    }
                }
                "optional_course" -> {
                    viewTaskModuleItemGradientLine.setBackgroundResource(R.drawable.biz_task_bg_gradient_purple)
                    tvTaskModuleItemIconAndName.setText(R.string.biz_task_optional_courses)
                    tvTaskModuleItemIconAndName.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_task_ic_optional_course_item))
                    // Optional courses are the only module here that uses the image-and-text row
                    // layout; the other branches use TaskItemTextAdapter.
                    rvTaskModuleItemList.adapter = TaskItemImageTextAdapter(item.data, item.type).apply {
                        setOnItemClickListener { _, _, position ->
                            onTaskItemClickListener?.invoke("optional_course", getItem(position))
                        }
                    }
                }
                "exam" -> {
                    viewTaskModuleItemGradientLine.setBackgroundResource(R.drawable.biz_task_bg_gradient_blue)
                    tvTaskModuleItemIconAndName.setText(R.string.biz_task_exam)
                    tvTaskModuleItemIconAndName.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_task_ic_exam_item))
                    rvTaskModuleItemList.adapter = TaskItemTextAdapter(item.data, item.type).apply {
                        setOnItemClickListener { _, _, position ->
                            onTaskItemClickListener?.invoke("exam", getItem(position))
                        }
                    }
                }
                "evaluation" -> {
                    viewTaskModuleItemGradientLine.setBackgroundResource(R.drawable.biz_task_bg_gradient_dark_blue)
                    tvTaskModuleItemIconAndName.setText(R.string.biz_task_evaluations)
                    tvTaskModuleItemIconAndName.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_task_ic_evaluation_item))
                    rvTaskModuleItemList.adapter = TaskItemTextAdapter(item.data, item.type).apply {
                        setOnItemClickListener { _, _, position ->
                            onTaskItemClickListener?.invoke("evaluation", getItem(position))
                        }
                    }
                }
                "issued_course" -> {
                    viewTaskModuleItemGradientLine.setBackgroundResource(R.drawable.biz_task_bg_gradient_fuchsia)
                    tvTaskModuleItemIconAndName.setText(R.string.biz_task_issued_courses)
                    tvTaskModuleItemIconAndName.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_task_ic_issued_course_item))
                    rvTaskModuleItemList.adapter = TaskItemTextAdapter(item.data, item.type).apply {
                        setOnItemClickListener { _, _, position ->
                            onTaskItemClickListener?.invoke("issued_course", getItem(position))
                        }
                    }
                }
            }
        }
    }

    // Shared diff callback whose two lists are set right before each calculation in
    // notifyDataSetChangedWithNewDiffData, so its state is valid only during that call.
    private val diffUtilCallback = object : DiffUtil.Callback() {

        // Snapshot of the adapter's data taken before the swap; both lists start empty so sizes
        // are 0 until the first diff.
        private var oldList: List<TaskModuleBean> = emptyList()

        private var newList: List<TaskModuleBean> = emptyList()

        // Must be called before calculateDiff; calculateDiff reads the sizes and items through the
        // getters below.
        fun setOldList(oldList: List<TaskModuleBean>) {
            this.oldList = oldList
        }

        fun setNewList(newList: List<TaskModuleBean>) {
            this.newList = newList
        }

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        // Two items count as the same only when both lists have equal length and the beans are
        // equal by ==. When the lengths differ, no pair matches, so every old row is removed and
        // every new row inserted.
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldListSize == newListSize && oldList[oldItemPosition] == newList[newItemPosition]
        }

        // With equal list lengths, contents match when each element of the old item's data equals
        // the element at the same index of the new item's data. Example: old data [a, b] and new
        // data [a, c] stop at index 1 and return false.
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return if (oldListSize == newListSize) {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                var result = true
                // The loop runs over the old item's data length only, and the first unequal pair
                // breaks out at once.
                for (index in 0 until oldItem.data.size) {
                    if (oldItem.data[index] != newItem.data[index]) {
                        result = false
                        break
                    }
                }
                result
            } else {
                false
            }
        }
    }

    // Replaces the adapter's list and dispatches granular change events instead of a full refresh.
    fun notifyDataSetChangedWithNewDiffData(newData: List<TaskModuleBean>) {
        // data is still the current list at this point; reading it after setDiffNewData would give
        // the new list and an empty diff.
        diffUtilCallback.setOldList(data)
        diffUtilCallback.setNewList(newData)
        // calculateDiff runs synchronously on the calling thread and uses the callback with the
        // two lists just stored.
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
        // Sets newData as the adapter data and applies the computed update operations to the outer
        // list.
        setDiffNewData(diffResult, newData)
    }

    // Nested adapter for the text-only row layout; type is fixed at creation and decides which
    // bean class every entry in data is cast to.
    class TaskItemTextAdapter(
        data: MutableList<Any>?,
        private val type: String
    ) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.biz_task_task_item_layout_1, data) {
        /**
         * Each branch casts item to the bean class for its type; an entry of another class in the
         * list would throw ClassCastException at bind time.
         */
        override fun convert(holder: BaseViewHolder, item: Any) {
            holder.itemView.apply {
                when (type) {
                    "study_map" -> {
                        item as OldTaskStudyMapBean
                        tvTaskItemType1Name.text = item.projectName
                        // Builds one line of three label/value pairs separated by 20dp gaps, e.g.
                        // stages label + "3", gap, hours label + "12", gap, credits label + "5".
                        tvTaskItemType1Desc.text =
                            SpanUtils().apply {
                                append(ResUtils.getString(R.string.biz_task_stages))
                                    .append("${item.totalStage}")
                                    .appendSpace(SizeUtils.dp2px(20f))
                                    .append(ResUtils.getString(R.string.biz_task_total_hours))
                                    .append("${item.totalCoursePeriod}")
                                    .appendSpace(SizeUtils.dp2px(20f))
                                    .append(ResUtils.getString(R.string.biz_task_credits))
                                    .append("${item.totalCourseScore}")
                            }
                                .create()
                        // complete is shown with a percent sign, e.g. 60 becomes "60%".
                        tvTaskItemType1State.text = "${item.complete}%"

                        // complete is passed as a string so that the gray check can compare it
                        // with "100".
                        setStudyMapTextColor(
                            "${item.complete}",
                            tvTaskItemType1Name,
                            tvTaskItemType1State
                        )
                    }
                    "survey" -> {
                        item as OldTaskSurveyBean
                        tvTaskItemType1Name.text = item.surveyName
                        // Shows the survey window as two dates joined by " - ", day precision
                        // only.
                        tvTaskItemType1Desc.text =
                            SpanUtils()
                                .append(
                                    DateUtils.transferLongToDate(
                                        "yyyy.MM.dd",
                                        item.startTime
                                    )
                                )
                                .append(" - ")
                                .append(
                                    DateUtils.transferLongToDate(
                                        "yyyy.MM.dd",
                                        item.endTime
                                    )
                                )
                                .create()

                        // The current time is passed in, so the state reflects the moment of
                        // binding and does not change until the row is bound again.
                        setSurveyTextAndColor(
                            System.currentTimeMillis(),
                            item.startTime,
                            item.endTime,
                            item.joined,
                            tvTaskItemType1Name,
                            tvTaskItemType1State
                        )
                    }
                    "exam" -> {
                        item as OldTaskExamBean
                        tvTaskItemType1Name.text = item.examName
                        // Exam windows are shown to the minute, unlike survey dates.
                        tvTaskItemType1Desc.text =
                            SpanUtils()
                                .append(
                                    DateUtils.transferLongToDate(
                                        "yyyy.MM.dd HH:mm",
                                        item.startTime
                                    )
                                )
                                .append(" - ")
                                .append(
                                    DateUtils.transferLongToDate(
                                        "yyyy.MM.dd HH:mm",
                                        item.endTime
                                    )
                                )
                                .create()
                        // examStatus goes through a string template, so a null status becomes the
                        // text "null" and falls to the empty label.
                        setExamTextAndColor(
                            "${item.examStatus}",
                            tvTaskItemType1Name,
                            tvTaskItemType1State
                        )
                    }
                    "evaluation" -> {
                        item as OldTaskEvaluationBean
                        tvTaskItemType1Name.text = item.projectName
                        // An endTime of 0 stands for no end; in that case the long-term label
                        // replaces the end date.
                        tvTaskItemType1Desc.text =
                            SpanUtils()
                                .append(
                                    DateUtils.transferLongToDate(
                                        "yyyy.MM.dd HH:mm",
                                        item.startTime
                                    )
                                )
                                .append(" - ")
                                .append(
                                    if (item.endTime != 0L)
                                        DateUtils.transferLongToDate("yyyy.MM.dd HH:mm", item.endTime)
                                    else
                                        ResUtils.getString(R.string.biz_task_state_long_term_effective)
                                )
                                .create()

                        // Mapping an endTime of 0 to Long.MAX_VALUE keeps an open-ended evaluation
                        // inside its window forever, so it can never reach FINISHED.
                        setEvaluationTextAndColor(
                            System.currentTimeMillis(),
                            item.startTime,
                            if (item.endTime != 0L) item.endTime else Long.MAX_VALUE,
                            item.progress,
                            tvTaskItemType1Name,
                            tvTaskItemType1State
                        )
                    }
                    "issued_course" -> {
                        item as StudyPlansBean
                        tvTaskItemType1Name.text = item.planName
                        // Appends the date range and then done/total counts for compulsory and
                        // elective courses. Example: totalMustCourses 10 and unfinishedMustCourses
                        // 3 show "7/10".
                        tvTaskItemType1Desc.text =
                            SpanUtils()
                                .append(
                                    DateUtils.transferLongToDate(
                                        "yyyy.MM.dd",
                                        item.startDate
                                    )
                                )
                                .append("-")
                                .append(DateUtils.transferLongToDate("yyyy.MM.dd", item.endDate))
                                .appendSpace(SizeUtils.dp2px(20f))
                                .append(ResUtils.getString(R.string.biz_task_compulsory) + ":")
                                .append("${item.totalMustCourses - item.unfinishedMustCourses}/${item.totalMustCourses}")
                                .appendSpace(SizeUtils.dp2px(20f))
                                .append(ResUtils.getString(R.string.biz_task_elective) + ":")
                                .append("${item.totalSelectiveCourses - item.unfinishedSelectiveCourses}/${item.totalSelectiveCourses}")
                                .create()
                        // The state label is this fixed literal whatever the plan's counts are,
                        // and no color helper runs for this branch.
                        tvTaskItemType1State.text = "未完成"
                    }
                }
            }
        }

        /**
         * Single place for the two color schemes. Gray dims both name and state; otherwise the
         * name is dark and the state uses the reminder red.
         */
        private fun setTextAndColor(isGray: Boolean, tvName: TextView, tvState: TextView) {
            if (isGray) {
                tvName.setTextColor(ResUtils.getColor(R.color.gray_9))
                tvState.setTextColor(ResUtils.getColor(R.color.gray_9))
            } else {
                tvName.setTextColor(ResUtils.getColor(R.color.gray_3))
                tvState.setTextColor(ResUtils.getColor(R.color.red_remind))
            }
        }

        /**
         * Accepts two naming schemes for each exam status, all compared case-insensitively, and
         * unknown values show an empty label.
         */
        private fun setExamTextAndColor(
            examStatus: String,
            tvName: TextView,
            tvState: TextView
        ) {
            tvState.text =
                when {
                    "NOT_START".equals(examStatus, true) || "notStart".equals(examStatus, true) -> ResUtils.getString(R.string.biz_task_state_not_started)
                    "ONGOING".equals(examStatus, true) || "enterExam".equals(examStatus, true) -> ResUtils.getString(R.string.biz_task_state_in_progress)
                    "JUDGING".equals(examStatus, true) || "judging".equals(examStatus, true) -> ResUtils.getString(R.string.biz_task_state_marking)
                    "PASS".equals(examStatus, true) || "pass".equals(examStatus, true) -> ResUtils.getString(R.string.biz_task_state_passed)
                    "NO_PASS".equals(examStatus, true) || "notPass".equals(examStatus, true) -> ResUtils.getString(R.string.biz_task_state_not_passed)
                    "END".equals(examStatus, true) || "noAttend".equals(examStatus, true) -> ResUtils.getString(R.string.biz_task_state_over)
                    "unSubmit".equals(examStatus, true) -> ResUtils.getString(R.string.biz_task_state_not_handed_in)
                    else -> ""
                }
            // Only the exact strings PASS, END and JUDGING gray out the row; the lowercase aliases
            // accepted above and NO_PASS keep the highlighted colors.
            setTextAndColor(
                "PASS" == examStatus || "END" == examStatus || "JUDGING" == examStatus,
                tvName,
                tvState
            )
        }

        /**
         * Derives a state from the time window and whether the user joined. Only an open window
         * the user has not joined stays highlighted.
         */
        private fun setSurveyTextAndColor(
            currentTime: Long,
            startTime: Long,
            endTime: Long,
            joined: Boolean,
            tvName: TextView,
            tvState: TextView
        ) {
            // Defaults to ACCOMPLISH so that both "joined" branches end up gray without setting
            // state.
            var state: String? = "ACCOMPLISH"
            // Both bounds are inclusive. Example: start 100, end 200, now 200, joined false gives
            // the unfinished label and state ENTER.
            if (startTime <= currentTime && endTime >= currentTime) {
                if (joined) {
                    tvState.text = ResUtils.getString(R.string.biz_task_state_complete)
                } else {
                    tvState.text = ResUtils.getString(R.string.biz_task_state_unfinished)
                    state = "ENTER"
                }
            } else if (endTime < currentTime) {
                if (joined) {
                    tvState.text = ResUtils.getString(R.string.biz_task_state_complete)
                } else {
                    tvState.text = ResUtils.getString(R.string.biz_task_state_expired)
                    state = "EXPIRE"
                }
            } else if (startTime > currentTime) {
                tvState.text = ResUtils.getString(R.string.biz_task_state_not_started)
                state = "NO_START"
            } else {
                // Reached only if none of the comparisons above hold; the label keeps whatever
                // text it had.
                state = ""
            }

            // Every state except ENTER, including NO_START and EXPIRE, is drawn gray.
            setTextAndColor(
                "ENTER" != state,
                tvName,
                tvState
            )
        }

        /**
         * Order of checks matters: not started wins first, then full progress, then the time
         * window. So a finished evaluation with progress 100.0 shows complete rather than over.
         */
        private fun setEvaluationTextAndColor(
            currentTime: Long,
            startTime: Long,
            endTime: Long,
            progress: Double,
            tvName: TextView,
            tvState: TextView
        ) {
            // Example: start 100, end 200, now 250, progress 40.0 falls through to FINISHED; the
            // same times with progress 100.0 give ACCOMPLISH.
            val state =
                if (currentTime < startTime) "NOTSTART"
                else if (100.0 == progress) "ACCOMPLISH"
                else if (startTime <= currentTime && endTime >= currentTime) "GOING"
                else if (currentTime > endTime) "FINISHED"
                else ""

            // Maps the internal state code to a display label; the empty state gives an empty
            // label.
            tvState.text =
                when {
                    "ACCOMPLISH".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_complete)
                    "NOTSTART".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_not_started)
                    "GOING".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_in_progress)
                    "FINISHED".equals(state, true) -> ResUtils.getString(R.string.biz_task_state_over)
                    else -> ""
                }
            // Finished and accomplished evaluations are dimmed; not started and ongoing ones keep
            // the highlight.
            setTextAndColor(
                "FINISHED".equals(state, true) || "ACCOMPLISH".equals(
                    state,
                    true
                ),
                tvName,
                tvState
            )
        }

        /**
         * Only a progress string exactly equal to "100" dims the row; any other value, such as
         * "99" or "100.0", keeps the highlight.
         */
        private fun setStudyMapTextColor(
            completeProgress: String,
            tvName: TextView,
            tvState: TextView
        ) {
            setTextAndColor("100" == completeProgress, tvName, tvState)
        }
    }

    // Nested adapter for the row layout with a picture, a tag and an optional tip. type is fixed
    // at creation and selects the bean cast and the picture width share.
    class TaskItemImageTextAdapter(
        data: MutableList<Any>?,
        private val type: String
    ) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.biz_task_task_item_image_text_layout, data) {
        override fun convert(holder: BaseViewHolder, item: Any) {
            holder.itemView.apply {
                when (type) {
                    "optional_course" -> {
                        // The optional-course branch fills name, a two-line description, the
                        // picture, the terminal tip and the study-type tag.
                        item as OldTaskCourseBean
                        tvTaskItemType2Name.text = item.courseName
                        // The first line shows the complete label once getScoreTime is not empty;
                        // otherwise it shows the current step. SpanUtils applies
                        // setForegroundColor to the segment appended just before it, so only the
                        // percentage such as " 45%" turns red. The second line shows the finish
                        // condition.
                        tvTaskItemType2Desc.text =
                            SpanUtils()
                                .append(
                                    ResUtils.getString(
                                        R.string.biz_task_course_current_progress,
                                        if (ObjectUtils.isNotEmpty(item.getScoreTime)) ResUtils.getString(R.string.biz_task_state_complete) else getCourseStepDesc(
                                            item.currentStep
                                        )
                                    )
                                )
                                .append(getCourseStudyDesc(item.currentStep, item.currentStepRate))
                                .setForegroundColor(Color.parseColor("#FF504A"))
                                .append("\n")
                                .append(
                                    ResUtils.getString(
                                        R.string.biz_task_course_criteria,
                                        getCourseStepDesc(item.finishCondition)
                                    )
                                )
                                .create()

                        // Loads the course image into the picture view, with the default course
                        // drawable passed alongside it.
                        ImageLoaderUtils.loadImage(
                            context,
                            ivTaskItemType2Pic,
                            item.couserImage,
                            R.drawable.biz_task_img_course_default,
                            6
                        )

                        // When terminal is null or empty, the tip's visibility is not touched and
                        // keeps its state from the last bind of this view.
                        if (!item.terminal.isNullOrEmpty()) {
                            // The tip is hidden when the terminal string contains ANDROID and
                            // shown otherwise.
                            if (item.terminal.contains("ANDROID")) {
                                tvTaskCourseTip.isVisible = false
                            } else {
                                tvTaskCourseTip.isVisible = true
                            }
                        }
                        setCourseStudyTypeTagView(tvTaskItemType2Type, item.courseStudyType)

                        //重新调整复合布局样式
                        cvRelative.apply {
                            // The picture container is set to take 45% of the parent width for
                            // courses, versus 38% for mix_h5 rows.
                            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.matchConstraintPercentWidth = 0.45f
                            setLayoutParams(layoutParams)
                        }
                    }
                    "mix_h5" -> {
                        // The mix_h5 branch uses the same row layout but shows a joined or managed
                        // marker, a status tag and never the terminal tip.
                        item as MixH5ProjectBean
                        tvTaskItemType2Name.text = item.projectName

                        tvTaskItemType2Desc.text =
                            SpanUtils().apply {
                                // Only a type exactly equal to "joined" picks the joined icon and
                                // label; any other value, null included, picks the manage one.
                                if ("joined" == item.type) {
                                    appendImage(R.drawable.biz_task_ic_mix_h5_joined)
                                    append(" " + ResUtils.getString(R.string.biz_task_mix_h5_joined))
                                } else {
                                    appendImage(R.drawable.biz_task_ic_mix_h5_manage)
                                    append(" " + ResUtils.getString(R.string.biz_task_mix_h5_manage))
                                }
                            }.create()
                        ImageLoaderUtils.loadImage(
                            context,
                            ivTaskItemType2Pic,
                            item.coverUrl,
                            R.drawable.biz_task_img_course_default,
                            6
                        )

                        // Sets the tag margins to 4dp on each side and picks the status text, or
                        // hides the tag for an unknown status.
                        setMixH5StatusTagView(tvTaskItemType2Type, item.status)
                        tvTaskCourseTip.isVisible = false

                        //重新调整复合布局样式
                        cvRelative.apply {
                            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                            // The width share is reapplied on every bind because recycled views
                            // may have been bound as courses with 45%.
                            layoutParams.matchConstraintPercentWidth = 0.38.toFloat()
                            setLayoutParams(layoutParams)
                        }
                    }
                }
            }
        }

        /**
         * Turns a course step code into its label; null or an unknown code gives an empty string.
         */
        private fun getCourseStepDesc(courseStep: String?): String {
            return when (courseStep) {
                "COURSE_EVALUATE" -> ResUtils.getString(R.string.biz_task_course_evaluation)
                "COURSE_EXAM" -> ResUtils.getString(R.string.biz_task_course_posttest)
                "COURSE_COURSE_STUDY" -> ResUtils.getString(R.string.biz_task_course_studying)
                "COURSE_PRETEST" -> ResUtils.getString(R.string.biz_task_course_pretest)
                else -> ""
            }
        }

        /**
         * Returns a leading-space percentage only while the step is COURSE_COURSE_STUDY; for any
         * other step it returns an empty string.
         */
        private fun getCourseStudyDesc(
            courseStep: String?,
            currentStepRate: String?
        ) = when (courseStep) {
            "COURSE_COURSE_STUDY" -> {
                // A null rate shows " 0%".
                if (currentStepRate != null) {
                    // Rates with a decimal point are truncated, not rounded: "45.6" becomes 45.6f
                    // and then " 45%". A rate without a point such as "45" goes straight to "
                    // 45%".
                    if (currentStepRate.contains(".")) {
                        " ${currentStepRate.toFloat().toInt()}%"
                    } else {
                        " ${currentStepRate.toInt()}%"
                    }
                } else {
                    " 0%"
                }
            }
            else -> ""
        }

        /**
         * Resets the tag's visibility, white text and zero margins first, because a recycled view
         * may still carry the mix_h5 margins or a gray text color.
         */
        private fun setCourseStudyTypeTagView(tagView: TextView, courseStudyType: String?) {
            tagView.isVisible = true
            tagView.setTextColor(ResUtils.getColor(R.color.white))
            (tagView.layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(0, 0, 0, 0)
                tagView.layoutParams = this
            }

            // Picks label and background by study type. SELF and any other value, null included,
            // share the blue background but use different labels.
            when (courseStudyType) {
                "MUST" -> {
                    tagView.setText(R.string.biz_task_compulsory)
                    tagView.setBackgroundResource(R.drawable.biz_task_bg_red_tag)
                }
                "SELECTIVE" -> {
                    tagView.setText(R.string.biz_task_elective)
                    tagView.setBackgroundResource(R.drawable.biz_task_bg_green_tag)
                }
                "SELF" -> {
                    tagView.setText(R.string.biz_task_optional)
                    tagView.setBackgroundResource(R.drawable.biz_task_bg_blue_tag)
                }
                else -> {
                    tagView.setText(R.string.biz_task_self)
                    tagView.setBackgroundResource(R.drawable.biz_task_bg_blue_tag)
                }
            }
        }

        /**
         * Shows mix_h5 status as a tag with 4dp margins on each side. The visibility and text
         * color are reset first so an earlier CLOSED or hidden state does not carry over.
         */
        private fun setMixH5StatusTagView(tagView: TextView, mixH5Status: String?) {
            tagView.isVisible = true
            tagView.setTextColor(ResUtils.getColor(R.color.white))
            (tagView.layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(
                    getMixH5StatusViewMargin(), getMixH5StatusViewMargin(),
                    getMixH5StatusViewMargin(), getMixH5StatusViewMargin()
                )
                tagView.layoutParams = this
            }

            // NO_START and WAIT share the not-started label; NO_START, WAIT, LIVING and FINISH all
            // use the blue status background.
            when (mixH5Status) {
                "NO_START",
                "WAIT" -> {
                    tagView.setText(R.string.biz_task_state_not_started)
                    tagView.setBackgroundResource(R.drawable.biz_task_bg_blue_status_tag)
                }
                "LIVING" -> {
                    tagView.setText(R.string.biz_task_state_in_progress)
                    tagView.setBackgroundResource(R.drawable.biz_task_bg_blue_status_tag)
                }
                "FINISH" -> {
                    tagView.setText(R.string.biz_task_state_over)
                    tagView.setBackgroundResource(R.drawable.biz_task_bg_blue_status_tag)
                }
                "CLOSED" -> {
                    tagView.setText(R.string.biz_task_state_closed)
                    // CLOSED is the only status that overrides the white text color set above.
                    tagView.setTextColor(ResUtils.getColor(R.color.gray_9))
                    tagView.setBackgroundResource(R.drawable.biz_task_bg_gray_status_tag)
                }
                else -> {
                    // Unknown or null status hides the tag; the margins set above stay in place.
                    tagView.isVisible = false
                }
            }
        }

        /**
         * dp2px is evaluated on first use only, then the cached pixel value is reused for all four
         * margins.
         */
        private fun getMixH5StatusViewMargin() = mixH5StatusViewMarginLazy.value.toInt()

        // Margin around the status tag, computed once in pixels
        private val mixH5StatusViewMarginLazy = lazy { SizeUtils.dp2px(4f) }
    }
}
