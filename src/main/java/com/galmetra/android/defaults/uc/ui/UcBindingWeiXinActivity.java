/*
 * Inflates the WeChat binding layout and wires its back view to close the screen; nothing else
 * happens on this screen.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galmetra.android.defaults.R;

/**
 * Binding a WeChat account to a login, in its plainest form: a title and a back button.
 */
public class UcBindingWeiXinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_binding_weixin_activity);
        // Finishing returns to whichever screen opened this one.
        findViewById(R.id.uc_binding_weixin_back).setOnClickListener(v -> finish());
    }
}
