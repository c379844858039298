/*
 * Defines the app's sub-module provider names and the action keys that go with them as
 * compile-time string constants, in blocks under the short headings that precede each group. Each
 * is a const val, so its text is inlined wherever it is used. Editing a value changes the key at
 * every call site once that code is recompiled, while renaming a constant changes no runtime
 * string. Two keys with equal text could not be told apart by any code that compares them as
 * strings, so a new key needs text of its own.
 */
package com.galmetra.lib.base.constant

/**
 * A Kotlin object, so members are read as MainAppConstant.X with no instance; it holds only const
 * vals and keeps no state.
 */
object MainAppConstant {

    /**
     * 子模块name
     */
    const val PROVIDE_NAME_INDEX = "biz_index_provide"
    /**
     * Module names follow a biz_<area>_provide pattern, with the index name above as the first
     * example; the course and child names below break it.
     */
    const val PROVIDE_NAME_HOME = "biz_home_provide"
    const val PROVIDE_NAME_DISCOVER = "biz_discover_provide"
    const val PROVIDE_NAME_EXAM = "biz_exam_provide"
    const val PROVIDE_NAME_ENDLESS = "biz_endless_provide"
    const val PROVIDE_NAME_WEB = "biz_web_provide"
    /**
     * This value ends in _provider, not _provide, so copy the text exactly instead of building it
     * from the pattern.
     */
    const val PROVIDE_NAME_COURSE = "biz_course_provider"
    const val PROVIDE_NAME_COMMUNITY = "biz_community_provide"
    const val PROVIDE_NAME_MINE = "biz_mine_provide"
    /**
     * This value has no biz_ prefix; the share keys further down start with the same child_ part.
     */
    const val PROVIDE_NAME_CHILD = "child_provide"
    const val PROVIDE_NAME_TASK = "biz_task_provide"

    /**
     * 首页
     */
    const val PROVIDE_ACTION_INDEX_EVENT_COLLECTION_TASK = "index_event_collection_task_provide"
    /**
     * Many action keys, these included, are the constant name with PROVIDE_ACTION_ dropped,
     * lower-cased, and _provide appended; for example INDEX_EVENT_COLLECTION_RESOURCES gives
     * index_event_collection_resources_provide.
     */
    const val PROVIDE_ACTION_INDEX_EVENT_COLLECTION_RESOURCES = "index_event_collection_resources_provide"
    const val PROVIDE_ACTION_INDEX_EVENT_COLLECTION_DISCOVER = "index_event_collection_discover_provide"
    const val PROVIDE_ACTION_INDEX_EVENT_COLLECTION_MINE = "index_event_collection_mine_provide"
    /**
     * The name has a mixed-case MiCRO part, but the value is fully lower case and follows the rule
     * above.
     */
    const val PROVIDE_ACTION_INDEX_INTENT_COMMUNITY_MiCRO_AUDIO = "index_intent_community_micro_audio_provide"
    /**
     * These two unread-count keys and the show-my-course key sit under the index heading, although
     * their text starts with mine_.
     */
    const val PROVIDE_ACTION_MINE_UNREAD_APP_NOTICE_COUNT = "mine_unread_app_notice_count_provide"
    const val PROVIDE_ACTION_MINE_UNREAD_COMMUNICATION_NOTICE_COUNT = "mine_unread_communication_notice_count_provide"
    const val PROVIDE_ACTION_MINE_IS_SHOW_MY_COURSE = "mine_is_show_my_course_provide"

    /**
     * tab
     */
    const val PROVIDE_ACTION_INDEX_TAB_HOME = "index_tab_home_provide"
    /**
     * With the home key above, there is one key per tab: home, discover and resources.
     */
    const val PROVIDE_ACTION_INDEX_TAB_DISCOVER = "index_tab_discover_provide"
    const val PROVIDE_ACTION_INDEX_TAB_RESOURCES = "index_tab_resources_provide"
    /**
     * activity跳转
     */
    const val PROVIDE_ACTION_INDEX_INTENT_ADVERT_POPUP_DETAIL = "index_intent_advert_popup_detail_provide"
    const val PROVIDE_ACTION_INDEX_INTENT_PUSH_MESSAGE = "index_intent_push_message_provide"
    const val PROVIDE_ACTION_INDEX_INTENT_COMMUNITY_POST = "index_intent_community_post_provide"
    const val PROVIDE_ACTION_INDEX_INTENT_COMMUNITY = "index_intent_community_provide"
    /**
     * 分享
     */
    const val PROVIDE_ACTION_CHILD_INTENT_LOGIN = "child_intent_login_provide"
    /**
     * The share keys and the login key above them carry the child_ prefix; the add-topic key that
     * ends the block uses community_ instead.
     */
    const val PROVIDE_ACTION_CHILD_SHARE_SOCIALIZE = "child_share_socialize_provide"
    const val PROVIDE_ACTION_CHILD_SHARE_SOCIALIZE_IMAGE = "child_share_socialize_image_provide"
    const val PROVIDE_ACTION_CHILD_CHECK_APP_EXIST = "child_check_app_exist_provide"
    const val PROVIDE_ACTION_CHILD_SHARE_IMAGE_TO_COMMUNITY = "child_share_image_to_community_provide"
    const val PROVIDE_ACTION_COMMUNITY_ADD_TOPIC = "community_add_topic_provide"

