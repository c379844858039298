/*
 * Static helpers for one request round trip. genNonceStr() gives a nonce value, getSign() signs
 * the parameter map with apiKey, toXml() turns the map (sign included) into the request body, and
 * decodeXml() turns the XML answer back into a map. A "sign" entry may already be in the map when
 * signing, because getSign skips that key.
 */
package com.galmetra.android.defaults.wxapi.util;

import android.util.Xml;

import com.galmetra.android.defaults.app.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * WeChat pay's request format: nonce, MD5 signature and the XML body.
 */
public class WxPayUtil {

    /** The merchant's API key the signature is made with (none configured in this app). */
    public static String apiKey = "";

    /**
     * 62 symbols: upper-case letters, lower-case letters and digits.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One SecureRandom shared by every call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 32 random letters and digits. */
    public static String genNonceStr() {
        StringBuilder nonce = new StringBuilder(32);
        // 32 independent draws, each uniform over the 62 symbols.
        for (int i = 0; i < 32; i++) {
            nonce.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return nonce.toString();
    }

    /**
     * The parameters sorted by name as "k=v&amp;…" (empty values and "sign" left out), then
     * "&amp;key=" + apiKey, MD5 in upper-case hex.
     */
    public static String getSign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts keys in case-sensitive String order, so "B" comes before "a"; the
        // caller's map is left unchanged. A null key makes the copy throw NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Example: {b=2, a=1, sign=X, c=""} gives "a=1&b=2&" at this point.
            if (entry.getValue() == null || entry.getValue().isEmpty() || "sign".equals(entry.getKey())) {
                continue;
            }
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // The key goes last, after the trailing '&', so nothing has to be trimmed: "a=1&b=2&key="
        // followed by apiKey.
        text.append("key=").append(apiKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff yields 0–255, printed as two upper-case hex digits, so the 16 digest
                // bytes give 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Wraps the checked exception in an unchecked one. MD5 is among the algorithms every
            // Java platform must provide.
            throw new IllegalStateException(e);
        }
    }

    /** "&lt;xml&gt;&lt;k&gt;v&lt;/k&gt;…&lt;/xml&gt;", values escaped. */
    public static String toXml(Map<String, String> params) {
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // '&' is replaced first, so the '&' inside "&lt;" and "&gt;" is not escaped again. A
            // null value gives an empty element, keys are written as they are, and elements follow
            // the map's iteration order.
            String value = entry.getValue() == null ? "" : entry.getValue()
                    .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            xml.append('<').append(entry.getKey()).append('>').append(value)
                    .append("</").append(entry.getKey()).append('>');
        }
        return xml.append("</xml>").toString();
    }

    /** The child elements of the answer's &lt;xml&gt; as a map; null when it is not such XML. */
    public static Map<String, String> decodeXml(String content) {
        // A null or empty answer returns null, the same as a parse failure, so callers cannot tell
        // the two apart.
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            Map<String, String> result = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // The root <xml> is skipped. nextText() reads a leaf element's text, and a
                // repeated name keeps its last value. An element nested inside a child makes
                // nextText() throw, so the whole result becomes null.
                if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                    result.put(parser.getName(), parser.nextText());
                }
                event = parser.next();
            }
            return result;
        } catch (Exception e) {
            LogUtil.error("WxPayUtil", e);
            return null;
        }
    }
}
