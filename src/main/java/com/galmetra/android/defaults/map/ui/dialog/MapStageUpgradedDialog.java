/*
 * Offers the next step after a passed stage: a tip, a next-step row and a cancel row. Each row
 * dismisses the dialog first and then, if a listener is set, calls the matching method.
 */
package com.galmetra.android.defaults.map.ui.dialog;

import android.content.Context;

import com.galmetra.android.defaults.R;

/** Tells the stage is passed: go on to the next stage, or stay. */
public class MapStageUpgradedDialog extends MapStageDialog {

    public interface OnConfirmBtnClick {
        void onConfirmBtnClick();

        void onCancelsBtnClick();
    }

    /**
     * Optional. When it is null, both rows still close the dialog and nothing else happens.
     * Closing with the back key reaches neither method.
     */
    private OnConfirmBtnClick onConfirmBtnClick;

    public MapStageUpgradedDialog(Context context) {
        super(context);
        line(R.string.map_stage_upgraded_tip);
        line(R.string.map_stage_next_step).setOnClickListener(v -> {
            dismiss();
            if (onConfirmBtnClick != null) {
                onConfirmBtnClick.onConfirmBtnClick();
            }
        });
        line(R.string.app_cancel).setOnClickListener(v -> {
            dismiss();
            if (onConfirmBtnClick != null) {
                onConfirmBtnClick.onCancelsBtnClick();
            }
        });
    }

    public void setOnConfirmBtnClick(OnConfirmBtnClick onConfirmBtnClick) {
        this.onConfirmBtnClick = onConfirmBtnClick;
    }
}
