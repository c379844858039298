package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * Today's announcement, meant to come between the ad splash and the main tab screen (AdActivity
 * opens it only when the announcement has not been shown today). No announcement content is
 * passed to it, so it shows an empty page; leaving it goes on to the main tab screen.
 */
public class AnnouncementActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    public void onBackPressedSupport() {
        Class cls = (Class) CC.obtainBuilder("biz_index")
                .setActionName("index_intent_index_tab_activity")
                .build()
                .call()
                .getDataItemWithNoKey();
        if (cls != null) {
            Intent intent = new Intent(mContext, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
}
