/*
 * ButterKnife binding for MineUserInfoActivity: the constructor looks up the back icon, stores it
 * in the activity field and attaches a debouncing listener that forwards clicks to onViewClicked.
 * unbind undoes both steps and may be called once per binding.
 */
package com.galmetra.biz.mine.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetra.biz.mine.R;

public class MineUserInfoActivity_ViewBinding implements Unbinder {
  private MineUserInfoActivity target;

  private View view1086;

  /**
   * Binds against the activity's decor view, so the whole window is searched for the view.
   */
  public MineUserInfoActivity_ViewBinding(MineUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineUserInfoActivity_ViewBinding(final MineUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the description
    // string is what appears in that error.
    view = Utils.findRequiredView(source, R.id.ivMineUserInfoBack, "field 'ivMineUserInfoBack' and method 'onViewClicked'");
    target.ivMineUserInfoBack = Utils.castView(view, R.id.ivMineUserInfoBack, "field 'ivMineUserInfoBack'", ImageView.class);
    // The view is kept so unbind can remove the listener after the activity field has been
    // cleared.
    view1086 = view;
    // DebouncingOnClickListener drops clicks that come in right after one that has already been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MineUserInfoActivity target = this.target;
    // Clearing target marks the binding as used, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMineUserInfoBack = null;

    // Removing the listener stops later clicks from reaching an activity that has been unbound.
    view1086.setOnClickListener(null);
    view1086 = null;
  }
}
