// Part of the backend stand-in (see StubServer): the older module's core (android.defaults app, ck,
// square, qrc, wxapi): analytics upload, file upload address, corp lookup.
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class CoreEndpoints {

    private CoreEndpoints() {
    }

    /**
     * Data read and written: "eventCollections" (every uploaded click-stream event, in order),
     * "mobileAppRels" ([{channel, corpCode, userId}], a device's bindings; deregistering removes
     * the one the form names), "fileServer" (the file store's address the upload addresses point to)
     * and "files" (what was uploaded there: storedFileId, fileName, formName, size, private).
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
        endpoints.put("uc/deregisterMobileAppRel.do", call -> {
            JsonArray rels = call.list("mobileAppRels");
            boolean removed = false;
            for (int i = rels.size() - 1; i >= 0; i--) {
                JsonObject rel = rels.get(i).getAsJsonObject();
                if (call.string("userId", "").equals(rel.get("userId").getAsString())
                        && call.string("corpCode", "").equals(rel.get("corpCode").getAsString())
                        && call.string("channel", "").equals(rel.get("channel").getAsString())) {
                    rels.remove(i);
                    removed = true;
                }
            }
            return removed;
        });
        for (String kind : new String[]{"getImgUploadUrl", "loadFileUrl", "getAudioUploadUrl"}) {
            endpoints.put("uc/" + kind + ".do", call -> {
                call.user();
                if (!call.data.has("fileServer")) {
                    throw new StubServer.Failure(StubServer.FAILURE, "no file server");
                }
                return call.data.get("fileServer").getAsString() + "/fs/upload/" + "true".equals(call.string("isPrivate", "false"));
            });
        }
    }

    /** The file store's multipart upload: the "file" part's bytes are kept, its id and address answered. */
    static void registerForms(Map<String, StubServer.FormEndpoint> endpoints) {
        for (String isPrivate : new String[]{"true", "false"}) {
            endpoints.put("fs/upload/" + isPrivate, (form, data) -> {
                if (!form.containsKey("file.filename")) {
                    throw new StubServer.Failure(StubServer.FAILURE, "no file");
                }
                JsonArray files = data.has("files") ? data.getAsJsonArray("files") : new JsonArray();
                data.add("files", files);
                JsonObject file = new JsonObject();
                file.addProperty("storedFileId", "f" + (files.size() + 1));
                file.addProperty("fileName", form.get("file.filename"));
                file.addProperty("size", java.util.Base64.getDecoder().decode(form.get("file")).length);
                file.addProperty("content", form.get("file"));
                file.addProperty("private", Boolean.parseBoolean(isPrivate));
                files.add(file);
                JsonObject reply = new JsonObject();
                reply.add("storedFileId", file.get("storedFileId"));
                reply.addProperty("signedUrl", data.get("fileServer").getAsString() + "/fs/files/" + file.get("storedFileId").getAsString());
                return reply;
            });
        }
    }

    /** An uploaded file's bytes (its Base64 "content" in "files"), or null. */
    static byte[] storedFile(JsonObject data, String id) {
        for (JsonElement f : data.has("files") ? data.getAsJsonArray("files") : new JsonArray()) {
            JsonObject file = f.getAsJsonObject();
            if (id.equals(file.get("storedFileId").getAsString()) && file.has("content")) {
                return java.util.Base64.getDecoder().decode(file.get("content").getAsString());
            }
        }
        return null;
    }
}
