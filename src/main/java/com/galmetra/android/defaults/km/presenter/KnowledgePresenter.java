/*
 * Fetches one knowledge item over KmService and hands it to a knowledgeView. Only a successful,
 * non-null result reaches the view; failures are logged and the view is not told.
 */
package com.galmetra.android.defaults.km.presenter;

import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.km.api.KmService;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.km.view.knowledgeView;

import rx.Observer;

/**
 * Loads a knowledge item for the download screen.
 */
public class KnowledgePresenter {

    private final knowledgeView view;

    public KnowledgePresenter(knowledgeView view) {
        this.view = view;
    }

    /**
     * Each call sends a new request and nothing cancels earlier ones, so the view may be updated
     * once per call.
     */
    public void loadData(String knowledgeId) {
        ServiceManager.getService(KmService.class).getKnowledgeDetail(knowledgeId)
                .compose(RxJavaUtil.<KmKnowledgeDetail>applySchedulersAndHandleError())
                .subscribe(new Observer<KmKnowledgeDetail>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error("KnowledgePresenter", e);
                    }

                    @Override
                    public void onNext(KmKnowledgeDetail detail) {
                        // A null result is skipped, leaving the view as it was.
                        if (detail != null) {
                            view.showKnowledge(detail);
                        }
                    }
                });
    }
}
