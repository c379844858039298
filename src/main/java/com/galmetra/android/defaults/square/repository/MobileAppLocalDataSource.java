/*
 * Saves the whole app list as one JSON string and reads it back on every lookup, so each lookup is
 * a full parse plus a linear scan. A null list is stored as empty, and a missing value or a null
 * parse reads back as an empty list, so callers never receive a null list.
 */
package com.galmetra.android.defaults.square.repository;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The corp's app square apps kept on the device (JSON list in the SP store under
 * "mobile_app_list").
 */
public class MobileAppLocalDataSource {

    private static final String KEY = "mobile_app_list";

    public static void saveMobileAppList(List<MobileApp> apps) {
        TbcSPUtils.getSP().put(KEY, GsonUtils.toJson(apps == null ? new ArrayList<>() : apps));
    }

    private static List<MobileApp> getAll() {
        String json = TbcSPUtils.getSP().getString(KEY, "");
        List<MobileApp> list = json.isEmpty() ? null
                : GsonUtils.fromJson(json, new TypeToken<List<MobileApp>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static MobileApp getMobileAppByAppCode(String appCode) {
        for (MobileApp app : getAll()) {
            // A null appCode matches nothing, and when codes repeat, the first app with an equal
            // code wins.
            if (appCode != null && appCode.equals(app.getAppCode())) {
                return app;
            }
        }
        return null;
    }

    /** The name the corp gave the app, or null when it is not stored. */
    public static String getMobileAppName(String appCode) {
        MobileApp app = getMobileAppByAppCode(appCode);
        return app == null ? null : app.getAppName();
    }
}
