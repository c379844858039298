/*
 * Handles a required password change. The old password, login name and corp code come from intent
 * extras. The new and confirmation fields are compared, and both old and new passwords are sent
 * AES-encoded through ModificationPresenter. While the user types, FMPTextWatcher strips spaces
 * and caps the text at 20 characters, the strength view updates, and save is enabled only above 7
 * characters. On success, modifyPasswordSuccess stores the corp code and login name as the user
 * info and opens LoginActivity. Back and the return button show an exit dialog instead of leaving
 * the screen.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.widget.PasswordLevelView;
import com.galmetra.android.defaults.uc.presenter.ModificationPresenter;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.util.PwdChecker;
import com.galmetra.android.defaults.uc.view.ModificationView;
import com.galmetra.lib.base.utils.TbcAESUtil;

public class FirstModifyPwdActivity extends BaseMVPActivity<ModificationPresenter> implements
    View.OnClickListener, ModificationView {

  /**
   * Intent extra keys that the starting screen fills with the current password, login name and
   * corp code.
   */
  public static final String FMP_PASSWORD = "fmp_password";
  public static final String FMP_LOGIN_NAME = "fmp_login_name";
  public static final String FMP_CROP_CODE = "fmp_crop_code";
  /**
   * Held as received and AES-encoded only when the request is sent.
   */
  private String oldPassword;
  private String loginName;
  private String corpCode;
  private EditText pwdNew, pwdConfirm;
  private PasswordLevelView plv;
  private Button save;
  private View backView;
  private ImageView pwdNewVisible;
  private ImageView pwdConfVisible;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_first_modify_pwd);
    oldPassword = getIntent().getStringExtra(FMP_PASSWORD);
    loginName = getIntent().getStringExtra(FMP_LOGIN_NAME);
    corpCode = getIntent().getStringExtra(FMP_CROP_CODE);
    initView();
    initEvent();
  }

  @Override
  protected ModificationPresenter initPresenter() {
    return new ModificationPresenter(this);
  }

  private void initView() {
    backView = findViewById(R.id.return_btn);
    pwdNew = findViewById(R.id.first_modify_pwd_new_deit);
    pwdConfirm = findViewById(R.id.first_modify_pwd_confirm_edit);
    plv = findViewById(R.id.first_modify_pwd_plv);
    save = findViewById(R.id.first_modify_pwd_save);
    pwdNewVisible = findViewById(R.id.first_modify_pwd_new_visible);
    pwdConfVisible = findViewById(R.id.first_modify_pwd_confirm_visible);
  }

  private void initEvent() {
    pwdConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
          case EditorInfo.IME_ACTION_DONE:
            // The Done key submits under the same rule that enables save: at least 8 characters in
            // the new password. Returning true consumes every editor action, including actions
            // other than Done.
            if (pwdNew.length() > 7) {
              modifyPwd();
            }
            break;
          default:
            break;
        }
        return true;
      }
    });
    // super runs the space and length cleanup first; when that rewrites the text, this same
    // callback runs again for the cleaned text.
    pwdNew.addTextChangedListener(new FMPTextWatcher(pwdNew) {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Levels 0, 1 and 2 map to LOW, MID and STRONG; any other value passes null to the view.
        int level = PwdChecker.checkPasswordStrength(pwdNew.getText().toString());
        switch (level) {
          case 0:
            plv.showLevel(PasswordLevelView.Level.LOW);
            break;
          case 1:
            plv.showLevel(PasswordLevelView.Level.MID);
            break;
          case 2:
            plv.showLevel(PasswordLevelView.Level.STRONG);
            break;
          default:
            plv.showLevel(null);
            break;
        }

        // For example, 7 characters leave save disabled and 8 enable it; empty text also disables
        // it.
        save.setEnabled(TextUtils.isEmpty(s) ? false : s.length() > 7);
        pwdNewVisible.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
      }
    });
    pwdConfirm.addTextChangedListener(new FMPTextWatcher(pwdConfirm) {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        String str = pwdConfirm.getText().toString();
        pwdConfVisible.setVisibility(TextUtils.isEmpty(str) ? View.INVISIBLE : View.VISIBLE);
      }
    });
    pwdNewVisible.setOnClickListener(this);
    pwdConfVisible.setOnClickListener(this);
    backView.setOnClickListener(this);
    save.setOnClickListener(this);
  }

  private void modifyPwd() {
    String newPwd = pwdNew.getText().toString();
    String confPwd = pwdConfirm.getText().toString();
    // Plain strings are compared before encoding; on a mismatch a toast is shown and no request is
    // sent.
    if (newPwd.equals(confPwd)) {
      mPresenter.modifyPassword(corpCode, loginName, TbcAESUtil.INSTANCE
          .encode(oldPassword), TbcAESUtil.INSTANCE.encode(newPwd));
    } else {
      ActivityUtils.showCenterShortToast(this,
          getResources().getString(R.string.me_new_password_not_match));
    }
  }

  @Override
  public void modifyPasswordSuccess(String data) {
    //修改成功后先保存机构和登录名，再返回登录页面重新登录
    UserInfo userInfo = new UserInfo();
    userInfo.setCorpCode(corpCode);
    userInfo.setLoginName(loginName);
    // A fresh UserInfo with only these two fields set replaces the application's user info.
    MainApplication.setUserInfo(userInfo);
    ActivityUtils.showCenterShortToast(this, "修改成功");

    Intent intent = new Intent(this, LoginActivity.class);
    startActivity(intent);
    finish();
  }

  @Override
  public void onClick(View v) {
    // Every clicked view toggles its selected state; the two eye icons read that state as show
    // (selected) or hide.
    v.setSelected(!v.isSelected());
    switch (v.getId()) {
      case R.id.first_modify_pwd_save:
        modifyPwd();
        break;
      case R.id.return_btn:
        quit();
        break;
      case R.id.first_modify_pwd_new_visible:
        changePasswordVisibleState(pwdNew, v.isSelected());
        break;
      case R.id.first_modify_pwd_confirm_visible:
        changePasswordVisibleState(pwdConfirm, v.isSelected());
        break;
      default:
        break;
    }
  }

  private void quit() {
    AppExitDialogUtil.showExitDialog(this);
  }

  /**
   * Passing true reveals the text and false masks it. Swapping the transformation can move the
   * cursor, so it is placed back at the end.
   */
  public void changePasswordVisibleState(EditText pwdEditText, boolean isShow) {
    if (isShow) {
      pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    } else {
      pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    CharSequence text = pwdEditText.getText();
    if (text != null) {
      // The cast relies on an EditText's text being an Editable, which is Spannable.
      Spannable spanText = (Spannable) text;
      Selection.setSelection(spanText, text.length());
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the key-down of back is consumed, so the exit dialog opens once per press.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      quit();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void sendCodeSuccess(String data) {

  }

  /**
   * Attached to each password field; it cleans the field it was given rather than the CharSequence
   * passed in.
   */
  private static class FMPTextWatcher implements TextWatcher {

    private EditText etPwd;

    FMPTextWatcher(EditText etPwd) {
      this.etPwd = etPwd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (etPwd == null) {
        return;
      }
      //去除空格，超过20位时截断
      String beforeStr = etPwd.getText().toString();
      String newStr = beforeStr.replace(" ", "");
      // For example, "ab cd" becomes "abcd". Over 20 characters, the first 20 of the original are
      // kept with any spaces; the nested callback from setText then strips those spaces.
      if (beforeStr.length() > 20) {
        newStr = beforeStr.substring(0, 20);
      }
      // Rewriting only when the text changed stops the recursion that setText would otherwise
      // cause through this watcher.
      if (!beforeStr.equals(newStr)) {
        etPwd.setText(newStr);
        // setText resets the cursor, so it is moved back to the end.
        etPwd.setSelection(newStr.length());
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  }
}
