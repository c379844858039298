/*
 * Plays a locally stored knowledge video on the read screen. The record saved through
 * KmLocalDataSource gives a file path, which the player uses instead of the URL. The tests drive
 * the player's prepared, seek and completion callbacks by hand and read the time labels. They also
 * show that a missing file or a missing record leads to the not-found message.
 */
package com.galmetra.android.defaults.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.els.widget.IjkVideoView;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;
import com.galmetra.android.defaults.km.ui.KmReadActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.testing.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

/** Local knowledge video playback: a downloaded video plays from its file, pauses, seeks; a missing file is said. */
@RunWith(RobolectricTestRunner.class)
public class KmReadTest {

    /**
     * Clears shared preferences so stored state does not carry into the next test.
     */
    @After
    public void clear() {
        TbcSPUtils.getSP().clear();
    }

    private static KmReadActivity open(String id) {
        return Robolectric.buildActivity(KmReadActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    @Test
    public void aDownloadedVideoPlaysFromItsFileAndPausesAndSeeks() throws Exception {
        File video = File.createTempFile("km-", ".mp4");
        // The file only has to exist, so one byte is enough.
        Files.write(video.toPath(), new byte[]{1});
        KmLocalDataSource.saveKmInfo(new KnowledgeInfo("k1", "Safety film", "http://cdn/k1.mp4", video.getPath()));
        KmReadActivity screen = open("k1");
        IjkVideoView view = screen.findViewById(R.id.km_video_player_videoview);
        ShadowVideoView player = shadowOf(view);
        // The player is given the local path, not the http URL.
        assertEquals(video.getPath(), player.getVideoPath());
        assertTrue(view.isPlaying());
        assertEquals("Safety film", Older.text(screen, R.id.km_video_player_sco_name));

        player.setDuration(90000);
        // The prepared callback reads the duration from this player: 90000 ms.
        player.getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getDuration() {
                return 90000;
            }
        });
        // Lets the screen's timed updates run so the labels refresh; 90000 ms shows as 01:30.
        Views.runFor(1000);
        assertEquals("01:30", Older.text(screen, R.id.km_video_player_total_time));
        SeekBar bar = screen.findViewById(R.id.km_video_player_progress_seekbar);
        bar.setProgress(30000);
        // Ending a drag at 30000 ms seeks there and shows 00:30.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("00:30", Older.text(screen, R.id.km_video_player_play_time));

        screen.findViewById(R.id.km_video_player_play_btn).performClick();
        assertFalse(view.isPlaying());
        screen.findViewById(R.id.km_video_player_play_btn).performClick();
        assertTrue(view.isPlaying());
        // Completion stops playback with the position at the 90000 ms end.
        player.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertFalse(view.isPlaying());
        assertEquals(90000, view.getCurrentPosition());
    }

    @Test
    public void aKnowledgeWithoutItsFileIsNotFound() {
        KmLocalDataSource.saveKmInfo(new KnowledgeInfo("k2", "Gone", "http://cdn/k2.mp4", "/nowhere/k2.mp4"));
        KmReadActivity screen = open("k2");
        // A record whose path does not exist shows 未找到视频资源 (video not found), and tapping the name
        // finishes the screen.
        assertEquals("未找到视频资源", Older.text(screen, R.id.km_video_player_ctrl_center));
        screen.findViewById(R.id.km_video_player_sco_name).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anIdWithoutAStoredKnowledgeIsNotFound() {
        // An id with no saved record gives the same message.
        assertEquals("未找到视频资源", Older.text(open("k3"), R.id.km_video_player_ctrl_center));
    }
}
