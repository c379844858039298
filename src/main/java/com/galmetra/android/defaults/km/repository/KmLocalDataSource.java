/*
 * Keeps the downloaded-file records as one JSON array in a key-value store and rewrites the whole
 * array on each change. Every call reads and parses the store afresh, with no cache, and lookups
 * scan the list by knowledge id.
 */
package com.galmetra.android.defaults.km.repository;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Downloaded knowledge files (JSON list in the SP store under "km_download_list").
 */
public class KmLocalDataSource {

    private static final String KEY = "km_download_list";

    private static List<KnowledgeInfo> getAll() {
        String json = TbcSPUtils.getSP().getString(KEY, "");
        // An empty or missing entry, or JSON that parses to null, yields a fresh empty list that
        // callers can add to.
        List<KnowledgeInfo> list = json.isEmpty() ? null
                : GsonUtils.fromJson(json, new TypeToken<List<KnowledgeInfo>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static KnowledgeInfo getKm(String knowledgeId) {
        for (KnowledgeInfo info : getAll()) {
            // A null id never matches, so getKm(null) returns null.
            if (knowledgeId != null && knowledgeId.equals(info.getKnowledgeId())) {
                return info;
            }
        }
        return null;
    }

    /** Stores the file, replacing an earlier one of the same item. */
    public static void saveKmInfo(KnowledgeInfo info) {
        List<KnowledgeInfo> list = getAll();
        // Removing before appending keeps one record per non-null id, and a replaced record moves
        // to the end.
        remove(list, info.getKnowledgeId());
        list.add(info);
        TbcSPUtils.getSP().put(KEY, GsonUtils.toJson(list));
    }

    public static void deleteKmInfo(String knowledgeId) {
        List<KnowledgeInfo> list = getAll();
        // Writes back only when something was removed.
        if (remove(list, knowledgeId)) {
            TbcSPUtils.getSP().put(KEY, GsonUtils.toJson(list));
        }
    }

    private static boolean remove(List<KnowledgeInfo> list, String knowledgeId) {
        boolean removed = false;
        for (Iterator<KnowledgeInfo> it = list.iterator(); it.hasNext(); ) {
            if (knowledgeId != null && knowledgeId.equals(it.next().getKnowledgeId())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
