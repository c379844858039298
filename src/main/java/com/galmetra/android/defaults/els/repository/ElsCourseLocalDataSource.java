/*
 * Stores courses on the device as one JSON array in TbcSPUtils' SP store and reads their chapters
 * from greenDAO's ElsScoInfo table. Every course write reads the whole array through getAll, edits
 * it in memory with removeById and writes it all back, which keeps each course id at most once.
 * Chapter reads go straight to the DAO from DaoSessionUtil's session.
 */
package com.galmetra.android.defaults.els.repository;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfoDao;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Courses kept on the device (JSON list in the SP store under "els_course_list") and their
 * chapters (greenDAO table ELS_SCO_INFO).
 */
public class ElsCourseLocalDataSource {

    private static final String KEY = "els_course_list";

    static List<ElsCourseInfo> getAll() {
        String json = TbcSPUtils.getSP().getString(KEY, "");
        // An empty or absent value gives an empty list without parsing. A parse that yields null
        // also becomes a new empty list, so callers can always add to the result.
        List<ElsCourseInfo> list = json.isEmpty() ? null
                : GsonUtils.fromJson(json, new TypeToken<List<ElsCourseInfo>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** Stores the course, replacing the one with the same id. */
    public static void saveElsCourseInfo(ElsCourseInfo info) {
        List<ElsCourseInfo> list = getAll();
        // Removing first keeps ids unique, and the replaced course moves to the end of the list.
        removeById(list, info.getId());
        list.add(info);
        TbcSPUtils.getSP().put(KEY, GsonUtils.toJson(list));
    }

    public static ElsCourseInfo getElsCourseInfoById(String courseId) {
        for (ElsCourseInfo info : getAll()) {
            // A null id matches nothing, so the method returns null.
            if (courseId != null && courseId.equals(info.getId())) {
                return info;
            }
        }
        return null;
    }

    public static void deleteElsCourseInfo(String courseId) {
        List<ElsCourseInfo> list = getAll();
        // The store is rewritten only when something was removed, so deleting an unknown id leaves
        // it as it is.
        if (removeById(list, courseId)) {
            TbcSPUtils.getSP().put(KEY, GsonUtils.toJson(list));
        }
    }

    public static ElsScoInfo getElsScoInfoById(String scoId) {
        return DaoSessionUtil.getDaoSession().getElsScoInfoDao().load(scoId);
    }

    public static List<ElsScoInfo> getScoListByCourseId(String courseId) {
        return DaoSessionUtil.getDaoSession().getElsScoInfoDao().queryBuilder()
                .where(ElsScoInfoDao.Properties.CourseId.eq(courseId)).list();
    }

    /**
     * Every entry with the id is removed, not just the first, and the result tells whether any
     * went. A null id removes nothing.
     */
    private static boolean removeById(List<ElsCourseInfo> list, String courseId) {
        boolean removed = false;
        for (Iterator<ElsCourseInfo> it = list.iterator(); it.hasNext(); ) {
            if (courseId != null && courseId.equals(it.next().getId())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
