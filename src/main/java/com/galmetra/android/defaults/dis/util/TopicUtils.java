package com.galmetra.android.defaults.dis.util;

/**
 * Topics ("#title#") in a colleague-circle post's text. The same helper as the community module's
 * (formatTopicTextWithListener and its ClickSpanListener are inherited from it), under the name
 * the older module uses.
 */
public class TopicUtils extends com.galmetra.biz.community.utils.TopicUtils {
}
