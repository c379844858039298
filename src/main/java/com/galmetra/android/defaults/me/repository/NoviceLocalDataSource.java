/*
 * Keeps the beginner's tasks as one JSON list in the SP store. Every read parses the whole list
 * and every write replaces it, so an update goes read, change, save, and nothing is cached in
 * memory. Tasks are matched by their coin task name.
 */
package com.galmetra.android.defaults.me.repository;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The beginner's tasks kept on the device (JSON list in the SP store under "novice_task_list").
 */
public class NoviceLocalDataSource {

    private static final String KEY = "novice_task_list";

    private static List<NoviceTask> getAll() {
        String json = TbcSPUtils.getSP().getString(KEY, "");
        // Nothing stored gives an empty list without parsing, and a stored value that parses to
        // null also becomes empty.
        List<NoviceTask> list = json.isEmpty() ? null
                : GsonUtils.fromJson(json, new TypeToken<List<NoviceTask>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveTaskList(List<NoviceTask> tasks) {
        TbcSPUtils.getSP().put(KEY, GsonUtils.toJson(tasks));
    }

    /** The stored task of that type, or null. */
    public static NoviceTask getTaskDetailByType(String taskType) {
        for (NoviceTask task : getAll()) {
            // A null type matches nothing, so the lookup returns null.
            if (taskType != null && taskType.equals(task.getCoinTaskName())) {
                return task;
            }
        }
        return null;
    }

    /** Stores the task's status (adds the task when it is not stored yet). */
    public static void updateTaskStatus(NoviceTask task) {
        List<NoviceTask> list = getAll();
        boolean found = false;
        for (NoviceTask stored : list) {
            // Every stored entry with the same name receives the status, duplicates included.
            // Stored entries without a name never match.
            if (stored.getCoinTaskName() != null && stored.getCoinTaskName().equals(task.getCoinTaskName())) {
                stored.setAccountTaskStatus(task.getAccountTaskStatus());
                found = true;
            }
        }
        if (!found) {
            // A task that is not stored yet, including one whose name is null, is appended whole.
            list.add(task);
        }
        saveTaskList(list);
    }
}
