package com.galmetra.android.defaults.dis.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Topics in a post's text: "#title#" parts are coloured and clickable.
 */
public class TopicUtils {

    private static final Pattern TOPIC = Pattern.compile("#([^#\\n]+)#");

    public interface ClickSpanListener {
        /** Called with the topic's title (without the #). */
        void onClick(CharSequence text);
    }

    /**
     * The text in normalColor with each "#title#" in topicColor, reporting taps to the listener;
     * null text gives "".
     */
    public static CharSequence formatTopicTextWithListener(String text, int topicColor, int normalColor,
                                                           final ClickSpanListener listener) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(normalColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Matcher matcher = TOPIC.matcher(text);
        while (matcher.find()) {
            final String title = matcher.group(1);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onClick(title);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(topicColor);
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