    /**
     * This key stands alone between the share and test blocks; the other home_open keys come
     * further down.
     */
    const val PROVIDE_ACTION_HOME_OPEN_URL = "home_open_url_provide"

    /**
     * 测试中心
     */
    const val PROVIDE_ACTION_EXAM_SUBMIT_RESULT = "exam_submit_result_provide"
    /**
     * Unlike its neighbour, this value keeps the provide_action_ prefix and has no _provide
     * suffix, the style the web block below also uses.
     */
    const val PROVIDE_ACTION_WEB_SCAN_QRCODE_FOR_RESULT = "provide_action_web_scan_qrcode_for_result"

    /**
     * Endless keys follow the lower-case name plus _provide rule, as does the exer submit key
     * after them.
     */
    const val PROVIDE_ACTION_ENDLESS_INTENT_KNOWLEDGE = "endless_intent_knowledge_provide"
    const val PROVIDE_ACTION_ENDLESS_INTENT_COURSE = "endless_intent_course_provide"
    const val PROVIDE_ACTION_ENDLESS_INTENT_LINK = "endless_intent_link_provide"
    const val PROVIDE_ACTION_ENDLESS_SHARE = "endless_share_provide"
    const val PROVIDE_ACTION_EXER_SUBMIT_RESULT = "exer_submit_result_provide"
    /**
     * Home keys for opening app modules: one default entry, then five entries with
     * OTHER_APP_MODULE in the name.
     */
    const val PROVIDE_ACTION_HOME_OPEN_DEFAULT_APP_MODULE = "home_open_default_app_module_provide"
    const val PROVIDE_ACTION_HOME_OPEN_OTHER_APP_MODULE_ALL = "home_open_other_app_module_all_provide"
    const val PROVIDE_ACTION_HOME_OPEN_OTHER_APP_MODULE_BANNER = "home_open_other_app_module_banner_provide"
    const val PROVIDE_ACTION_HOME_OPEN_OTHER_APP_MODULE_RACE_DETAIL = "home_open_other_app_module_race_detail_provide"
    const val PROVIDE_ACTION_HOME_OPEN_OTHER_APP_MODULE_STUDY_SUBJECT_DETAIL = "home_open_other_app_module_study_subject_detail_provide"
    const val PROVIDE_ACTION_HOME_OPEN_OTHER_APP_MODULE_OPTIONAL_COURSE = "home_open_other_app_module_optional_course_provide"

    /**
     * 微问答
     */
    const val PROVIDE_ACTION_ENDLESS_CHECK_COURSE_HAS_AUTH = "endless_check_course_has_auth_provide"
    /**
     * 培训地图
     */
    const val PROVIDE_ACTION_WEB_OPEN_STUDY_MAP_STAGE_DETAIL = "child_open_study_map_stage_detail_provide"

    /**
     * 课程交流主页
     * 面授课
     */
    const val PROVIDE_ACTION_COURSE_INTENT_SEARCH = "course_intent_search_provide"
    /**
     * The search and classify keys keep the _provide suffix; the map-detail and online-detail
     * course keys below have none.
     */
    const val PROVIDE_ACTION_COURSE_INTENT_CLASSIFY = "course_intent_classify_provide"

    /**
     * 地图课程
     */
    const val PROVIDE_ACTION_COURSE_INTENT_MAP_DETAIL = "course_intent_map_detail"

    /**
     * 在线课程
     */
    const val PROVIDE_ACTION_COURSE_INTENT_ELS_DETAIL = "course_intent_els_detail"

