/*
 * Shared base for the simple colleague-circle screens: it sets a common layout, wires the back
 * button and writes the title each subclass names through titleRes().
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * The plainest colleague-circle screen: a title and a back button (the topic, reward, ranking and
 * history pages, whose content no file of this build holds).
 */
public abstract class DisPlainActivity extends BaseAppCompatActivity {

    /**
     * Must return a string resource id; it is read during onCreate, so it cannot depend on state
     * set later.
     */
    protected abstract int titleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_plain_activity);
        initFinishBtn(R.id.return_btn);
        ((TextView) findViewById(R.id.dis_title)).setText(titleRes());
    }
}
