// Part of the backend stand-in (see StubServer): the app square
// (discover AppSquareApiService), password rules and changes (biz.login LoginApiService),
// scan-to-login (LoginQRCodeApi), the face-verification log (biz.face FaceApiService) and, at its own
// address, a stand-in for Face++'s compare API (biz.face FaceCameraModel).
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class FaceEndpoints {

    /** The key and cipher lib.base TbcAESUtil encodes passwords with (hex text of AES/ECB/PKCS5). */
    private static final byte[] AES_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);

    private FaceEndpoints() {
    }

    /**
     * Data read and written: "mobileApps" ([{corpCode, platform, appId, appType, appCode, appName, …}];
     * an app without "platform" is on every platform), "corps"[corp].pwdContainContent /
     * pwdMinLength (the password rules), "accounts" ([{corpCode, loginName, password}], passwords kept
     * in plain text and changed by the password calls), "validateCodes" ([{corpCode, loginName,
     * code}], used once) and "qrCodes" ({code → {state}}: a scan sets state SCANNED and scannedBy,
     * a confirm sets CONFIRMED), "faceLogs" (the face-verification logs, each with its userId).
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("index/listMobileAppByConditionNew.do", FaceEndpoints::listMobileApps);
        endpoints.put("mobile/loadCorpConfig.do", FaceEndpoints::passwordRule);
        endpoints.put("user/modifyUserPasswordWithCipher.do", call -> {
            String corp = call.user().get("corpCode").getAsString();
            JsonObject account = account(call, corp, call.string("loginName", ""));
            if (!account.get("password").getAsString().equals(decode(call.string("oldPsw", "")))) {
                throw new StubServer.Failure(StubServer.FAILURE, "old password is wrong");
            }
            setPassword(call, corp, account, decode(call.string("psw", "")));
            return "ok";
        });
        endpoints.put("user/resetPasswordByCode.do", call -> {
            String corp = call.string("corpCodeOrDomainName", "");
            String loginName = call.string("loginName", "");
            JsonObject account = account(call, corp, loginName);
            String pwd = decode(call.string("pwd", ""));
            if (!pwd.equals(decode(call.string("rePwd", "")))) {
                throw new StubServer.Failure(StubServer.FAILURE, "passwords differ");
            }
            JsonArray codes = call.list("validateCodes");
            JsonElement used = null;
            for (JsonElement e : codes) {
                JsonObject c = e.getAsJsonObject();
                if (corp.equals(c.get("corpCode").getAsString()) && loginName.equals(c.get("loginName").getAsString())
                        && call.string("validateCode", "").equals(c.get("code").getAsString())) {
                    used = e;
                }
            }
            if (used == null) {
                throw new StubServer.Failure(StubServer.FAILURE, "verification code is wrong");
            }
            setPassword(call, corp, account, pwd);
            codes.remove(used);
            return true;
        });
        endpoints.put("user/modifyPasswordByLoginNameWhenFirstLogin.do", call -> {
            String corp = call.string("corpCode", "");
            JsonObject account = account(call, corp, call.string("loginName", ""));
            if (!account.get("password").getAsString().equals(decode(call.string("oldPassword", "")))) {
                throw new StubServer.Failure(StubServer.FAILURE, "old password is wrong");
            }
            setPassword(call, corp, account, decode(call.string("newPassword", "")));
            account.addProperty("firstLogin", false);
            return true;
        });
        endpoints.put("face/recordFaceLog.do", call -> {
            JsonObject log = call.body.deepCopy();
            log.addProperty("userId", call.user().get("userId").getAsString());
            call.list("faceLogs").add(log);
            return true;
        });
        endpoints.put("qrCode/scanQrCodeNotify.do", call -> {
            JsonObject code = qrCode(call);
            if (!"WAITING".equals(code.get("state").getAsString())) {
                throw new StubServer.Failure(StubServer.FAILURE, "qr code already used");
            }
            code.addProperty("state", "SCANNED");
            code.addProperty("scannedBy", call.user().get("userId").getAsString());
            return true;
        });
        endpoints.put("qrCode/confirmIsLogin.do", call -> {
            JsonObject code = qrCode(call);
            if (!"SCANNED".equals(code.get("state").getAsString())
                    || !call.user().get("userId").getAsString().equals(code.get("scannedBy").getAsString())) {
                throw new StubServer.Failure(StubServer.FAILURE, "qr code not scanned by this user");
            }
            code.addProperty("state", "CONFIRMED");
            return true;
        });
    }

    /**
     * Face++'s "v3/compare" (form: api_key, api_secret, image_base64_1, image_base64_2): the two
     * pictures are compared byte for byte; confidence is the share of equal bytes over the longer
     * picture, in percent (100 for the same picture). A missing picture is refused as Face++ does.
     * Each comparison is kept in "faceCompares" ({sameBytes, confidence}).
     */
    static void registerForms(Map<String, StubServer.FormEndpoint> endpoints) {
        // api_key and api_secret are never read in this stub, so any key is accepted. Face++
        // itself refuses a wrong key with an authentication error.
        endpoints.put("v3/compare", (form, data) -> {
            // Only the two base64 fields are looked at here. Face++ also accepts each picture as
            // image_url, image_file or face_token, and this stub treats those as a missing
            // picture.
            for (String key : new String[]{"image_base64_1", "image_base64_2"}) {
                if (form.getOrDefault(key, "").isEmpty()) {
                    throw new StubServer.Failure(StubServer.FAILURE, "MISSING_ARGUMENTS: " + key);
                }
            }
            byte[] a;
            byte[] b;
            try {
                a = java.util.Base64.getDecoder().decode(form.get("image_base64_1"));
                b = java.util.Base64.getDecoder().decode(form.get("image_base64_2"));
            } catch (IllegalArgumentException e) {
                throw new StubServer.Failure(StubServer.FAILURE, "INVALID_IMAGE_BASE64");
            }
            int same = 0;
            for (int i = 0; i < Math.min(a.length, b.length); i++) {
                if (a[i] == b[i]) {
                    same++;
                }
            }
            double confidence = 100.0 * same / Math.max(1, Math.max(a.length, b.length));
            JsonObject record = new JsonObject();
            record.addProperty("sameBytes", same);
            record.addProperty("confidence", confidence);
            if (!data.has("faceCompares")) {
                data.add("faceCompares", new JsonArray());
            }
            data.getAsJsonArray("faceCompares").add(record);
            // The reply carries only time_used, confidence and request_id, and time_used is always
            // 1. Face++ also returns thresholds, and faces1 and faces2 with the faces it detected.
            JsonObject reply = new JsonObject();
            reply.addProperty("time_used", 1);
            reply.addProperty("confidence", confidence);
            reply.addProperty("request_id", "compare-" + data.getAsJsonArray("faceCompares").size());
            return reply;
        });
    }

    /** The session corp's apps for the platform asked for ("showWhere" ALL lists every app). */
    private static Object listMobileApps(StubServer.Call call) {
        String corp = call.user().get("corpCode").getAsString();
        String platform = call.string("platform", "");
        JsonArray apps = new JsonArray();
        for (JsonElement e : call.list("mobileApps")) {
            JsonObject app = e.getAsJsonObject();
            boolean ownCorp = corp.equals(app.get("corpCode").getAsString());
            boolean onPlatform = !app.has("platform") || platform.equalsIgnoreCase(app.get("platform").getAsString());
            if (ownCorp && onPlatform) {
                apps.add(app);
            }
        }
        return apps;
    }

    private static JsonObject corpSettings(StubServer.Call call, String corp) {
        JsonObject corps = call.data.has("corps") ? call.data.getAsJsonObject("corps") : new JsonObject();
        if (!corps.has(corp)) {
            throw new StubServer.Failure(StubServer.FAILURE, "no corp " + corp);
        }
        return corps.getAsJsonObject(corp);
    }

    private static Object passwordRule(StubServer.Call call) {
        JsonObject settings = corpSettings(call, call.string("corpCodeOrDomainName", ""));
        JsonObject rule = new JsonObject();
        rule.addProperty("pwdContainContent",
                settings.has("pwdContainContent") ? settings.get("pwdContainContent").getAsString() : "");
        rule.addProperty("pwdMinLength", settings.has("pwdMinLength") ? settings.get("pwdMinLength").getAsInt() : 6);
        return rule;
    }

    private static JsonObject account(StubServer.Call call, String corp, String loginName) {
        for (JsonElement e : call.list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (corp.equals(a.get("corpCode").getAsString()) && loginName.equals(a.get("loginName").getAsString())) {
                return a;
            }
        }
        throw new StubServer.Failure(StubServer.FAILURE, "no account " + loginName);
    }

    /** Stores a new password once it meets the corp's rules, as the app's rule list states them. */
    private static void setPassword(StubServer.Call call, String corp, JsonObject account, String password) {
        JsonObject rule = (JsonObject) passwordRuleOf(call, corp);
        int min = rule.get("pwdMinLength").getAsInt();
        boolean ok = password.length() >= min && password.length() <= 20;
        for (String token : rule.get("pwdContainContent").getAsString().replace(" ", "").split(",")) {
            String regex = "LOWERCASE".equals(token) ? "[a-z]" : "UPPERCASE".equals(token) ? "[A-Z]"
                    : "NUMERIC".equals(token) ? "[0-9]" : "CHARACTER".equals(token) ? "[^A-Za-z0-9]" : null;
            if (regex != null && !Pattern.compile(regex).matcher(password).find()) {
                ok = false;
            }
        }
        if (!ok) {
            throw new StubServer.Failure(StubServer.FAILURE, "password does not meet the rules");
        }
        account.addProperty("password", password);
    }

    private static Object passwordRuleOf(StubServer.Call call, String corp) {
        JsonObject body = new JsonObject();
        body.addProperty("corpCodeOrDomainName", corp);
        return passwordRule(new StubServer.Call(call.path, body, call.data, null));
    }

    private static JsonObject qrCode(StubServer.Call call) {
        JsonObject codes = call.data.has("qrCodes") ? call.data.getAsJsonObject("qrCodes") : new JsonObject();
        JsonElement code = codes.get(call.string("qrCode", ""));
        if (code == null) {
            throw new StubServer.Failure(StubServer.FAILURE, "qr code expired");
        }
        return code.getAsJsonObject();
    }

    /** Reads a password TbcAESUtil encoded: hex text of AES/ECB/PKCS5Padding. */
    static String decode(String hex) {
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new StubServer.Failure(StubServer.FAILURE, "password is not encrypted");
        }
    }
}
