/*
 * Shows a progress heading, a row left empty until setData fills it, and an OK row that dismisses.
 */
package com.galmetra.android.defaults.map.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.map.domain.MapStageDetail;

/** The user's progress in the stage: finished of all its items. */
public class MapStageMyProgressDialog extends MapStageDialog {

    private final TextView progress;

    public MapStageMyProgressDialog(Context context) {
        super(context);
        line(R.string.map_stage_my_progress);
        progress = line("");
        line(R.string.app_ok).setOnClickListener(v -> dismiss());
    }

    public void setData(MapStageDetail detail) {
        // Passes the finished and total counts, in that order, to the map_stage_progress_count
        // format; for example, 3 and 8 fill its first and second placeholders. Calling setData
        // again overwrites the row.
        progress.setText(getContext().getString(R.string.map_stage_progress_count, detail.getFinishedCount(), detail.getTotalCount()));
    }
}
