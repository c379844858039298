/*
 * Shows the introduction passed in under "live_intro" in an editable field. On save, it hands the
 * edited text back to the caller as the result under the same key.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * Edits a live's introduction ("live_intro" in and out).
 */
public class CreateLiveIntroActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_live_intro);
        initFinishBtn(R.id.return_btn);
        EditText edit = findViewById(R.id.create_live_intro_edit);
        edit.setText(getIntent().getStringExtra("live_intro"));
        findViewById(R.id.create_live_intro_save).setOnClickListener(v -> {
            // Leading and trailing spaces are trimmed, so text of only spaces comes back as an
            // empty string. Leaving without tapping save sets no result here.
            setResult(RESULT_OK, new Intent().putExtra("live_intro", edit.getText().toString().trim()));
            finish();
        });
    }
}
