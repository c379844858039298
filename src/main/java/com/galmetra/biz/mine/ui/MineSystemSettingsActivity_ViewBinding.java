/*
 * Looks up the back ImageView under the given root and assigns it to the Activity's field. unbind
 * nulls both that field and this binding's target.
 */
package com.galmetra.biz.mine.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.biz.mine.R;

/**
 * Binds ivMineSystemSettingsBack (ButterKnife's generated form; this build runs no annotation
 * processor); unbind clears it and may only be called once.
 */
public class MineSystemSettingsActivity_ViewBinding implements Unbinder {
  private MineSystemSettingsActivity target;

  public MineSystemSettingsActivity_ViewBinding(MineSystemSettingsActivity target) {
    // With no root given, the window's decor view is searched, so this form only works once the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public MineSystemSettingsActivity_ViewBinding(MineSystemSettingsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not an ImageView, naming
    // the field in the message.
    target.ivMineSystemSettingsBack = Utils.findRequiredViewAsType(source, R.id.ivMineSystemSettingsBack, "field 'ivMineSystemSettingsBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    MineSystemSettingsActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMineSystemSettingsBack = null;
  }
}
