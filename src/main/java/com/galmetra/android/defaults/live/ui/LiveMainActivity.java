/*
 * Hosts two list fragments in one container and switches tabs by showing one and hiding the other,
 * so both keep their state. A sort button flips the current tab's order between 1 and 2. It stores
 * the new order under a key built from the tab and the current user's id, then tells the visible
 * fragment to reload. showFinish is the shared state: it decides which fragment the sort button
 * updates and which stored order the label shows.
 */
package com.galmetra.android.defaults.live.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * The live module (app code live_user): the "on air" and "past" lists as tabs, a sort switch
 * (1 latest, 2 most watched) kept per user and tab, and the button creating a live.
 */
public class LiveMainActivity extends AppCompatActivity {

    /**
     * On recreation these are the instances the fragment manager restored, found by their tags.
     */
    private LiveBroadcastFragment living;
    private LiveFinishFragment finish;
    /**
     * True while the past tab is showing.
     */
    private boolean showFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_main);
        String title = getIntent().getStringExtra("model_name");
        if (title != null) {
            ((TextView) findViewById(R.id.live_main_title)).setText(title);
        }
        findViewById(R.id.return_btn).setOnClickListener(v -> finish());
        findViewById(R.id.live_main_create).setOnClickListener(v -> startActivity(new android.content.Intent(this, CreateLiveActivity.class)));
        // Only a fresh start adds the fragments, because after recreation the fragment manager has
        // already put them back and adding again would stack duplicates. commitNow attaches them
        // before any listener below can use them.
        if (savedInstanceState == null) {
            living = LiveBroadcastFragment.newInstance();
            finish = LiveFinishFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.live_main_content, living, "live_main_living")
                    .add(R.id.live_main_content, finish, "live_main_finish").hide(finish).commitNow();
        } else {
            living = (LiveBroadcastFragment) getSupportFragmentManager().findFragmentByTag("live_main_living");
            finish = (LiveFinishFragment) getSupportFragmentManager().findFragmentByTag("live_main_finish");
            // The visible tab is recovered from which fragment is hidden.
            showFinish = !finish.isHidden();
        }
        findViewById(R.id.live_main_tab_living).setOnClickListener(v -> showTab(false));
        findViewById(R.id.live_main_tab_finish).setOnClickListener(v -> showTab(true));
        findViewById(R.id.live_main_sort).setOnClickListener(v -> {
            // Flips 1 to 2 and 2 to 1. With nothing stored, order() reads 1, so the first tap
            // stores 2.
            int order = order() == 1 ? 2 : 1;
            TbcSharedpreferences.save(key(), order);
            // Only the shown fragment reloads; the other tab keeps its own stored order.
            if (showFinish) {
                finish.updateData(order);
            } else {
                living.updateData(order);
            }
            showSort();
        });
        showSort();
    }

    private void showTab(boolean past) {
        showFinish = past;
        // Show and hide keep both fragments alive instead of replacing one with the other.
        getSupportFragmentManager().beginTransaction().show(past ? finish : living).hide(past ? living : finish).commitNow();
        findViewById(R.id.live_main_tab_living).setSelected(!past);
        findViewById(R.id.live_main_tab_finish).setSelected(past);
        // The label is refreshed after the switch because each tab has its own stored order.
        showSort();
    }

    private String key() {
        // For user 42 on the on-air tab the key is live_main_orderLIVING42.
        return (showFinish ? "live_main_orderFINISH" : "live_main_orderLIVING") + MainApplication.getCurrentUserId();
    }

    private int order() {
        // Returns 1 when nothing is stored for this user and tab.
        return TbcSharedpreferences.get(key(), 1);
    }

    private void showSort() {
        ((TextView) findViewById(R.id.live_main_sort)).setText(order() == 1 ? R.string.live_sort_latest : R.string.live_sort_hot);
    }
}
