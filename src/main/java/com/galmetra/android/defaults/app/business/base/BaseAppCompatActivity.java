/*
 * Base activity that keeps itself as mContext and applies the status bar style again after every
 * content change. Whichever setContentView overload a subclass uses, the bar is styled once the
 * new views exist. Subclasses also get a toast that skips empty text and a helper that wires a
 * view to the fragmentation library's back handling.
 */
package com.galmetra.android.defaults.app.business.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the legacy android.defaults screens. Subclasses call super.onCreate and then
 * setContentView themselves; every setContentView applies the status bar through the
 * setStatusBar() hook, which full-screen pages override with an empty body.
 */
public abstract class BaseAppCompatActivity extends SupportActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate, so subclasses can use mContext from their own onCreate
        // onward.
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super, so the hook fires once for each content set and can act on the views
        // just added.
        setStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setStatusBar();
    }

    /**
     * White status bar with dark icons, content laid out below it.
     */
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(android.R.color.white)
                .autoDarkModeEnable(true)
                .init();
    }

    /**
     * Short toast; an empty message shows nothing.
     */
    public void showToast(String msg) {
        if (msg != null && !msg.isEmpty()) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * Makes the view with this id act as the back button.
     */
    protected void initFinishBtn(int viewId) {
        View returnBtn = findViewById(viewId);
        initFinishBtn(returnBtn);
    }

    /**
     * Makes the given view act as the back button; a null view is ignored.
     */
    protected void initFinishBtn(View returnBtn) {
        if (returnBtn == null) {
            return;
        }
        // onBackPressedSupport lets the fragmentation stack pop a fragment first and finishes the
        // activity only when there is nothing left to pop.
        returnBtn.setOnClickListener(v -> onBackPressedSupport());
    }
}
