/*
 * Hosts a mall web page in an X5 web view under a custom header. initTitleLayout inflates the
 * header with a fixed title and a back button that finishes the activity. initWebView builds the
 * page URL from the environment host plus corp code, session id, app version and device details.
 * It also exposes a JavaScript bridge named "mobile_android" and installs a client that reacts to
 * each finished page. After a page finishes, the header shows the page's own title, and the
 * right-hand share button appears only for one specific title.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class GuanghuafuliActivity extends BaseWebViewActivity {
    private TextView titleTextView;
    private ImageView shareBtn;
    private String currentTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 可在此设置标题
     */
    @Override
    protected View initTitleLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent, and the view is returned for the base class to place.
        View view = layoutInflater.inflate(R.layout.discover_fulishe_webview, null);
        titleTextView = (TextView) view.findViewById(R.id.webview_title);
        if (titleTextView != null) {
            titleTextView.setText("福利社");
        }
        TextView retreat = (TextView) view.findViewById(R.id.return_btn);
        if (retreat != null) {
            retreat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuanghuafuliActivity.this.finish();
                }
            });
        }

        return view;
    }

    @Override
    protected TextView showPageTitle() {
        // No page-title view is returned here; the header's titleTextView is updated in
        // onPageFinished instead.
        return null;
    }

    @Override
    protected void initWebView(X5WebView x5WebView) {
        shareBtn = findViewById(R.id.right_btn);
        String url=GlobalH5UrlDefine.wxProtocol+ AppEnvConstants.host+
                "/imall/html/user/mobile/mobileIndex.do?&app_id=CloudStudy&terminal=app&" +
                "mobileType=android&channel=FIND";
        // The base URL already carries query parameters, so each extra value is appended with a
        // leading "&".
        x5WebView.loadUrl(
                url +
                        "&corp_code=" + MainApplication.getCorpCode() +
                        "&eln_session_id=" + MainApplication.getSessionId() +
                        "&cloud_version=" + AppInfoUtil.getVersionName() +
                        "&device_info=" + DeviceInfoUtil.getDeviceInfo() +
                        "&os_version=" + DeviceInfoUtil.getPhoneOsVersion());
        // Page scripts reach the app through the object registered under the name
        // "mobile_android".
        x5WebView.addJavascriptInterface(new TbcJavascriptInterface(this, x5WebView), "mobile_android");
        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(final WebView webView, String s) {
                super.onPageFinished(webView, s);
                currentTitle = webView.getTitle();
                titleTextView.setText(currentTitle);
                // Only a page whose title equals this fixed string shows the share button. Its
                // click runs the page's share function through a javascript: URL, and each
                // matching page load sets a new listener over the old one. Any other title, or an
                // empty one, hides the button.
                if (StringUtils.isNotEmpty(currentTitle) && currentTitle.equals("商品详情")) {
                    shareBtn.setVisibility(View.VISIBLE);
                    shareBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            webView.loadUrl("javascript:IMALL_GOODS.share()");
                        }
                    });
                } else {
                    shareBtn.setVisibility(View.GONE);
                }
            }
        });
    }
}
