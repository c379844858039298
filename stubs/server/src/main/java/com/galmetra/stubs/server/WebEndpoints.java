// Part of the backend stand-in (see StubServer): the H5 pages the app's web views open (biz.web, biz.home).
package com.galmetra.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class WebEndpoints {

    private WebEndpoints() {
    }

    /** The page paths the app builds (WebUrlUtils); the part after "#" stays in the web view. */
    private static final String[] PAGES = {
            "wxIndex/", "qlf-h5", "asm-h5", "survey-h5", "micro-platform/qa",
            "web-static/assets/staticWeb/scorm/index.html", "web-static/assets/learnMall/xmall/cloudProtocol.html"};

    /**
     * Data read: "pages" (page path → {title, body}). A page is answered as HTML with its title and
     * body; a path without data gets a page saying so.
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        for (String path : PAGES) {
            endpoints.put(path, call -> page(call, path));
        }
    }

    private static StubServer.Page page(StubServer.Call call, String path) {
        JsonObject pages = call.data.has("pages") ? call.data.getAsJsonObject("pages") : new JsonObject();
        JsonElement page = pages.get(path);
        String title = "Not found";
        String body = "No page at " + escape(path);
        if (page != null && page.isJsonObject()) {
            JsonObject p = page.getAsJsonObject();
            title = p.has("title") ? escape(p.get("title").getAsString()) : "";
            body = p.has("body") ? escape(p.get("body").getAsString()) : "";
        }
        return new StubServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