    /**
     * Throughout this block, each value is the whole constant name lower-cased, PROVIDE_ACTION_
     * included, with no _provide suffix; for example PROVIDE_ACTION_WEB_WECHAT_PAY gives
     * provide_action_web_wechat_pay.
     */
    const val PROVIDE_ACTION_WEB_WECHAT_ORDER = "provide_action_web_wechat_order"
    const val PROVIDE_ACTION_WEB_WECHAT_PAY = "provide_action_web_wechat_pay"
    const val PROVIDE_ACTION_WEB_EVENT_DOWNLOAD_RESOURCES = "provide_action_web_event_download_resources"
    const val PROVIDE_ACTION_WEB_EVENT_PLAY_SCO = "provide_action_web_event_play_sco"
    const val PROVIDE_ACTION_WEB_COMPLETED_ACTIVITY = "provide_action_web_completed_activity"
    const val PROVIDE_ACTION_WEB_ACCOMPLISHED_NOVICE_TASK = "provide_action_web_accomplished_novice_task"
    const val PROVIDE_ACTION_WEB_ENTER_LIVE_DETAIL = "provide_action_web_enter_live_detail"
    const val PROVIDE_ACTION_WEB_ENTER_TINY_COURSE = "provide_action_web_enter_tiny_course"
    const val PROVIDE_ACTION_WEB_EVENT_FINISH_COURSE = "provide_action_web_event_finish_course"
    const val PROVIDE_ACTION_WEB_PUBLISH_VOTE_RESULT = "provide_action_web_publish_vote_result"
    const val PROVIDE_ACTION_WEB_ENTER_JINGOAL_MALL= "provide_action_web_enter_jingoal_mall"
    const val PROVIDE_ACTION_WEB_TO_VIP_COURSE_DETAIL= "provide_action_web_to_vip_course_detail"

    /**
     * 子模块provide
     */
    const val PROVIDE_ACTION_COMMUNITY_UPLOAD_SHORT_VIDEO = "community_upload_short_video_provide"
    /**
     * 社群
     */
    const val PROVIDE_ACTION_COMMUNITY_INTENT_AFTER_SEND = "community_intent_after_send_provide"
    /**
     * None of these three community intent values ends in _provide or in the ACTIVITY part of its
     * name; the UGCAUDIO one ends in publish_send.
     */
    const val PROVIDE_ACTION_COMMUNITY_INTENT_DISCOLLEAGUE_SEND_ACTIVITY = "community_intent_discolleague_send"
    const val PROVIDE_ACTION_COMMUNITY_INTENT_UGCAUDIO_PUBLISH_ACTIVITY = "community_intent_ugcaudio_publish_send"

    const val PROVIDE_ACTION_COMMUNITY_INTENT_SELF_FEED_DETAIL_ACTIVITY = "community_intent_self_feed_detail"

    /**
     * An endless share key placed in the community block and written in the provide_action_ style.
     */
    const val PROVIDE_ACTION_ENDLESS_SHARE_FROM_SELF_FEED = "provide_action_endless_share_from_self_feed"

    /**
     * common
     */
    const val PROVIDE_ACTION_INDEX_START_CK_JOB_SERVICE = "index_start_ck_job_service_provide"

    /**
     * 我的
     */
    const val PROVIDE_ACTION_MINE_CLICK_CHANGE_LANGUAGE = "mine_click_change_language_provide"
    /**
     * Together with the change-language key above, this run of mine keys is sorted by constant
     * name, CLICK_ entries first and then OPEN_ ones, so keep that order when adding a key.
     */
    const val PROVIDE_ACTION_MINE_CLICK_COLLECTION_ONLY_ANALYTICS = "mine_click_collection_only_analytics_provide"
    const val PROVIDE_ACTION_MINE_CLICK_LEARNING_FILES = "mine_click_learning_files_provide"
    const val PROVIDE_ACTION_MINE_CLICK_MSG_NOTICE = "mine_click_msg_notice_provide"
    const val PROVIDE_ACTION_MINE_CLICK_MY_COLLECTION = "mine_click_my_collection_provide"
    const val PROVIDE_ACTION_MINE_CLICK_MY_COURSE = "mine_click_my_course_provide"
    const val PROVIDE_ACTION_MINE_CLICK_MY_PURCHASES = "mine_click_my_purchases_provide"
    const val PROVIDE_ACTION_MINE_CLICK_MY_RELEASE_TAG = "mine_click_my_release_tag_provide"
    const val PROVIDE_ACTION_MINE_CLICK_MY_REPLY_TAG = "mine_click_my_reply_tag_provide"
    const val PROVIDE_ACTION_MINE_CLICK_NOVICE_TASK = "mine_click_novice_task_provide"
    const val PROVIDE_ACTION_MINE_CLICK_OFFLINE_DOWNLOAD = "mine_click_offline_download_provide"
    const val PROVIDE_ACTION_MINE_CLICK_RELEASE_AND_REPLY_ONLY_ANALYTICS = "mine_click_release_and_reply_only_analytics_provide"
    const val PROVIDE_ACTION_MINE_CLICK_SIGN_IN = "mine_click_notice_provide"
    const val PROVIDE_ACTION_MINE_CLICK_SYSTEM_SETTINGS = "mine_click_system_settings_provide"
    const val PROVIDE_ACTION_MINE_CLICK_TBC_COIN = "mine_click_tbc_coin_provide"
    const val PROVIDE_ACTION_MINE_CLICK_USER_INFO = "mine_click_user_info_provide"
    const val PROVIDE_ACTION_MINE_OPEN_COLLECTED_COURSE_DETAIL = "mine_open_collected_course_detail_provide"
    const val PROVIDE_ACTION_MINE_OPEN_COLLECTED_KM_DETAIL = "mine_open_collected_km_detail_provide"
    const val PROVIDE_ACTION_MINE_OPEN_COLLECTED_QA_DETAIL = "mine_open_collected_qa_detail_provide"
    /**
     * Unlike the rest of its run, this value keeps the provide_action_ prefix and has no _provide
     * suffix.
     */
    const val PROVIDE_ACTION_MINE_OPEN_ONLINE_SERVICE = "provide_action_mine_open_online_service"

