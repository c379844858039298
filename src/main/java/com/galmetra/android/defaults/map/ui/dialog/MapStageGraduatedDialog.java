/*
 * Shows the graduation tip and an OK row that only dismisses the dialog; nothing reports the
 * close.
 */
package com.galmetra.android.defaults.map.ui.dialog;

import android.content.Context;

import com.galmetra.android.defaults.R;

/** Congratulates on graduating from the map; its button closes it. */
public class MapStageGraduatedDialog extends MapStageDialog {

    public MapStageGraduatedDialog(Context context) {
        super(context);
        line(R.string.map_stage_graduated_tip);
        line(R.string.app_ok).setOnClickListener(v -> dismiss());
    }
}
