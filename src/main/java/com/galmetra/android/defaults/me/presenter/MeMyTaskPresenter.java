/*
 * Loads the beginner's tasks from listNoviceTask. On each answer it first stores the whole list on
 * the device through NoviceLocalDataSource, then hands the list to the view. Storing comes first
 * so that lookups by task type already see the fresh statuses when the screen shows them. A failed
 * load is only logged: the view is not told, and the stored list stays as it was.
 */
package com.galmetra.android.defaults.me.presenter;

import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.repository.NoviceLocalDataSource;
import com.galmetra.android.defaults.me.view.MeMyTaskView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Loads the beginner's tasks; they are kept on the device for NoviceTaskUtil.
 */
public class MeMyTaskPresenter {

    private final MeMyTaskView view;

    public MeMyTaskPresenter(MeMyTaskView view) {
        this.view = view;
    }

    public void loadData() {
        ServiceManager.getService(MeService.class).listNoviceTask()
                .compose(RxJavaUtil.<List<NoviceTask>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<NoviceTask>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Nothing reaches the view on failure, so the screen keeps whatever it
                        // showed before.
                        LogUtil.error("MeMyTaskPresenter", e);
                    }

                    @Override
                    public void onNext(List<NoviceTask> tasks) {
                        // A null answer becomes an empty list, which is still saved and passed on,
                        // so the stored tasks are replaced by none.
                        List<NoviceTask> list = tasks == null ? new ArrayList<>() : tasks;
                        NoviceLocalDataSource.saveTaskList(list);
                        view.loadMyTaskInfoSuccess(list);
                    }
                });
    }
}
