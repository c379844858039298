/*
 * Fills a detail screen from the live's info passed in the intent. The watch button builds a Param
 * from that info plus the signed-in user's id and name, then opens the watch screen with it. The
 * reward flag forwarded to that screen is the caller's "enableGain" when given, and otherwise the
 * live's own setting.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.watch.WatchLiveActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A live's detail (extra "VHallActivityInfo", and "enableGain"): its cover, title, anchor, start
 * time, status and introduction, and a button that opens the watch screen on the live's room.
 */
public class LiveDetailActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_detail);
        initFinishBtn(R.id.return_btn);
        // The caller must supply this extra, because every line below reads it without a null
        // check. A start time of 0 leaves the time blank. Any other value is taken as milliseconds
        // since the epoch and shown to the minute in the device's time zone.
        VHallActivityInfo info = getIntent().getParcelableExtra("VHallActivityInfo");
        ((TextView) findViewById(R.id.live_detail_title)).setText(info.getActivityName());
        ((TextView) findViewById(R.id.live_detail_anchor)).setText(info.getAnchorName());
        ((TextView) findViewById(R.id.live_detail_time)).setText(info.getStartTime() == 0 ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(info.getStartTime())));
        // LIVING and FINISH show the same words as the list tabs; any other status is shown as its
        // raw text.
        String status = info.getStatus();
        ((TextView) findViewById(R.id.live_detail_status)).setText("LIVING".equals(status) ? getString(R.string.live_tab_living)
                : "FINISH".equals(status) ? getString(R.string.live_tab_finish) : status);
        ((TextView) findViewById(R.id.live_detail_intro)).setText(info.getIntroduction());
        // The default cover image shows while the real cover loads.
        Glide.with(this).load(info.getCoverUrl()).placeholder(R.drawable.els_cover_default_img)
                .into((ImageView) findViewById(R.id.live_detail_cover));
        // The Param is built at tap time from the same info the screen shows, so both describe the
        // same live.
        findViewById(R.id.live_detail_watch).setOnClickListener(v -> startActivity(new Intent(this, WatchLiveActivity.class)
                .putExtra("param", watchParam(info))
                .putExtra("enableGain", getIntent().getBooleanExtra("enableGain", info.getEnableGain()))));
    }

    /** What WatchLivePresenter needs of the live and the user: the room, the user and the live's password. */
    private static Param watchParam(VHallActivityInfo info) {
        Param param = new Param();
        param.liveTitle = info.getActivityName();
        param.activityId = info.getActivityId();
        param.id = info.getId();
        param.watchId = info.getRoomId();
        param.key = info.getPassword();
        // The current user's id fills both user id fields.
        param.userCustomId = MainApplication.getCurrentUserId();
        param.userVhallId = MainApplication.getCurrentUserId();
        param.userName = MainApplication.getUserName();
        // Every live gets the same fixed buffer of 8.
        param.bufferSecond = 8;
        return param;
    }
}
