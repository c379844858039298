/*
 * Fragment version of the MVP base. The context is kept from onAttach and the presenter is made in
 * onCreate, so both exist before onCreateView. Errors with a non-empty cause become a short toast
 * and others are dropped.
 */
package com.galmetra.android.defaults.app.business.base;

import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

import me.yokeyword.fragmentation.SupportFragment;

/** Base of the older module's MVP fragments: the presenter is made in onCreate, before any view. */
public abstract class BaseMVPFragment<P> extends SupportFragment {

    protected P mPresenter;
    protected Context mContext;

    protected abstract P initPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
    }

    public void showErrorMessage(AppErrorInfo errorInfo) {
        // A null error, a null cause and an empty cause all show nothing.
        if (errorInfo != null && errorInfo.getCause() != null && !errorInfo.getCause().isEmpty()) {
            ToastUtils.showShort(errorInfo.getCause());
        }
    }
}
