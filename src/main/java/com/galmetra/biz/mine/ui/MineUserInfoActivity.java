/*
 * User-info screen that, like the settings screen, only wires a back icon that closes it. The icon
 * gets two click paths, a lambda set in initView and the @OnClick method bound by ButterKnife, and
 * both call finish().
 */
package com.galmetra.biz.mine.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetra.biz.mine.R;
import com.galmetra.biz.mine.R2;
import com.galmetra.biz.mine.mvp.contract.MineUserInfoContract;
import com.galmetra.biz.mine.mvp.presenter.MineUserInfoPresenter;
import com.galmetra.lib.base.base.BaseMvpActivity;

public class MineUserInfoActivity extends BaseMvpActivity<MineUserInfoPresenter> implements MineUserInfoContract.View {

    @BindView(R2.id.ivMineUserInfoBack)
    ImageView ivMineUserInfoBack;

    @Override
    protected int layoutId() {
        return R.layout.biz_mine_user_info_activity;
    }

    @Override
    protected MineUserInfoPresenter createPresenter() {
        return new MineUserInfoPresenter();
    }

    @Override
    protected void initView() {
        // A View holds a single click listener, so whichever of this lambda or the ButterKnife
        // listener is set later is the one that fires.
        ivMineUserInfoBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void startLoad() {

    }

    @OnClick(R2.id.ivMineUserInfoBack)
    public void onViewClicked(View view) {
        // The annotation uses the R2 id while this check uses R, so a click only finishes the
        // screen when the clicked view's id equals R.id.ivMineUserInfoBack.
        if (view.getId() == R.id.ivMineUserInfoBack){
            finish();
        }
    }
}
