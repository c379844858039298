// Part of the backend stand-in (see StubServer): the older module's core (android.defaults app, ck,
// square, qrc, wxapi): analytics upload, file upload address, corp lookup.
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Map;

final class CoreEndpoints {

    private CoreEndpoints() {
    }

    /**
     * Data read and written: "eventCollections" (every uploaded click-stream event, in order).
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("ck/syncAllEventCollection.do", call -> {
            JsonArray sent = call.body.has("eventCollectionVOList") ? call.body.getAsJsonArray("eventCollectionVOList") : new JsonArray();
            JsonArray all = call.list("eventCollections");
            for (JsonElement e : sent) {
                all.add(e);
            }
            return sent;
        });
    }
}
