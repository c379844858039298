/*
 * Callbacks a stage detail presenter uses to drive its screen from a loaded MapStageDetail. They
 * cover drawing the stage, updating the action button, checking promotion, reloading, and opening
 * the graduation or upgrade dialog.
 */
package com.galmetra.android.defaults.map.view;

import com.galmetra.android.defaults.map.domain.MapStageDetail;

public interface MapStageDetailView {

    void showStageBaseInfo(MapStageDetail mapStageDetail);

    void showActionBtnByStatus(MapStageDetail mapStageDetail);

    void showSteps(MapStageDetail mapStageDetail);

    void checkAutoPromotion(MapStageDetail mapStageDetail);

    void refreshData();

    void showGraduationDialog();

    void showUpgradeDialog();
}
