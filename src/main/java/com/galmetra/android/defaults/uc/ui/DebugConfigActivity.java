/*
 * Lets the user toggle a debug flag stored under "DEBUG_CONFIG" and then returns to the login
 * screen. The checkbox starts from the stored value. Every change is saved at once and calls
 * handleBack, which starts LoginActivity and finishes this screen. Tapping the surrounding row
 * flips the checkbox, so saving and leaving happen through the checkbox listener. The return
 * button leads to the same handleBack.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class DebugConfigActivity extends BaseAppCompatActivity implements View.OnClickListener {

  private Context mContext;
  private CheckBox checkBoxDeveloper;
  private RelativeLayout developerLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_debug_config);
    mContext = this;
    initFinishBtn();
    initView();
  }

  private void initView() {
    developerLayout = findViewById(R.id.debug_config_developer_layout);
    developerLayout.setOnClickListener(this);
    checkBoxDeveloper = findViewById(R.id.debug_config_developer_radio);
    // The row click and the stored-flag logic both depend on this view; when it is absent, the row
    // click falls through to handleBack instead.
    if (checkBoxDeveloper != null) {
      boolean checked = TbcSharedpreferences.get("DEBUG_CONFIG", false);
      // The stored state is applied before the listener is attached, so restoring it does not save
      // again or leave the screen.
      checkBoxDeveloper.setChecked(checked);
      checkBoxDeveloper.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          TbcSharedpreferences.save("DEBUG_CONFIG", isChecked);
          handleBack();
        }
      });
    }
  }

  private void initFinishBtn() {
    TextView mBackBtn = this.findViewById(R.id.return_btn);
    if (mBackBtn != null) {
      mBackBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          handleBack();
        }
      });
    }
  }

  private void handleBack() {
    Intent intent = new Intent(mContext, LoginActivity.class);
    // A negative request code means no result is delivered, so this acts like a plain
    // startActivity.
    startActivityForResult(intent, -1);
    finish();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.debug_config_developer_layout:
        if (checkBoxDeveloper != null) {
          checkBoxDeveloper.setChecked(!checkBoxDeveloper.isChecked());
          return;
        }
        // Reached only when the checkbox view is missing, so the row still leads back to login.
        break;
      default:
        break;
    }
    // Runs for every click that did not toggle the box; the listener handles that case.
    handleBack();
  }
}
