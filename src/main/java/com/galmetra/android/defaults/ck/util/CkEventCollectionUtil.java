/*
 * Every public method fixes an event id and a channel, and fills at most two text params and one
 * number. The helpers point and push build a new bean on each call; push always uses the channel
 * colleague_circle. The beans go to EventStatisticsUtils, and only saveEventCollection touches the
 * local table.
 */
package com.galmetra.android.defaults.ck.util;

import com.galmetra.android.defaults.app.mapper.EventCollection;
import com.galmetra.android.defaults.ck.repository.EventCollectionDataSource;
import com.galmetra.lib.base.bean.EventStatisticsBean;
import com.galmetra.lib.base.utils.EventStatisticsUtils;

/**
 * Click-stream points. Each point is built as an EventStatisticsBean and handed to the app's
 * statistics pipeline (CC "child_provide"/"child_event_statistics_provide", which stores it for
 * the upload job).
 */
public class CkEventCollectionUtil {

    /**
     * Entry through the start (ad splash) page: the user tapped the ad picture.
     *
     * @param title title of the ad's landing page
     */
    public static void pushEntranceStartData(String title) {
        // Gives the same result as point("entrance", "start", title, null), except that param2 is
        // never set.
        EventStatisticsBean bean = new EventStatisticsBean();
        bean.setEventId("entrance");
        bean.setChannel("start");
        bean.setParam1(title);
        EventStatisticsUtils.INSTANCE.eventStatistics(bean);
    }

    /** The main tab screen's tabs were tapped (task, mine, resources, discover). */
    public static void pushTastFragmentTab() {
        // The tab methods and the "more" methods send fixed strings only, so param1 and param2
        // stay null.
        point("tab", "task", null, null);
    }

    public static void pushMyFragmentTab() {
        point("tab", "mine", null, null);
    }

    public static void pushResFragmentTab() {
        point("tab", "resources", null, null);
    }

    public static void pushFindFragmentTab() {
        point("tab", "discover", null, null);
    }

    /** The colleague circle was opened from the main tab screen. */
    public static void pushFindColleguePoint() {
        point("entrance", "colleague_circle", null, null);
    }

    /** A study subject's page was opened. */
    public static void ResNewSubjectLoading() {
        point("entrance", "subject", null, null);
    }

    /** A banner was tapped; its link title. */
    public static void pushEntranceBannerData(String linkTitle) {
        point("entrance", "banner", linkTitle, null);
    }

    /** The AR scan was opened from a screen. */
    public static void pushEntranceSeeData(String from) {
        // Here from is param1, while in pushSeeResultData it is the channel.
        point("entrance", "see", from, null);
    }

    /** The AR scan's result: the target and SUCCESS, NO_MATCH or NO_FIND. */
    public static void pushSeeResultData(String targetId, String reason, String from) {
        // For example, pushSeeResultData("t1", "NO_MATCH", "home") sends event see_result, channel
        // home, param1 t1 and param2 NO_MATCH.
        point("see_result", from, targetId, reason);
    }

    /** The resources tab's "more" entries. */
    public static void pushResExcellentCourseMorePoint() {
        point("res_more", "excellent_course", null, null);
    }

    public static void pushResLatestCourseMorePoint() {
        point("res_more", "latest_course", null, null);
    }

    public static void pushResSubjectMorePoint() {
        point("res_more", "subject", null, null);
    }

    public static void pushResLiveMorePoint() {
        point("res_more", "live", null, null);
    }

    public static void pushResKMMorePoint() {
        point("res_more", "km", null, null);
    }

    /** The Task tab's "more" entries. */
    public static void pushTaskMyCourseMorePoint() {
        point("task_more", "course", null, null);
    }

    public static void pushTaskMapMorePoint() {
        point("task_more", "map", null, null);
    }

    public static void pushTaskExamMorePoint() {
        point("task_more", "exam", null, null);
    }

    public static void pushTaskQsmMorePoint() {
        point("task_more", "qsm", null, null);
    }

    public static void pushTaskOemMorePoint() {
        point("task_more", "oem", null, null);
    }

    /**
     * Sets all four fields even when they are null; since the bean is new on every call, nothing
     * carries over from an earlier event.
     */
    private static void point(String eventId, String channel, String param1, String param2) {
        EventStatisticsBean bean = new EventStatisticsBean();
        bean.setEventId(eventId);
        bean.setChannel(channel);
        bean.setParam1(param1);
        bean.setParam2(param2);
        EventStatisticsUtils.INSTANCE.eventStatistics(bean);
    }

    /**
     * The reward button of a colleague-circle post was tapped.
     *
     * @param messageId the post
     * @param amount    coins chosen (null when not chosen yet)
     * @param toUserId  the post's author
     */
    public static void pushReward(String messageId, Integer amount, String toUserId) {
        // For example, pushReward("m1", 5, "u2") sends event reward, channel colleague_circle,
        // param1 m1, param2 u2 and paramInt 5.
        push("reward", messageId, amount, toUserId);
    }

    /**
     * A reward with a typed-in (custom) amount was submitted.
     */
    public static void pushAnotherCoinReward(String messageId, Integer amount, String toUserId) {
        push("reward_custom_amount", messageId, amount, toUserId);
    }

    private static void push(String eventId, String messageId, Integer amount, String toUserId) {
        EventStatisticsBean bean = new EventStatisticsBean();
        bean.setEventId(eventId);
        bean.setChannel("colleague_circle");
        bean.setParam1(messageId);
        bean.setParam2(toUserId);
        // paramInt is set only when an amount was chosen; otherwise the bean keeps its default.
        // Widening Integer to long loses nothing.
        if (amount != null) {
            bean.setParamInt(amount.longValue());
        }
        EventStatisticsUtils.INSTANCE.eventStatistics(bean);
    }

    /** A picture (the annual bill's) was shared to a channel: "WX", "PYQ" or "TSQ". */
    public static void annualBillShare(String channel) {
        // Only eventId and channel are set; the share target code is the channel itself.
        EventStatisticsBean bean = new EventStatisticsBean();
        bean.setEventId("annual_bill_share");
        bean.setChannel(channel);
        EventStatisticsUtils.INSTANCE.eventStatistics(bean);
    }

    /** Stores an event for CkJobIntentService to upload. */
    public static void saveEventCollection(EventCollection collection) {
        // Unlike the other methods, this does not go through EventStatisticsUtils and inserts the
        // given row directly into EVENT_COLLECTION.
        EventCollectionDataSource.saveEventCollection(collection);
    }
}
