/*
 * Adds a presenter and a lazily built progress dialog to the base activity. The presenter is made
 * during the base onCreate, so it exists before the subclass sets its content. Each content change
 * binds the ButterKnife fields after the base class has styled the status bar. An error ends any
 * progress before its cause is toasted, and onDestroy dismisses the dialog.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

import butterknife.ButterKnife;

/**
 * Base of the legacy MVP screens: the presenter comes from initPresenter() before the subclass
 * sets its content, and every setContentView binds the screen's ButterKnife views.
 *
 * @param <P> the screen's presenter
 */
public abstract class BaseMVPActivity<P> extends BaseAppCompatActivity {

    protected P mPresenter;
    private TbcProgressBar progressBar;

    protected abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside the subclass's super.onCreate call, so mPresenter can be used as soon as
        // that call returns.
        mPresenter = initPresenter();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    public void showProgress() {
        if (progressBar == null) {
            // Built on first use and then reused; the isShowing check keeps repeated calls from
            // showing it twice.
            progressBar = new TbcProgressBar.Builder().createOn(this).build();
        }
        if (!progressBar.isShowing()) {
            progressBar.show();
        }
    }

    public void hideProgress() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * Ends any progress and shows the error's cause.
     */
    public void showErrorMessage(AppErrorInfo errorInfo) {
        hideProgress();
        if (errorInfo != null) {
            showToast(errorInfo.getCause());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes, so the dialog is not left attached to a finished
        // window.
        hideProgress();
        super.onDestroy();
    }
}
