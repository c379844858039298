/*
 * Stands in for usage statistics: each recordEvent call writes its event id to the debug log under
 * the UmengStatistics tag.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;

import com.galmetra.android.defaults.app.utils.LogUtil;

/**
 * Usage events. The Umeng analytics SDK is not in this build: an event is only logged.
 */
public class UmengStatistics {

    public UmengStatistics(Context context) {
    }

    public void recordEvent(String eventId) {
        LogUtil.debug("UmengStatistics", eventId);
    }
}
