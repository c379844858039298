// Part of the backend stand-in (see StubServer): a plain stand-in for WeChat Pay's unified order
// ("pay/unifiedorder"), which biz_web_provide's wechatOrder posts to the address of the setting
// wx_unified_order_url. WeChat Pay is a billing service: this only opens orders (state NOTPAY) and
// never answers "paid"; a payment's answer comes only from WeChat (or a test) to WXPayEntryActivity.
package com.galmetra.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Unlike WeChat Pay, every signature here, whether checked or made, uses an empty merchant key,
 * and the sign_type field never changes the algorithm, so an HMAC-SHA256 request is still checked
 * as MD5; the prepay id is also derived from the order number and fee rather than issued by
 * WeChat.
 */
final class WxPayEndpoints {

    private WxPayEndpoints() {
    }

    /**
     * The order XML's fields in, WeChat's answer XML out: a signature (MD5 over the sorted fields and
     * "key=", no merchant key being set) that does not match, or a missing body, out_trade_no,
     * total_fee (fen, above 0) or trade_type, answers return_code FAIL. An order is kept in "wxOrders"
     * ({out_trade_no, body, total_fee, prepay_id, trade_state NOTPAY}); the same order number again
     * gets the same prepay id, with other contents result_code FAIL (OUT_TRADE_NO_USED).
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("pay/unifiedorder", call -> {
            Map<String, String> order = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
                order.put(e.getKey(), e.getValue().getAsString());
            }
            Map<String, String> answer = new LinkedHashMap<>();
            String missing = null;
            // Only these four fields are required here, while WeChat also requires fields such as
            // notify_url and spbill_create_ip; appid and mch_id are echoed below without being
            // checked.
            for (String key : new String[]{"body", "out_trade_no", "total_fee", "trade_type"}) {
                if (order.getOrDefault(key, "").isEmpty()) {
                    missing = key;
                }
            }
            if (!sign(order).equals(order.get("sign"))) {
                answer.put("return_code", "FAIL");
                answer.put("return_msg", "签名错误");
            } else if (missing != null || !order.get("total_fee").matches("[1-9][0-9]*")) {
                answer.put("return_code", "FAIL");
                answer.put("return_msg", missing != null ? "缺少参数" + missing : "total_fee invalid");
            } else {
                answer.put("return_code", "SUCCESS");
                answer.put("return_msg", "OK");
                answer.put("appid", order.getOrDefault("appid", ""));
                answer.put("mch_id", order.getOrDefault("mch_id", ""));
                answer.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
                // A NATIVE order gets no code_url in this answer, unlike WeChat's.
                answer.put("trade_type", order.get("trade_type"));
                JsonObject kept = null;
                for (JsonElement e : call.list("wxOrders")) {
                    if (e.getAsJsonObject().get("out_trade_no").getAsString().equals(order.get("out_trade_no"))) {
                        kept = e.getAsJsonObject();
                    }
                }
                if (kept == null) {
                    kept = new JsonObject();
                    kept.addProperty("out_trade_no", order.get("out_trade_no"));
                    kept.addProperty("body", order.get("body"));
                    kept.addProperty("total_fee", order.get("total_fee"));
                    kept.addProperty("prepay_id", "wx" + md5(order.get("out_trade_no") + "/" + order.get("total_fee")).substring(0, 30).toLowerCase());
                    kept.addProperty("trade_state", "NOTPAY");
                    call.list("wxOrders").add(kept);
                }
                if (kept.get("body").getAsString().equals(order.get("body"))
                        && kept.get("total_fee").getAsString().equals(order.get("total_fee"))) {
                    answer.put("result_code", "SUCCESS");
                    answer.put("prepay_id", kept.get("prepay_id").getAsString());
                } else {
                    answer.put("result_code", "FAIL");
                    answer.put("err_code", "OUT_TRADE_NO_USED");
                }
                answer.put("sign", sign(answer));
            }
            StringBuilder xml = new StringBuilder("<xml>");
            answer.forEach((k, v) -> xml.append('<').append(k).append('>').append(v.replace("&", "&amp;")
                    .replace("<", "&lt;").replace(">", "&gt;")).append("</").append(k).append('>'));
            return new StubServer.Page(xml.append("</xml>").toString());
        });
    }

    /** WeChat pay's signature: "k=v&" of the non-empty fields but sign, sorted, then "key=", MD5 upper-case. */
    private static String sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(fields).forEach((k, v) -> {
            if (!v.isEmpty() && !"sign".equals(k)) {
                text.append(k).append('=').append(v).append('&');
            }
        });
        return md5(text.append("key=").toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