    /**
     * Mine keys outside the sorted click and open run; all five follow the lower-case plus
     * _provide rule.
     */
    const val PROVIDE_ACTION_MINE_LEVEL_ENABLE = "mine_level_enable_provide"
    const val PROVIDE_ACTION_MINE_SIGN_IN_ENABLE = "mine_sign_in_enable_provide"
    const val PROVIDE_ACTION_MINE_FACE_INFO_UPLOAD = "mine_face_info_upload_provide"
    const val PROVIDE_ACTION_MINE_HAVE_SIGN = "mine_have_sign_provide"
    const val PROVIDE_ACTION_MINE_UPDATE_USER_INFO = "mine_update_user_info_provide"

    /**
     * 任务
     */
    const val PROVIDE_ACTION_TASK_EXAM_TASK = "task_exam_task_provide"
    /**
     * With the exam task key above, task keys come in sets of a task key, a click-more key and a
     * click-detail key for exam, survey, evaluation, study map and course, followed by six single
     * click keys.
     */
    const val PROVIDE_ACTION_TASK_CLICK_EXAM_MORE = "task_click_exam_more_provide"
    const val PROVIDE_ACTION_TASK_CLICK_EXAM_DETAIL = "task_click_exam_detail_provide"
    const val PROVIDE_ACTION_TASK_SURVEY_TASK = "task_survey_task_provide"
    const val PROVIDE_ACTION_TASK_CLICK_SURVEY_DETAIL = "task_click_survey_detail_provide"
    const val PROVIDE_ACTION_TASK_CLICK_SURVEY_MORE = "task_click_survey_more_provide"
    const val PROVIDE_ACTION_TASK_EVALUATION_TASK = "task_evaluation_task_provide"
    const val PROVIDE_ACTION_TASK_CLICK_EVALUATION_MORE = "task_click_evaluation_more_provide"
    const val PROVIDE_ACTION_TASK_CLICK_EVALUATION_DETAIL = "task_click_evaluation_detail_provide"
    const val PROVIDE_ACTION_TASK_STUDY_MAP_TASK = "task_study_map_task_provide"
    const val PROVIDE_ACTION_TASK_CLICK_STUDY_MAP_MORE = "task_click_study_map_more_provide"
    const val PROVIDE_ACTION_TASK_CLICK_STUDY_MAP_DETAIL = "task_click_study_map_detail_provide"
    const val PROVIDE_ACTION_TASK_COURSE_TASK = "task_course_task_provide"
    const val PROVIDE_ACTION_TASK_CLICK_COURSE_MORE = "task_click_course_more_provide"
    const val PROVIDE_ACTION_TASK_CLICK_COURSE_DETAIL = "task_click_course_detail_provide"
    const val PROVIDE_ACTION_TASK_CLICK_OFFLINE_COURSES = "task_click_offline_courses_provide"
    const val PROVIDE_ACTION_TASK_CLICK_ACTIVITY = "task_click_activity_provide"
    const val PROVIDE_ACTION_TASK_CLICK_HEADLINE_NEWS = "task_click_headline_news_provide"
    const val PROVIDE_ACTION_TASK_CLICK_SEE_RECOMMEND = "task_click_see_recommend_provide"
    const val PROVIDE_ACTION_TASK_CLICK_SCAN = "task_click_scan_provide"
    const val PROVIDE_ACTION_TASK_CLICK_SEARCH = "task_click_search_provide"
    /**
     * 微应用内置应用、保存资料相关
     */
    const val PROVIDE_ACTION_OPEN_APP = "discover_request_open_app"


    /**
     * These discover_request values have neither the provide_action_ prefix nor the _provide
     * suffix.
     */
    const val PROVIDE_ACTION_SAVEMATERIALINFO_AND_MOBILEAPP = "discover_request_savematerialinfo_and_mobileapp"
    /**
     * The icon and name values split their words differently from the constant names, as in
     * get_appdefault_icon, so this text cannot be built from the name.
     */
    const val PROVIDE_ACTION_GET_GETAPPDEFAULTICON = "discover_request_get_appdefault_icon"
    const val PROVIDE_ACTION_GET_GETAPPDEFAULTNAME = "discover_request_get_appdefault_name"
}
