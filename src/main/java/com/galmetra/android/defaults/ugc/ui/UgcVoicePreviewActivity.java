/*
 * Builds one row per page under ugc_voice_preview_list, in page order, and owns at most one
 * MediaPlayer in `player`. play() releases any current player before it creates the next one, and
 * onDestroy() releases the last one. Each row is inflated with the list as parent so it gets the
 * list's layout params, but it is attached only by addView.
 */
package com.galmetra.android.defaults.ugc.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.ugc.domain.AudioMicroRel;

import java.io.IOException;
import java.util.List;

/**
 * An audio micro-course ("graphic_list", its pages as JSON): each page's picture and text, and a
 * play button for a page that has audio (MediaPlayer; one page plays at a time). It opens at the
 * tapped page ("resource_id").
 */
public class UgcVoicePreviewActivity extends AppCompatActivity {

    /**
     * Null when nothing has been started or after release().
     */
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_voice_preview_activity);
        findViewById(R.id.return_btn).setOnClickListener(v -> finish());
        List<AudioMicroRel> pages = GsonUtils.fromJson(getIntent().getStringExtra("graphic_list"),
                GsonUtils.getListType(AudioMicroRel.class));
        LinearLayout list = findViewById(R.id.ugc_voice_preview_list);
        // With no page list the screen stays empty apart from the return button.
        if (pages == null) {
            return;
        }
        for (AudioMicroRel page : pages) {
            View item = LayoutInflater.from(this).inflate(R.layout.ugc_voice_preview_item, list, false);
            ImageLoader.setImageView((ImageView) item.findViewById(R.id.ugc_voice_preview_img), page.getImgUrl(),
                    R.drawable.core_placeholder, this);
            ((TextView) item.findViewById(R.id.ugc_voice_preview_text)).setText(page.getContent());
            View play = item.findViewById(R.id.ugc_voice_preview_play);
            // A null or empty audio URL hides the button; its click listener is still set but
            // cannot be reached.
            play.setVisibility(page.getAudioUrl() == null || page.getAudioUrl().isEmpty() ? View.GONE : View.VISIBLE);
            play.setOnClickListener(v -> play(page.getAudioUrl()));
            list.addView(item);
            // If several pages match, each one posts a scroll. They run in order, so the last
            // match decides where the screen stops.
            if (page.getResourceId() != null && page.getResourceId().equals(getIntent().getStringExtra("resource_id"))) {
                // Requires the list's direct parent to be a ScrollView. The scroll is posted
                // because item.getTop() is only known after layout.
                ScrollView scroll = (ScrollView) list.getParent();
                scroll.post(() -> scroll.scrollTo(0, item.getTop()));
            }
        }
    }

    private void play(String audioUrl) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(audioUrl);
            // prepareAsync keeps the UI thread free, and playback starts only once preparation has
            // finished.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogUtil.error("UgcVoicePreviewActivity", e);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
