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
        EventStatisticsBean bean = new EventStatisticsBean();
        bean.setEventId("entrance");
        bean.setChannel("start");
        bean.setParam1(title);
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
        if (amount != null) {
            bean.setParamInt(amount.longValue());
        }
        EventStatisticsUtils.INSTANCE.eventStatistics(bean);
    }

    /** A picture (the annual bill's) was shared to a channel: "WX", "PYQ" or "TSQ". */
    public static void annualBillShare(String channel) {
        EventStatisticsBean bean = new EventStatisticsBean();
        bean.setEventId("annual_bill_share");
        bean.setChannel(channel);
        EventStatisticsUtils.INSTANCE.eventStatistics(bean);
    }

    /** Stores an event for CkJobIntentService to upload. */
    public static void saveEventCollection(EventCollection collection) {
        EventCollectionDataSource.saveEventCollection(collection);
    }
}
