/*
 * Shows a share dialog for a knowledge item and routes the chosen entry to a LiveShare call made
 * for the activity given at construction. Both methods first add the corp code to the target URL.
 * They then map dialog positions 0, 1 and 2 to a friend share, a circle share and the colleague
 * circle. They differ only at position 0, where shareWXMiniProgram sends a mini program share
 * carrying path and miniProgramUserName.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.ElsShareDialog;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;

/**
 * 知识中心分享工具类
 */
public class ShareUtil {
    /**
     * The activity passed in at construction; it is the context for LiveShare, the dialog and the
     * toast.
     */
    private Activity mActivity;

    public ShareUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * 功能描述:分享功能实现
     *
     * 参数:@param title_km 标题
     * 参数:@param descr_km 描述
     * 参数:@param targetUrl url地址
     * 参数:@param shareImageZoomUrl 图片 url
     */
    public void socializeShare(String title_km, String descr_km, String targetUrl, String shareImageZoomUrl, String shareId, String shareType) {

        // The corp code is joined with '&', so targetUrl is expected to carry a query already;
        // e.g. "u?id=1" becomes "u?id=1&corpcode=C".
        String shareUrl = targetUrl + "&corpcode=" + MainApplication.getCorpCode();

        LiveShare liveShare = new LiveShare(mActivity);
        ElsShareDialog elsShareDialog = new ElsShareDialog(mActivity,
                new ElsShareDialog.ItemSelectedListener() {
                    @Override
                    public void itemSelected(int pos) {
                        // Positions outside 0 to 2 match no case and do nothing.
                        switch (pos) {
                            case 0:
                                //微信好友分享
                              liveShare.wxFriendShare(title_km, descr_km, shareImageZoomUrl, shareUrl,shareType);
                                break;

                            case 1:
                                //微信朋友圈分享
                                liveShare.wxCircleShare(title_km, descr_km, shareImageZoomUrl, shareUrl,shareType);
                                break;

                            case 2:
                                //同事圈
                                if (WelcomeLocalDataSource.getEnabledColleague()) {
                                    liveShare.tsCircleShare(shareId, shareImageZoomUrl, title_km, shareUrl,descr_km,shareType);
                                }else {
                                    ActivityUtils.showCenterShortToast(mActivity, ResourcesUtils.getString(R.string.colleague_circle_unopened));
                                }
                                break;
                        }}});
        // Nothing is shared until the user picks an item in the shown dialog; the listener holds
        // the parameters captured above.
        elsShareDialog.show();
    }

    /**
     * 功能描述:微信小程序分享
     *
     */
    public void shareWXMiniProgram(String title_km, String descr_km, String targetUrl, String shareImageZoomUrl, String shareId, String shareType,String path , String miniProgramUserName) {

        String shareUrl = targetUrl + "&corpcode=" + MainApplication.getCorpCode();

        LiveShare liveShare = new LiveShare(mActivity);
        ElsShareDialog elsShareDialog = new ElsShareDialog(mActivity,
                new ElsShareDialog.ItemSelectedListener() {
                    @Override
                    public void itemSelected(int pos) {
                        switch (pos) {
                            case 0:
                                //微信好友分享
                                liveShare.wxMiniProgramShare(title_km, descr_km, shareImageZoomUrl, shareUrl,shareType,path,miniProgramUserName);
                                break;

                            case 1:
                                //微信朋友圈分享
                                liveShare.wxCircleShare(title_km, descr_km, shareImageZoomUrl, shareUrl,shareType);
                                break;

                            case 2:
                                //同事圈
                                if (WelcomeLocalDataSource.getEnabledColleague()) {
                                    liveShare.tsCircleShare(shareId, shareImageZoomUrl, title_km, shareUrl,descr_km,shareType);
                                }else {
                                    ActivityUtils.showCenterShortToast(mActivity, ResourcesUtils.getString(R.string.colleague_circle_unopened));
                                }
                                break;
                        }}});
        elsShareDialog.show();
    }

}
