// Part of the backend stand-in (see StubServer): the main tab screen's start-up calls (biz.index IndexApiService).
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class IndexEndpoints {

    private IndexEndpoints() {
    }

    /**
     * Data read: "corps" (corpCode → {showVideo, zoDZ, waterMark, liveWaterMark}), "appVersions"
     * ([{appId, terminal, version, url, title, forceUpgrade, releaseNotes}]) and "popUps" (popup
     * records with their corpCode).
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("video/hideVideoInfo.do", call -> corpFlag(call, corpOf(call), "showVideo"));
        endpoints.put("course/checkIsZoDZCorp.do", call -> corpFlag(call, corpOf(call), "zoDZ"));
        endpoints.put("course/getEnableWaterMark.do", call -> corpFlag(call, corpOf(call), "waterMark"));
        endpoints.put("live/canEnableWatermark.do",
                call -> corpFlag(call, call.string("corpCode", corpOf(call)), "liveWaterMark"));
        endpoints.put("mobile/getLatestAppVersion.do", IndexEndpoints::latestAppVersion);
        endpoints.put("csm/listPopUpInfo.do", call -> {
            String corp = corpOf(call);
            JsonArray popUps = new JsonArray();
            for (JsonElement p : call.list("popUps")) {
                if (corp.equals(p.getAsJsonObject().get("corpCode").getAsString())) {
                    popUps.add(p);
                }
            }
            return popUps;
        });
    }

    private static String corpOf(StubServer.Call call) {
        return call.user().get("corpCode").getAsString();
    }

    private static boolean corpFlag(StubServer.Call call, String corp, String flag) {
        JsonObject corps = call.data.has("corps") ? call.data.getAsJsonObject("corps") : new JsonObject();
        JsonElement settings = corps.get(corp);
        return settings != null && settings.getAsJsonObject().has(flag)
                && settings.getAsJsonObject().get(flag).getAsBoolean();
    }

    /** The highest version released for the app and terminal asked for. */
    private static Object latestAppVersion(StubServer.Call call) {
        String appId = call.string("appId", "");
        String terminal = call.string("terminal", "");
        JsonObject latest = null;
        for (JsonElement e : call.list("appVersions")) {
            JsonObject v = e.getAsJsonObject();
            if (appId.equals(v.get("appId").getAsString()) && terminal.equals(v.get("terminal").getAsString())
                    && (latest == null || compare(v.get("version").getAsString(), latest.get("version").getAsString()) > 0)) {
                latest = v;
            }
        }
        if (latest == null) {
            throw new StubServer.Failure(StubServer.FAILURE, "no version of " + appId + " for " + terminal);
        }
        return latest;
    }

    /** Compares dotted version numbers part by part ("2.10.0" > "2.9.1"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
