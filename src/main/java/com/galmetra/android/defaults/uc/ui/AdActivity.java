/*
 * Shows a splash advertisement image for a set time and then moves the user on. The image comes
 * from the cached welcome.jpg when the download flag is set and the file exists, otherwise from
 * the URL passed in the intent. Tapping the image opens the advertisement web page when a link is
 * stored. Tapping skip, or waiting 3000 ms, calls intentNextAct, which goes to the index tab
 * activity because mHasShowAnnouncement is set to true in initData. The shared click flag stops
 * the delayed callback from navigating a second time after the user has already tapped.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.DialogUtils;

import java.io.File;

public class AdActivity extends BaseAppCompatActivity {

  private String imgURL;
  private boolean mHasShowAnnouncement;
  /**
   * Set by either tap listener and read by the delayed callback.
   */
  boolean click = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uc_ad_activity);
    initData();
    initComponents();
  }

  @Override
  protected void setStatusBar() {
  }

  private void initData() {
    Intent intent = getIntent();
    //广告页图片url
    imgURL = intent.getStringExtra(UcConstants.AD_IMG_URL);
    // Fixed at true, so intentNextAct takes the index-tab branch rather than the announcement
    // branch.
    mHasShowAnnouncement = true;
  }

  private void initComponents() {
    File picFile = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getPath(),
        "welcome.jpg");
    ImageView img = findViewById(R.id.uc_ad_img);
    //本地有广告页，加载本地，否则加载网络
    if (MainApplication.isAdFileDownloadFinished && picFile.exists()) {
      Glide.with(this)
          .load(picFile)
          .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
          .into(img);
    } else {
      Glide.with(this).load(imgURL).into(img);
    }

    //跳转广告h5页面
    String url = TbcSharedpreferences.get("AD_CONTENT_URL", "");
    // The image reacts to taps only when a non-blank ad URL is stored.
    if (StringUtils.isNotBlank(url)) {
      img.setClickable(true);
      img.setOnClickListener(view -> {
        click = true;
        String title = TbcSharedpreferences.get("AD_CONTENT_TITLE", "");
        CkEventCollectionUtil.pushEntranceStartData(title);
        Intent intent = new Intent(this, AdWebViewActivity.class);
        intent.putExtra("url", LinkUtil.getFormatLink(url, "AD"));
        intent.putExtra("title", title);
        startActivity(intent);
        // Finishing here means back from the web page does not return to the splash.
        finish();
      });
    } else {
      img.setClickable(false);
    }

    TextView skip = findViewById(R.id.uc_ad_skip_btn);
    skip.setOnClickListener(view -> {
      click = true;
      intentNextAct();
    });

    //3000ms后跳转到下个页面
    Handler handler = new Handler();
    // Nothing cancels this callback when the activity leaves early, so the click flag is the only
    // thing that prevents a second navigation after a tap.
    handler.postDelayed(() -> {
      if (!click) {
        intentNextAct();
      }
    }, 3000);
  }

  private void intentNextAct() {
    // The index tab activity class is resolved through a CC component call on "biz_index" rather
    // than referenced directly.
    if (mHasShowAnnouncement) {
      //若今日公告已显示
      Class cls = (Class) CC.obtainBuilder("biz_index")
          .setActionName("index_intent_index_tab_activity")
          .build()
          .call()
          .getDataItemWithNoKey();
      Intent intent = new Intent(mContext, cls);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    } else {
      //若今日公告未显示
      Intent intent = new Intent();
      intent.setClass(this, AnnouncementActivity.class);
      startActivity(intent);
    }
    finish();
  }

  @Override
  public void onBackPressedSupport() {
    //启动App时，拦截返回键，显示退出App对话框
    DialogUtils.showAppExitDialog(mContext);
  }
}
