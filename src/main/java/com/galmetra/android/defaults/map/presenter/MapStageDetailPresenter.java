/*
 * Runs the stage screen's server calls and forwards each result to the view. Every call fetches
 * MapService from ServiceManager, applies the shared scheduling and error transformer, then
 * subscribes with an Answer, which routes failures to the activity's error message. A stage load
 * fills the screen and then checks for automatic promotion. A manual application reloads the data,
 * and an automatic promotion shows either the graduation or the upgrade dialog.
 */
package com.galmetra.android.defaults.map.presenter;

import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.view.MapStageDetailView;

import rx.Observer;

/**
 * Loads a learning-map stage and sends the promotion requests.
 */
public class MapStageDetailPresenter {

    /**
     * Must also be a BaseMVPActivity: Answer casts it to show errors, and any other view type
     * throws ClassCastException on the first failure.
     */
    private final MapStageDetailView view;

    public MapStageDetailPresenter(MapStageDetailView view) {
        this.view = view;
    }

    public void loadRoadMapStageDetail(String projectId, String stageId) {
        ServiceManager.getService(MapService.class).loadRoadMapStageDetail(projectId, stageId)
                .compose(RxJavaUtil.<MapStageDetail>applySchedulersAndHandleError())
                .subscribe(new Answer<MapStageDetail>() {
                    @Override
                    public void onNext(MapStageDetail detail) {
                        // Base info, buttons and steps come first; checkAutoPromotion runs last,
                        // once the screen has all its data.
                        view.showStageBaseInfo(detail);
                        view.showActionBtnByStatus(detail);
                        view.showSteps(detail);
                        view.checkAutoPromotion(detail);
                    }
                });
    }

    public void applyPromotion(String projectId, String stageId) {
        ServiceManager.getService(MapService.class).applyPromotion(projectId, stageId)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Answer<Boolean>() {
                    @Override
                    public void onNext(Boolean done) {
                        // Any successful response reloads through refreshData, whatever the
                        // Boolean says.
                        view.refreshData();
                    }
                });
    }

    public void autoApplyPromotion(String projectId, String stageId, boolean isLastStage) {
        ServiceManager.getService(MapService.class).autoApplyPromotion(projectId, stageId)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Answer<Boolean>() {
                    @Override
                    public void onNext(Boolean done) {
                        // The caller's isLastStage chooses the dialog: graduation after the last
                        // stage, upgrade otherwise.
                        if (isLastStage) {
                            view.showGraduationDialog();
                        } else {
                            view.showUpgradeDialog();
                        }
                    }
                });
    }

    /** A failure shows its cause on the screen. */
    private abstract class Answer<T> implements Observer<T> {
        /**
         * Nothing to finish: each call emits one result, and onNext handles it.
         */
        @Override
        public void onCompleted() {
        }

        /**
         * Turns the throwable into the app's error info before showing it.
         */
        @Override
        public void onError(Throwable e) {
            ((BaseMVPActivity<?>) view).showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
        }
    }
}
