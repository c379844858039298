/*
 * Lets JavaScript in an X5WebView page drive native Android behaviour: the annotated methods set
 * the title and right-hand toolbar icon, start shares, open native screens, keep course-completion
 * figures, save images and build and send WeChat payment requests. Methods called from page script
 * may run off the UI thread, so those that touch views wrap their work in runOnUiThread, while
 * others post Messages with numeric codes (100, 101, 102, 105, 106) to activity handlers. The
 * activity and web view come in through the constructor, and the optional title and right image
 * views through chained setters. finishCourse stores score, coin and trans amounts in shared
 * preferences, and cloudStudyExitH5Course later reads them, hands them back as the activity result
 * and clears them.
 */
package com.galmetra.android.defaults.app.business.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.HttpUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.els.domain.ElsStudyDone;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.km.model.KmDownloadModel;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.vip.detail.VipCourseDetailActivity;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.defaults.wxapi.domain.WxPayPayJSParam;
import com.galmetra.android.defaults.wxapi.domain.WxPayReqData;
import com.galmetra.android.defaults.wxapi.domain.WxPayUnifiedorderResData;
import com.galmetra.android.defaults.wxapi.util.WxPayUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.ResUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用来做h5与java交互的类
 */

public class TbcJavascriptInterface {
    /**
     * Message code 101. courseDownload posts it to BaseWebViewActivity.handler, and the handler
     * built in kmDownload switches on it.
     */
    public static final int ALLOWED_DOWNLOAD_KNOWlEDGE=101;
    private Activity activity;
    /**
     * Optional toolbar icon, null until setRightImageView is called. imRacingHideShare and
     * showAudioButton return without doing anything while it is null.
     */
    ImageView ivRight;
    /**
     * Optional title view, null until setTitleTextView is called. setWebTitle does nothing while
     * it is null.
     */
    private TextView tvTitle;
    /**
     * The activity is used for threading, toasts, starting screens and finishing, and the web view
     * for reading the current URL and calling back into page script.
     */
    public TbcJavascriptInterface(Activity activity, X5WebView webView){
        this.activity=activity;
        this.webView = webView;
    }
    /**
     * Static, so it is shared by every instance. It stays null until kmDownload assigns one, each
     * later kmDownload call replaces it, and the audio button's click listener posts to it.
     */
    public  static Handler handler;
    X5WebView webView;
    /**
     * Returns this so the setters can be chained after the constructor.
     */
    public TbcJavascriptInterface setTitleTextView(TextView tvTitle){
        this.tvTitle=tvTitle;
        return this;
    }
    public TbcJavascriptInterface setRightImageView(ImageView ivRight) {
        this.ivRight = ivRight;
        return this;
    }
    /**
     * 比赛h5调用的接口，分享，传入action:"Race.share"
     */
    @JavascriptInterface
    public void imRacingHideShare(boolean bool) {
        // true hides the icon. false shows the share icon and attaches a listener that calls a
        // page-side share function chosen from the URL.
        activity.runOnUiThread(() -> {
            if (ivRight == null) {
                return;
            }
            if (bool) {
                ivRight.setVisibility(View.GONE);
            } else {
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setImageResource(R.drawable.share_img);
                ivRight.setOnClickListener(view -> {
                        // The URL is read at click time, not when the listener is attached, so
                        // navigation in between changes which script runs. The checks run in order
                        // and the first match wins: a URL containing both "/km/" and
                        // "/race-mobile/" calls KM.share. A URL matching none of them does
                        // nothing.
                        String url = webView.getUrl();
                        if(url.contains("/toQuestionDetail/")) {
                            webView.loadUrl("javascript:QA.share()");
                        } else if(url.contains("/km/")){
                            webView.loadUrl("javascript:KM.share()");
                        } else if(url.contains("/race-mobile/")) {
                            webView.loadUrl("javascript:Race.share()");
                        } else if(url.contains("studybill2018Entrance.do")){
                            webView.loadUrl("javascript:Race.share()");
                        }
                });
            }
        });
    }
    /**播放音乐*/
    @JavascriptInterface
    public void showAudioButton(final boolean isNeedShow, final boolean audioStatus) {
        // The icon and the message chosen on click are fixed by the audioStatus passed in this
        // call. For example, true shows the open icon and clicking sends AUDIO_STOP, and the
        // button keeps sending AUDIO_STOP until the page calls this method again with false.
        activity.runOnUiThread(() ->{
                if(ivRight == null){
                    return;
                }
                if(isNeedShow){
                    ivRight.setVisibility(View.VISIBLE);
                    ivRight.setImageResource(audioStatus ? R.drawable.ic_music_open : R.drawable.ic_music_close);
                    ivRight.setOnClickListener(new View.OnClickListener (){
                        @Override
                        public void onClick(View v) {
                            if (audioStatus){
                                handler.sendEmptyMessage(PlaySCOEvent.AUDIO_STOP);
                            }else {
                                handler.sendEmptyMessage(PlaySCOEvent.AUDIO_PLAY);
                            }
                        }
                    });

                }else{
                    ivRight.setVisibility(View.GONE);
                }
        });
    }
    /**
     * 修改搜素框的内容
     */
    @JavascriptInterface
    public void setWebTitle(final String title) {
        // Sets the title text on the UI thread. setOnPageFinishedChangeWebTitle(false) is called
        // only when the host is an AppWebViewActivity; any other host just gets the new text.
        activity.runOnUiThread(() -> {
            if (tvTitle == null) {
                return;
            }
            tvTitle.setText(title);
            if (activity instanceof AppWebViewActivity) {
                ((AppWebViewActivity) activity).setOnPageFinishedChangeWebTitle(false);
            }
        });

    }

