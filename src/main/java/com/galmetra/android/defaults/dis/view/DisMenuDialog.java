/*
 * Uses the same bottom-pinned, full-width, title-less layout as the cover menu, but with six rows.
 * The caller wires each row's action through the public fields.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.R;

/**
 * Bottom menu of "post today" in one's own circle history: photo, album, text, audio micro-course,
 * short video, or cancel. The caller sets what each item does.
 */
public class DisMenuDialog extends android.app.Dialog {

    public TextView dis_camera_tv;
    public TextView dia_alum_tv;
    public TextView dis_text_tv;
    public TextView dis_audio_micro_tv;
    public TextView dia_short_video_tv;
    public TextView cancelTv;

    public DisMenuDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // item attaches each row to root as it creates it, so the order of these calls is the
        // order on screen.
        dis_camera_tv = item(root, R.string.dis_change_cover_camera);
        dia_alum_tv = item(root, R.string.dis_change_cover_album);
        dis_text_tv = item(root, R.string.dis_menu_text);
        dis_audio_micro_tv = item(root, R.string.dis_menu_audio_micro);
        dia_short_video_tv = item(root, R.string.dis_menu_short_video);
        cancelTv = item(root, R.string.app_cancel);
        setContentView(root);
        // Gravity and full width are applied after setContentView, as in the cover menu; the check
        // skips this when there is no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Unlike the cover menu's helper, this one adds the row to root itself and takes its context
     * from root.
     */
    private static TextView item(LinearLayout root, int textRes) {
        TextView item = new TextView(root.getContext());
        int padding = SizeUtils.dp2px(14);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setText(textRes);
        root.addView(item);
        return item;
    }
}
