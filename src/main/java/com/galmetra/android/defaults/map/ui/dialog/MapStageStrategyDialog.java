/*
 * Shows the stage's strategy text under a heading, with an OK row that dismisses.
 */
package com.galmetra.android.defaults.map.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.map.domain.MapStageDetail;

/** The stage's study advice. */
public class MapStageStrategyDialog extends MapStageDialog {

    private final TextView strategy;

    public MapStageStrategyDialog(Context context) {
        super(context);
        line(R.string.map_stage_strategy);
        // Stays empty until setData copies the detail's strategy into it; a null strategy leaves
        // the row blank.
        strategy = line("");
        line(R.string.app_ok).setOnClickListener(v -> dismiss());
    }

    public void setData(MapStageDetail detail) {
        strategy.setText(detail.getStrategy());
    }
}
