/*
 * Colours every #…# topic inside a piece of text and returns it as one styled CharSequence built
 * with SpanUtils, optionally making each topic clickable. Both format methods scan the text the
 * same way: find the first topic, append the plain text before it and then the topic, cut the
 * string after the match and search the rest again. The clickable version wraps each topic in a
 * MyClickableSpan whose click hands the topic, with its # signs removed, to the caller's
 * ClickSpanListener.
 */
package com.galmetra.biz.community.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.blankj.utilcode.util.SpanUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicUtils {


    public static CharSequence formatTopicText(String wholeText, int topicTextColor, int normalTextColor){
        SpanUtils spanUtils = new SpanUtils();
        // A topic is a # then some text holding at least one character that is neither # nor
        // whitespace, then a closing #, so "#cat#" and "# cat #" match but "# #" and "##" do not.
        Pattern pattern = Pattern.compile("#[^#]*[^#\\s]+[\\s]*#");//需要匹配的关键字
        Matcher matcher = pattern.matcher(wholeText);
        while (matcher.find()){
            int start = matcher.start();
            int end = matcher.end();
            String normalText = wholeText.substring(0,start);
            String topicText = wholeText.substring(start,end);
            spanUtils.append(normalText).setForegroundColor(normalTextColor);
            spanUtils.append(topicText).setForegroundColor(topicTextColor);
            // The string is cut after each match and a new matcher is built, so start and end are
            // always offsets into the remaining text; for "hi #cat# ok" the first pass appends "hi
            // " and "#cat#", leaving " ok".
            wholeText = wholeText.substring(end);
            matcher = pattern.matcher(wholeText);
        }
        // Appends whatever follows the last topic, or the whole input when no topic matched.
        spanUtils.append(wholeText).setForegroundColor(normalTextColor);
        return spanUtils.create();
    }

    public static CharSequence formatTopicTextWithListener(String wholeText, int topicTextColor, int normalTextColor, ClickSpanListener listener){
        SpanUtils spanUtils = new SpanUtils();
        Pattern pattern = Pattern.compile("#[^#]*[^#\\s]+[\\s]*#");//需要匹配的关键字
        Matcher matcher = pattern.matcher(wholeText);
        while (matcher.find()){
            int start = matcher.start();
            int end = matcher.end();
            String normalText = wholeText.substring(0,start);
            String topicText = wholeText.substring(start,end);
            spanUtils.append(normalText).setForegroundColor(normalTextColor);
            // The span stores the topic with every # stripped, so "#cat#" reaches the listener as
            // "cat".
            spanUtils.append(topicText).setForegroundColor(topicTextColor).setClickSpan(new MyClickableSpan(topicTextColor,topicText.replace("#","")) {
                @Override
                public void onClick(View widget) {
                    listener.onClick(charSequence);
                }
            });
            wholeText = wholeText.substring(end);
            matcher = pattern.matcher(wholeText);
        }
        spanUtils.append(wholeText).setForegroundColor(normalTextColor);
        return spanUtils.create();
    }

    /**
     * Click span that keeps a link colour and the stripped topic text; its own onClick does
     * nothing, and callers override it to act on charSequence.
     */
    static class MyClickableSpan extends ClickableSpan {

        private int linkColor;

        CharSequence charSequence;

        MyClickableSpan(int linkColor, CharSequence charSequence) {
            this.linkColor = linkColor;
            this.charSequence = charSequence;

        }

        @Override
        public void onClick(View widget) {

        }

        /**
         * Paints the span in linkColor with no underline, replacing the default link look.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(linkColor);
            ds.setUnderlineText(false);
        }
    }

    public interface ClickSpanListener{
        void onClick(CharSequence text);
    }

}
