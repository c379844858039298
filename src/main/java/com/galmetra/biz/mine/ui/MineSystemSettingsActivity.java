/*
 * Settings screen whose only wiring is a back icon that closes the activity; the layout and
 * presenter are supplied to BaseMvpActivity through layoutId and createPresenter.
 */
package com.galmetra.biz.mine.ui;

import android.widget.ImageView;

import butterknife.BindView;

import com.galmetra.biz.mine.R;
import com.galmetra.biz.mine.R2;
import com.galmetra.biz.mine.mvp.contract.MineSystemSettingsContract;
import com.galmetra.biz.mine.mvp.presenter.MineSystemSettingsPresenter;
import com.galmetra.lib.base.base.BaseMvpActivity;

public class MineSystemSettingsActivity extends BaseMvpActivity<MineSystemSettingsPresenter> implements MineSystemSettingsContract.View {

    /**
     * ButterKnife injects this from the layout, so it is non-null only after binding has run.
     */
    @BindView(R2.id.ivMineSystemSettingsBack)
    ImageView ivMineSystemSettingsBack;

    @Override
    protected int layoutId() {
        return R.layout.biz_mine_system_settings_activity;
    }

    @Override
    protected MineSystemSettingsPresenter createPresenter() {
        return new MineSystemSettingsPresenter();
    }

    @Override
    protected void initView() {
        // Finishing the activity is the icon's entire job.
        ivMineSystemSettingsBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void startLoad() {

    }
}