    @JavascriptInterface
    public void shareToOther(final String title, final String content,
                             final String targetUrl, final String imgPath,
                final String resourceId, final String resourceType, String userName, String path) {
        // The mini-program share is used only when both userName and path are non-empty.
        // StringUtils.isEmpty treats null as empty, so a missing value for either one falls back
        // to socializeShare with the first six arguments.
        activity.runOnUiThread(() ->{
                ShareUtil shareUtil = new ShareUtil(activity);
                if(StringUtils.isEmpty(userName) || StringUtils.isEmpty(path)) {
                    shareUtil.socializeShare(title, content, targetUrl, imgPath, resourceId,resourceType);
                } else {
                    shareUtil.shareWXMiniProgram(title, content, targetUrl, imgPath, resourceId,resourceType, userName, path);
                }

        });
    }

    @JavascriptInterface
    public void shareToOther(final String title, final String content,
                             final String targetUrl, final String imgPath,
                             final String resourceId, final String resourceType) {
        // Always uses the plain social share, with no mini-program option.
        activity.runOnUiThread(() ->{
                ShareUtil shareUtil = new ShareUtil(activity);
                shareUtil.socializeShare(title, content, targetUrl, imgPath, resourceId,resourceType);
        });
    }

    /**
     * 分享到同事
     */
    @JavascriptInterface
    public void shareToDisWorkCircle(String shareTitle, String shareDescription,
                                     String shareUrl, String imageUrl, String resourceId,String resourceType) {
        // Runs on the calling thread with no UI work. It packs the six values into a
        // ColleagueShare and posts them as message 106, so the actual sharing happens wherever
        // AppWebViewActivity.handler processes it.
        ColleagueShare colleagueShare = new ColleagueShare();
        colleagueShare.setShareTitle(shareTitle);
        colleagueShare.setShareDescription(shareDescription);
        colleagueShare.setShareUrl(shareUrl);
        colleagueShare.setImageUrl(imageUrl);
        colleagueShare.setResourceId(resourceId);
        colleagueShare.setResourceType(resourceType);
        Message.obtain(AppWebViewActivity.handler, 106, colleagueShare).sendToTarget();
    }

    /**
     * 跳转到Tms中
     *
     * @param tmsUrl是路径　tmsParams是参数
     */
    @JavascriptInterface
    public void goTms(String tmsUrl, String tmsParams) {
        // Posts the path and parameters together as one Pair under message code 105 to
        // AppWebViewActivity.handler.
        Pair pair = new Pair(tmsUrl, tmsParams);
        Message.obtain(AppWebViewActivity.handler, 105, pair).sendToTarget();
    }

