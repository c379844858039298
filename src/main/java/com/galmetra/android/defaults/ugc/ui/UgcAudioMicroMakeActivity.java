/*
 * Keeps the chosen picture paths in `pictures` and their thumbnails in `images` in step: show()
 * appends to both, and pick() reads the list's size to tell the picker how many more may be
 * chosen. onCreate sets the text, shows whatever pictures were handed over, and then opens the
 * picker at once when there were none. onActivityResult appends whatever the picker returns
 * through the same show().
 */
package com.galmetra.android.defaults.ugc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.ugc.domain.AudioMicroRel;

import java.util.ArrayList;
import java.util.List;

/**
 * Making an audio micro-course: its pictures, picked in the album (UgcPicSelectActivity answers
 * "picure_list") or handed over to edit again ("graphic_list", else "ugc_cover_path"), and its text
 * ("COMMUNITY_SEND_INTENT_DATA_STRING"). Opened with nothing, it starts with the album. No call in
 * the app publishes a micro course, so this screen publishes nothing.
 */
public class UgcAudioMicroMakeActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks, so results from any other request are ignored.
     */
    private static final int REQUEST_PICTURES = 1;
    /**
     * The cap only reaches the picker as a remaining count; show() itself appends without checking
     * it.
     */
    private static final int MAX_PICTURES = 9;
    private final List<String> pictures = new ArrayList<>();
    private LinearLayout images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_audio_micro_make_activity);
        findViewById(R.id.return_btn).setOnClickListener(v -> finish());
        images = findViewById(R.id.ugc_audio_micro_make_images);
        ((EditText) findViewById(R.id.ugc_audio_micro_make_text)).setText(getIntent().getStringExtra("COMMUNITY_SEND_INTENT_DATA_STRING"));
        // pages is null when there is no list to read. An empty list is not null, so the cover
        // path is then skipped and the picker opens.
        List<AudioMicroRel> pages = GsonUtils.fromJson(getIntent().getStringExtra("graphic_list"),
                GsonUtils.getListType(AudioMicroRel.class));
        List<String> handed = new ArrayList<>();
        if (pages != null) {
            for (AudioMicroRel page : pages) {
                handed.add(page.getImgUrl());
            }
        } else if (getIntent().getStringExtra("ugc_cover_path") != null) {
            handed.add(getIntent().getStringExtra("ugc_cover_path"));
        }
        show(handed);
        findViewById(R.id.ugc_audio_micro_make_add).setOnClickListener(v -> pick());
        // Nothing was handed over, so the screen starts in the album rather than showing an empty
        // strip.
        if (handed.isEmpty()) {
            pick();
        }
    }

    private void pick() {
        // With 3 pictures shown the picker is told 6 remain; at 9 it is told 0, and what it does
        // with that is up to UgcPicSelectActivity.
        startActivityForResult(new Intent(this, UgcPicSelectActivity.class).putExtra("select_pic_mode", 2)
                .putExtra("REMAIN_COUNT", MAX_PICTURES - pictures.size()), REQUEST_PICTURES);
    }

    private void show(List<String> added) {
        for (String url : added) {
            pictures.add(url);
            ImageView image = new ImageView(this);
            // The tag keeps the path on the view, so a thumbnail can be matched back to its entry
            // in `pictures`.
            image.setTag(url);
            images.addView(image, new LinearLayout.LayoutParams(SizeUtils.dp2px(96), SizeUtils.dp2px(96)));
            ImageLoader.setImageView(image, url, R.drawable.core_placeholder, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without the list, leaves the pictures as they are.
        if (requestCode == REQUEST_PICTURES && resultCode == RESULT_OK && data != null
                && data.getStringArrayListExtra("picure_list") != null) {
            show(data.getStringArrayListExtra("picure_list"));
        }
    }
}
