/*
 * Holds string keys for the task module: its name and four action keys, of which only the middle
 * two have values starting with action_task_.
 */
package com.galmetra.lib.base.constant

object TaskBizConstant {
    const val NAME_TASK = "biz_task"
    const val ACTION_TASK_NEW_INSTANCE_TASK_INDEX_FRAGMENT = "task_new_instance_task_index_fragment"
    const val ACTION_TASK_INTENT_TASK_STUDY_PLANS_DETAIL = "action_task_intent_task_study_plans_detail"
    const val ACTION_TASK_INTENT_TASK_HEADLINE = "action_task_intent_task_headline"
    const val ACTION_TASK_INTENT_TASK_UNEXPIRED_STUDY_PLANS = "task_intent_task_issued_courses"
}
