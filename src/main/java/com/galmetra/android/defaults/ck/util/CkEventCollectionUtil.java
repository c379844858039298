package com.galmetra.android.defaults.ck.util;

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
}
