/*
 * Shows a swipeable guide built from HelpUtil images, one HelpAppFragment per image, with
 * indicator dots and a go button on the last page. The user leaves through the go button, by
 * dragging past the last page, or with back. When the login_method extra is
 * "login_method_firstLogin", the first two paths mark first login as done and open LoginActivity,
 * while back shows an exit dialog. For any other value, each path simply finishes. With no images,
 * initData leaves at once and the pager is never built, and onCreate writes false to
 * "agreed_privacy_policy" on every start.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ObjectUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.uc.adapter.HelpViewPagerAdapter;
import com.galmetra.android.defaults.uc.repository.HelpLocalDataSource;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.util.HelpUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.util.ArrayList;

public class HelpActivity extends BaseAppCompatActivity {

  /**
   * May be null or empty; ObjectUtils.isEmpty covers both cases.
   */
  private Integer[] helpImgRes;
  private ViewPager viewPager;
  private LinearLayout mPotLayout;
  private ImageView[] pots;
  private Button mGoBtn;
  /**
   * May be null when the extra is absent; every comparison uses the literal's equals, so null
   * simply means the non-first-login path.
   */
  private String method;

  /**
   * 用于判断在末页继续拖动时离开引导页
   */
  private boolean isMissSettling = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uc_help_activity);
    initData();
    // finish() inside initData does not end onCreate, so this check is what keeps an empty guide
    // from building a pager with no pages.
    if (!ObjectUtils.isEmpty(helpImgRes)) {
      initComponent();
    }
    // Runs whether or not the guide is shown.
    TbcSPUtils.getSP().put("agreed_privacy_policy", false);
  }

  private void initData() {
    helpImgRes = HelpUtil.getWelcomeImageRes();
    method = getIntent().getStringExtra("login_method");
    if (ObjectUtils.isEmpty(helpImgRes)) {
      if (StringUtils.isNotBlank(method) && "login_method_firstLogin".equals(method)) {
        navigateToLoginActivity();
      } else {
        finish();
      }
    }
  }

  private void initComponent() {
    viewPager = findViewById(R.id.uc_help_activity_viewpager);
    ArrayList<Fragment> fragments = new ArrayList<>();
    // initComponent runs only when guide images exist, so there is at least one page and pots[0]
    // below is present.
    int imgResLen = helpImgRes.length;
    for (int index = 0; index < helpImgRes.length; index++) {
      // Only the final fragment is told it is the last page.
      boolean isLastPosition = (index == imgResLen - 1);
      fragments.add(HelpAppFragment.newInstance(helpImgRes[index], isLastPosition, method));
    }
    FragmentManager fm = getSupportFragmentManager();
    HelpViewPagerAdapter adapter = new HelpViewPagerAdapter(fm, fragments);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(0);
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        changeSlidingPointsState(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // DRAGGING sets the flag and SETTLING clears it. Reaching IDLE with the flag still set
        // means the finger let go without a settle phase. On the last of 3 pages, a drag toward a
        // fourth page ends that way and leaves the guide, while a normal swipe passes through
        // SETTLING and does not.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
          //手指摸着viewPager滑动
          isMissSettling = true;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
          //手指释放滑动的viewpager，viewpager自然滑动的时候
          isMissSettling = false;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
          //viewpager滑动停止
          if (isMissSettling) {
            //当前最后一页且是滑动到后一页
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
              if (StringUtils.isNotBlank(method) && "login_method_firstLogin"
                  .equals(method)) {
                navigateToLoginActivity();
              } else {
                finish();
              }
            }
          }
          isMissSettling = true;
        }
      }
    });
    //指示点轮播
    initSlidingPoints(imgResLen);
    //button去体验
    mGoBtn = findViewById(R.id.uc_help_activity_go_btn);
    mGoBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (StringUtils.isNotBlank(method) && "login_method_firstLogin"
            .equals(method)) {
          navigateToLoginActivity();
        } else {
          finish();
        }
      }
    });
  }

  private void navigateToLoginActivity() {
    // 标记为非首次登录
    HelpLocalDataSource.updateFirstLoginSp(false);
    Intent intent = new Intent();
    intent.setClass(this, LoginActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * 初始化滑动点
   */
  private void initSlidingPoints(int count) {
    mPotLayout = findViewById(R.id.uc_help_activity_sliding_pot_layout);
    // One dot per image; each dot gets a 20-pixel left margin.
    pots = new ImageView[count];
    //根据count来加载指示点
    for (int index = 0; index < count; index++) {
      ImageView imageView = new ImageView(this);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
          .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(20, 0, 0, 0);
      imageView.setLayoutParams(params);
      imageView.setBackgroundResource(R.drawable.help_slide_point_normal);
      mPotLayout.addView(imageView);
      pots[index] = imageView;
    }
    //默认选中第一张
    pots[0].setBackgroundResource(R.drawable.help_slide_point_selected);
  }

  /**
   * 点的状态更新（仅末尾页不显示，其他页面显示指示点）
   *
   * @param position 当前页
   */
  private void changeSlidingPointsState(int position) {
    // Guards against a page callback arriving before the dots are built.
    if (pots != null) {
      // 末尾页
      if (position == pots.length - 1) {
        mGoBtn.setVisibility(View.VISIBLE);
        mPotLayout.setVisibility(View.GONE);
      } else {
        mGoBtn.setVisibility(View.GONE);
        mPotLayout.setVisibility(View.VISIBLE);
        // Each pass marks the current dot as selected and resets every other dot, so afterwards
        // only the dot at the current position is selected.
        for (int i = 0; i < pots.length; i++) {
          pots[position].setBackgroundResource(R.drawable.help_slide_point_selected);
          if (position != i) {
            pots[i].setBackgroundResource(R.drawable.help_slide_point_normal);
          }
        }
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // On the first-login path, back asks before exiting instead of skipping the guide; otherwise
    // it just closes the guide. The key-down is consumed in both cases.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (StringUtils.isNotBlank(method) && "login_method_firstLogin".equals(method)) {
        AppExitDialogUtil.showExitDialog(this);
      } else {
        finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void setStatusBar() {
  }

}
