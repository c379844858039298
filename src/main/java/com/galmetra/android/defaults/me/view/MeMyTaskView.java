/*
 * Receives the loaded list of beginner's tasks for the screen to show.
 */
package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.mapper.NoviceTask;

import java.util.List;

/**
 * The beginner's tasks screen.
 */
public interface MeMyTaskView {

    void loadMyTaskInfoSuccess(List<NoviceTask> noviceTasks);
}