    /**
     * 获取课程的完成信息
     */
    @SuppressLint("ApplySharedPref")
    @JavascriptInterface
    public void cloudStudyExitH5Course() {
        // Reads the values saved by finishCourse, using 0 for any missing key, and widens them to
        // double for the result Intent. setResult(511, ...) must come before finish so the caller
        // receives the data. The keys are removed only when an activity exists, so an earlier set
        // cannot leak into the next course. Any exception is printed and swallowed.
        try {
            Intent data = new Intent();
            double score = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_SCORE", 0F);
            double coinAmount = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_COIN_AMOUNT", 0F);
            double transAmount = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_TRANS_AMOUNT", 0F);
            data.putExtra("score", score);
            data.putExtra("coinAmount", coinAmount);
            data.putExtra("transAmount", transAmount);
            if (activity != null) {
                activity.setResult(511, data);
                TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_SCORE");
                TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_COIN_AMOUNT");
                TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_TRANS_AMOUNT");
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void finishCourse(String jsonStr) {
        // Gson returns null for a null input string, so the getScore call below would throw on
        // null input.
        ElsStudyDone elsStudyDone = new Gson().fromJson(jsonStr, ElsStudyDone.class);

        // Each figure defaults to 0 when its field is absent. A present value is turned into a
        // float through its toString, so a field whose string form is "85.5" is stored as 85.5F,
        // while a non-numeric string throws NumberFormatException back to the caller.
        float score = 0F;
        if (elsStudyDone.getScore() != null) {
            score = Float.parseFloat(elsStudyDone.getScore().toString());
        }
        float transAmount = 0F;
        if (elsStudyDone.getTransAmount() != null) {
            transAmount = Float.parseFloat(elsStudyDone.getTransAmount().toString());
        }
        float coinAmount = 0F;
        if (elsStudyDone.getCoinAmount() != null) {
            coinAmount = Float.parseFloat(elsStudyDone.getCoinAmount().toString());
        }
        // These keys are the ones cloudStudyExitH5Course reads and then clears. Each call
        // overwrites the previous figures.
        TbcSharedpreferences.save("ELS_SHARE_INTERFACE_COIN_AMOUNT", coinAmount);
        TbcSharedpreferences.save("ELS_SHARE_INTERFACE_SCORE", score);
        TbcSharedpreferences.save("ELS_SHARE_INTERFACE_TRANS_AMOUNT", transAmount);

        LogUtil.debug("jsonStr1", "---  " + jsonStr);
    }

    /**
     * 课程直接跳转到课程详情页
     */
    @JavascriptInterface
    public void loadCourseStudy(String courseId) {
        // Delegates the access check and the navigation to ElsNativeUtil with the host activity.
        ElsNativeUtil.checkUserCanLoadCourse(courseId, activity);
    }

    /**
     * 完成体验任务
     *
     * @param action  任务的动作
     * @param channel 任务对应的模块
     */
    @JavascriptInterface
    public void accomplishedNoviceTask(String action, String channel) {
        // The novice task is reported only for this exact action and channel pair, and a null
        // action throws here. The web view goes back in every case, whether or not the task is
        // reported.
        if (action.equals("TASK_QA_ANSWER_QUESTIONS") && channel.equals("qa")) {
            NoviceTaskUtil.noviceTaskCompleted(activity, action, channel);
        }
        webView.goBack();
    }

    /***
     *  保存图片 保存到SDCard中
     * @param imageUrl
     */
    @JavascriptInterface
    public void savePhotoFormUrl(final String imageUrl) {
        // Glide fetches the image as bytes on the UI thread's request, and submit() starts the
        // load without a view target. Returning false on failure leaves the failure to Glide's
        // default handling. Returning true after saving marks the resource as handled. The file is
        // named from the current milliseconds plus ".jpg", and a save error is printed rather than
        // passed back to the page.
        activity.runOnUiThread(() -> Glide.with(activity)
                .as(byte[].class)
                .load(imageUrl)
                .apply(new RequestOptions()
                        .centerCrop()) .listener(new RequestListener<byte[]>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<byte[]> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(byte[] resource, Object model, Target<byte[]> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            String name = System.currentTimeMillis() + ".jpg";
                            saveFileToSD(name, resource);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }).submit());
    }

    /**
     * 保存图片到本地文件夹
     * @param filename
     * @param imgData
     * @throws Exception
     */
    final void saveFileToSD(String filename, byte[] imgData) throws Exception {
        // SD卡可用时才保存
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //获取SD卡根目录，在其中创建TbcDownload文件夹
            String path = Environment.getExternalStorageDirectory().getCanonicalPath() + "/TbcDownload";
            // Saving happens only while external storage is mounted. The TbcDownload folder under
            // the storage root is created on first use, and mkdirs' result is not checked.
            File dir = new File(path);
            // 若文件夹不存在，则新建文件夹
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 文件
            String fileName = path + "/" + filename;
            // fos是filenoutputstream 对象
            FileOutputStream fos = new FileOutputStream(fileName);
            // 讲获取的到的数据通过fos对象写入到本地生成文件
            fos.write(imgData);
            // A file with the same name is overwritten. After the write, the image is also
            // registered with MediaStore, and a scan broadcast for the file path lets gallery apps
            // see it.
            fos.close();
            Toast.makeText(activity, "图片已成功保存到" + path, Toast.LENGTH_SHORT).show();
            //让系统图库刷新，提高用户体验
            try {
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), fileName, filename,
                        null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName))));
        } else {
            // Runs when storage is not mounted: the user gets a toast and nothing is written.
            Toast.makeText(activity, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 判断微信版本是否支持支付
     */
    @JavascriptInterface
    public boolean isSupportWxPay() {
        // Returns true only when the support level reported by the installed WeChat app is at
        // least the fixed threshold. A lower value returns false.
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(activity, "");
        int supportWXPay = wxAPI.getWXAppSupportAPI();  //获取微信版本号
        if (supportWXPay >= 0x22000001) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 微信支付请求生成prepayId
     */
    @JavascriptInterface
    public String unifiedorder(String jsonStr) {
        // Builds the unified-order parameter map from the page's JSON plus a fresh nonce, fixed
        // fields and trade_type APP, then signs it.
        WxPayReqData wxPayReqData = new Gson().fromJson(jsonStr, WxPayReqData.class);

        String orderRandom = WxPayUtil.genNonceStr();//生成订单随机数
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("appid", "");
        stringMap.put("attach", wxPayReqData.getAttach());//获取附加数据
        stringMap.put("body", wxPayReqData.getBody());//商品的描述
        stringMap.put("detail", wxPayReqData.getDetail());//商品的描述
        stringMap.put("mch_id", "");
        stringMap.put("nonce_str", orderRandom);
        stringMap.put("notify_url", wxPayReqData.getNotify_url());//获取支付回调地址
        String orderId = wxPayReqData.getOut_trade_no();//获取订单id
        stringMap.put("out_trade_no", orderId);
        stringMap.put("spbill_create_ip", wxPayReqData.getSpbill_create_ip());//获取终端ip
        stringMap.put("total_fee", String.valueOf(wxPayReqData.getTotal_fee()));//获取价格,以分为单位
        stringMap.put("trade_type", "APP");//获取支付方式 如微信App支付
        String sign = WxPayUtil.getSign(stringMap);//生成签名
        // sign is added only after getSign has run, so the signature is never part of its own
        // input. The map is then turned into the XML body.
        stringMap.put("sign", sign);
        String content = WxPayUtil.toXml(stringMap);
        String UNIFIEDORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
        String Data = null;
        try {
            // getBytes uses the platform default charset, and decoding those bytes as ISO8859-1
            // maps each byte to one char, so the string carries the raw encoded bytes. If the
            // encoding is unsupported, Data stays null.
            Data = new String(content.getBytes(), "ISO8859-1");
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(e);
        }
        String resultLogResult = HttpUtils.sendPost(UNIFIEDORDER_URL, Data).getValue().toString();//获取返回值
        // The reply XML is parsed into a map and copied into the result object. When decodeXml
        // returns null, the page receives the JSON of an empty WxPayUnifiedorderResData.
        Map<String, String> resultMap = WxPayUtil.decodeXml(resultLogResult);//解析成map存到WxPayUnifiedorderResData对象
        WxPayUnifiedorderResData wxPayUnifiedorderResData = new WxPayUnifiedorderResData();
        if (resultMap != null) {
            wxPayUnifiedorderResData.setAppid(resultMap.get("appid"));
            wxPayUnifiedorderResData.setMch_id(resultMap.get("mch_id"));
            wxPayUnifiedorderResData.setNonce_str(resultMap.get("nonce_str"));
            wxPayUnifiedorderResData.setPrepay_id(resultMap.get("prepay_id"));
            wxPayUnifiedorderResData.setResult_code(resultMap.get("result_code"));
            wxPayUnifiedorderResData.setReturn_code(resultMap.get("return_code"));
            wxPayUnifiedorderResData.setReturn_msg(resultMap.get("return_msg"));
            wxPayUnifiedorderResData.setSign(resultMap.get("sign"));
            wxPayUnifiedorderResData.setTrade_type(resultMap.get("trade_type"));
        }
        return new Gson().toJson(wxPayUnifiedorderResData);//返回统一下单接口结果
    }

    @SuppressLint("ApplySharedPref")
    @JavascriptInterface
    public void pay(String jsonStr) {
        // pay_type and out_trade_no are saved before the request is sent, so code that handles the
        // payment result can tell this path from doPay and find the order.
        TbcSharedpreferences.save("pay_type", "pay");
        WxPayPayJSParam wxPayPayJSParam = new Gson().fromJson(jsonStr, WxPayPayJSParam.class);
        String prepayId = wxPayPayJSParam.getPrepayid();//获取prepayId

        String outTradeNoStr = wxPayPayJSParam.getOutTradeNoStr();
        TbcSharedpreferences.save("out_trade_no", outTradeNoStr);

        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, ""); //初始化微信api
        wxapi.registerApp(""); //注册appid
        PayReq payReq = new PayReq();
        payReq.appId = "";  //微信开放平台审核通过的应用APPID
        payReq.partnerId = "";//商户号
        payReq.prepayId = prepayId;//预支付交易会话ID
        payReq.nonceStr = WxPayUtil.genNonceStr();//随机字符串
        // The timestamp is in whole seconds. For example, 1234567 ms becomes "1234".
        payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        payReq.packageValue = "Sign=WXPay";//扩展字符串 暂填写固定值Sign=WXPay
        // The keys are the lowercase names of the PayReq fields just set, and their values are the
        // same ones, so the sign matches the request it is attached to. The sign is set last, just
        // before sendReq.
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("appid", payReq.appId);
        stringMap.put("noncestr", payReq.nonceStr);
        stringMap.put("package", payReq.packageValue);
        stringMap.put("partnerid", payReq.partnerId);
        stringMap.put("prepayid", payReq.prepayId);
        stringMap.put("timestamp", payReq.timeStamp);
        String sign = WxPayUtil.getSign(stringMap);//调用生成sign方法
        payReq.sign = sign;
        wxapi.sendReq(payReq);
    }

    @SuppressLint("ApplySharedPref")
    @JavascriptInterface
    public void doPay(String prepayId) {

        // Same request and signing as pay, but it takes the prepay id directly, records pay_type
        // "doPay" and stores no order number.
        TbcSharedpreferences.save("pay_type", "doPay");

        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, ""); //初始化微信api
        wxapi.registerApp(""); //注册appid
        PayReq payReq = new PayReq();
        payReq.appId = "";  //微信开放平台审核通过的应用APPID
        payReq.partnerId = "";//商户号
        payReq.prepayId = prepayId;//预支付交易会话ID
        payReq.nonceStr = WxPayUtil.genNonceStr();//随机字符串
        payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        payReq.packageValue = "Sign=WXPay";//扩展字符串 暂填写固定值Sign=WXPay
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("appid", payReq.appId);
        stringMap.put("noncestr", payReq.nonceStr);
        stringMap.put("package", payReq.packageValue);
        stringMap.put("partnerid", payReq.partnerId);
        stringMap.put("prepayid", payReq.prepayId);
        stringMap.put("timestamp", payReq.timeStamp);
        String sign = WxPayUtil.getSign(stringMap);//调用生成sign方法
        payReq.sign = sign;
        wxapi.sendReq(payReq);

    }
    //打开sco
    @JavascriptInterface
    public void playSco(String title, String gotourl){
        // Posts the title and target URL together as one Pair under code 102 to
        // BaseWebViewActivity.handler.
        Pair pair = new Pair(title, gotourl);
        Message.obtain(BaseWebViewActivity.handler, 102, pair).sendToTarget();
    }
    @JavascriptInterface
    public void courseDownload(String couserId){
        // Uses code 101 on BaseWebViewActivity.handler, a different handler from the static one
        // kmDownload builds, even though the code value is the same.
        Message msg = Message.obtain(BaseWebViewActivity.handler, ALLOWED_DOWNLOAD_KNOWlEDGE, couserId);
        msg.sendToTarget();


    }
    @JavascriptInterface
    public void socializeShare(String couserId){
    }
    @JavascriptInterface
    public void accomplishNoviceTask() {
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MeMyTaskActivity in the task and closes the
        // screens above it, instead of stacking a second copy.
        Intent it = new Intent(activity, MeMyTaskActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(it);

    }
    /**
     * 完成材料
     */
    @JavascriptInterface
    public void getFinishedMaterial(String obj) {
        // Stores the value in a static field that is shared app-wide. The latest call overwrites
        // any earlier value.
        EimPopupActUtil.finishedMaterialId = obj;
    }
    @JavascriptInterface
    public void goToActivityListPage() {
        // Just closes the host activity.
        activity.finish();
    }
    /**
     * 根据状态跳转活动详情页面
     */
    @JavascriptInterface
    public void openActivityByState(String info) {
        // Parses the JSON into ActInfo and lets TamUtil pick the screen from its state.
        ActInfo act = GsonUtils.fromJson(info, ActInfo.class);
        TamUtil.openActivityByState(act, activity);
    }


    /**
     * 打开图片浏览页，定位到当前图片
     */
    @JavascriptInterface
    public void getMicroCourseUrl(String url, String imgArray) {
        // Parses an array string by hand. Outer brackets are dropped, the rest is split on commas,
        // and the first and last character of each item are stripped. For example, ["A","B"]
        // becomes "A","B", then A and B. A comma inside a URL splits it, a space after a comma
        // leaves a stray quote, and "[]" leaves one empty item whose substring call throws.
        imgArray = imgArray.substring(1, imgArray.length() - 1);
        String[] imgArrays = imgArray.split(",");
        ArrayList<String> imgs = new ArrayList<>();
        for (int i = 0; i < imgArrays.length; i++) {
            imgs.add(imgArrays[i].substring(1, imgArrays[i].length() - 1));
        }
        // Drops every entry isHttpUrl rejects, and uses the iterator so removal during the loop is
        // allowed.
        Iterator<String> iterator = imgs.iterator();
        while (iterator.hasNext()) {
            boolean ishttpUrl = isHttpUrl(iterator.next());
            if (!ishttpUrl) {
                iterator.remove();
            }
        }
        // The index is taken in the filtered list, so it counts only kept entries. It is -1 when
        // url was dropped or is absent, and that value is still passed as position.
        int currentIndex = imgs.indexOf(url);

        Intent it = new Intent(activity, CommonShowImageActivity.class);
        it.putStringArrayListExtra("url", imgs);
        it.putExtra("save_img", true);
        it.putExtra("position", currentIndex);
        activity.startActivity(it);
    }

    private static boolean isHttpUrl(String urlString) {
        String str =
                "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                        + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式

        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(urlString.trim());

        return matcher.matches();
    }

    

    @JavascriptInterface
    public void kmDownload(String KnowledgeId){

        // Starts the info request, then replaces the static handler with one bound to the calling
        // thread's Looper. The new handler captures this call's KnowledgeId, so after repeated
        // calls only the latest id is acted on.
        KmDownloadModel.getKmInFo(KnowledgeId);
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ALLOWED_DOWNLOAD_KNOWlEDGE:
                        // A true result forwards the id as code 100 to AppWebViewActivity.handler.
                        // A false result only shows the cannot-download toast.
                        boolean knowledgeInfo = (boolean) msg.obj;
                        if(knowledgeInfo){
                            Message.obtain(AppWebViewActivity.handler, 100, KnowledgeId).sendToTarget();
                        }else{
                            ActivityUtils.showShortToast(activity, R.string.can_not_download);

                        }
                        break;

                }
                super.handleMessage(msg);

            }
        };

    }

    /**
     * 首页返回
     */
    @JavascriptInterface
    public void goToHomePage() {
        // Just closes the host activity.
        activity.finish();
    }

    /**
     * 控制race分享按钮是否可见
     * @param b 按钮可见状态
     */
    @JavascriptInterface
    public void shareToRace(boolean b){
        // Only a RaceWebViewActivity host reacts. Any other host ignores the flag after it is
        // logged.
        LogUtil.debug("TAG", "b: " + b);
        if (activity instanceof RaceWebViewActivity) {
            ((RaceWebViewActivity)activity).setShareBtnVisible(b);
        }
    }

    /**
     * 课程分享接口 分渠道分享 微信微信群、同事
     * @param platform          渠道
     * @param title             标题
     * @param content           内容
     * @param targetUrl         链接
     * @param imgPath           图片path
     * @param resourceId        课程／活动id
     * @param resourceType      类型
     * @param miniProgramUserName   程序原始id
     * @param miniProgramPath      小程序地址
     */
    @JavascriptInterface
    public void shareToPlatform(final String platform, final String title, final String content,
                                final String targetUrl, final String imgPath, final String resourceId,
                                final String resourceType, String miniProgramUserName, String miniProgramPath) {
        // When both mini-program fields are set, the mini-program share wins whatever the platform
        // is. Otherwise the platform string picks the channel: an unknown value does nothing, and
        // a null value throws in the switch. Note that the LiveShare calls take imgPath before
        // targetUrl.
        activity.runOnUiThread(() ->{
            ShareUtil shareUtil = new ShareUtil(activity);
            if(StringUtils.isEmpty(miniProgramUserName) || StringUtils.isEmpty(miniProgramPath)) {
                LiveShare liveShare = new LiveShare(activity);
                switch (platform) {
                    case "WeChatSession":
                        liveShare.wxFriendShare(title, content, imgPath, targetUrl, resourceType);
                        break;
                    case "WeChatTimeLine":
                        liveShare.wxCircleShare(title, content, imgPath, targetUrl, resourceType);
                        break;
                    case "Colleague":
                        // The colleague channel is used only while WelcomeLocalDataSource reports
                        // it enabled; otherwise the user sees a centred toast.
                        if (WelcomeLocalDataSource.getEnabledColleague()) {
                            liveShare.tsCircleShare(resourceId, imgPath, title, targetUrl, content, resourceType);
                        } else {
                            ActivityUtils.showCenterShortToast(activity,
                                    ResUtils.INSTANCE.getString(R.string.colleague_circle_unopened));
                        }
                        break;
                }
            } else {
                shareUtil.shareWXMiniProgram(title, content, targetUrl, imgPath, resourceId,resourceType, miniProgramUserName, miniProgramPath);
            }
        });
    }

    /**
     *
     * @param goodsId 商品id
     * @param orderItemId  订单id
     * @param codeItemId  兑换码id
     */
    @JavascriptInterface
    public void toVipCourse(String goodsId, String orderItemId, String codeItemId) {
        // Wraps the three ids in a VipCourseInfo and passes it under "vip_course_detail" for the
        // detail screen to read.
        Intent intent = new Intent(activity, VipCourseDetailActivity.class);
        VipCourseInfo row = new VipCourseInfo();
        row.setGoodsId(goodsId);
        row.setOrderItemId(orderItemId);
        row.setCodeItemId(codeItemId);
        intent.putExtra("vip_course_detail", row);
        activity.startActivity(intent);
    }
    /**
     * 课程直接跳转到课程详情页
     */
    @JavascriptInterface
    public void loadCourseStudy(String courseId,Boolean flag) {
        // Overload for pages that pass an extra flag. The flag is ignored, and the behaviour
        // matches the one-argument version.
        ElsNativeUtil.checkUserCanLoadCourse(courseId, activity);
    }

    @JavascriptInterface
    public void deleteCourseInfoDB(String courseId) {
        // Removes the stored course record for this id on the calling thread.
        ElsCourseLocalDataSource.deleteElsCourseInfo(courseId);
    }



}
