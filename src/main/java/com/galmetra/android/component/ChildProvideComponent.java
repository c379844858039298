/*
 * Serves as a CC component named child_provide that gives other modules shared services: checking
 * whether an app code exists, logging out, social sharing of images or links, posting an image to
 * the community, recording events and opening a full-screen image viewer. onCall hands each action
 * name to one handler, and every handler finishes synchronously, so onCall always returns false.
 * Parameters arrive as a keyless value: a plain string, or JSON that Gson parses into the nested
 * ShareData or ViewBigPictureData holders.
 */
package com.galmetra.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.mapper.EventCollection;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity;
import com.galmetra.android.defaults.els.widget.ElsShareDialog;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.lib.base.utils.CCUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.util.ArrayList;
import java.util.List;

public class ChildProvideComponent implements IComponent {

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        Context context = cc.getContext();
        boolean delayReturn = false;
        switch (actionName) {
            case "child_check_app_exist_provide":
                // Takes the keyless param itself as the app code and returns the boolean answer
                // with no key.
                String paramJson = cc.getParamItemWithNoKey("");
                boolean isExist = MobileAppUtil.appIsExistByAppCode(paramJson);
                CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(isExist));
                break;
            case "child_intent_login_provide":
                intentLoginActivity(cc, context);
                break;
            case "child_share_socialize_image_provide":
                shareSocializeImage(cc, context);
                break;
            case "child_share_socialize_provide":
                shareSocialize(cc, context);
                break;
            case "child_event_statistics_provide":
                eventStatistics(cc);
                break;
            case "child_share_image_to_community_provide":
                shareImage2Community(cc, context);
                break;
            case "child_event_view_big_picture_provide":
                viewBigPicture(cc, context);
                break;
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
        }
        return delayReturn;
    }

    /**
     * Logs out through AppCommonUtil and then finishes the calling activity, which closes the
     * caller's screen.
     */
    private void intentLoginActivity(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        AppCommonUtil.logoutApp(context);
        ((Activity) context).finish();

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    /**
     * socialType picks the channel. With 0 a dialog opens and the share runs on the option the
     * user picks; 1, 2 and 3 go straight to tsCircle, wxFriend and wxCircle. In each channel, type
     * 0 shares only the image and any other type shares a link with title, description and image.
     */
    private void shareSocialize(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        Activity activity = (Activity) context;
        String shareData = cc.getParamItemWithNoKey("");
        ShareData data = GsonUtils.fromJson(shareData, ShareData.class);
        LiveShare shareOperate = new LiveShare(activity);

        if (data.socialType == 0) {
            // Dialog options 0, 1 and 2 map to the wxFriend, wxCircle and tsCircle share methods.
            ElsShareDialog elsShareDialog = new ElsShareDialog(activity, it -> {
                if (it == 0) {
                    if (data.type == 0) {
                        shareOperate.wxFriendShareImage(data.image);
                    } else {
                        shareOperate.wxFriendShare(data.title, data.desc, data.image, data.detailUrl);
                    }
                } else if (it == 1) {
                    if (data.type == 0) {
                        shareOperate.wxCircleShareImage(data.image);
                    } else {
                        shareOperate.wxCircleShare(data.title, data.desc, data.image, data.detailUrl);
                    }
                } else if (it == 2) {
                    if (data.type == 0) {
                        shareOperate.tsCircleShareImage(data.image);
                    } else {
                        // Only the tsCircle link share also takes the resource id and resource
                        // type.
                        shareOperate.tsCircleShare(data.tbcResId, data.image, data.title, data.detailUrl, data.desc, data.tbcResType);
                    }
                }
            });
            elsShareDialog.show();
        } else if (data.socialType == 1) {
            if (data.type == 0) {
                shareOperate.tsCircleShareImage(data.image);
            } else {
                shareOperate.tsCircleShare(data.tbcResId, data.image, data.title, data.detailUrl, data.desc, data.tbcResType);
            }
        } else if (data.socialType == 2) {
            if (data.type == 0) {
                shareOperate.wxFriendShareImage(data.image);
            } else {
                shareOperate.wxFriendShare(data.title, data.desc, data.image, data.detailUrl);
            }
        } else if (data.socialType == 3) {
            if (data.type == 0) {
                shareOperate.wxCircleShareImage(data.image);
            } else {
                shareOperate.wxCircleShare(data.title, data.desc, data.image, data.detailUrl);
            }
        }


        // With socialType at its default of -1, no branch matches and nothing is shared, yet
        // success is still returned.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    /**
     * Treats the param as an image URL and always shows the share dialog. Each option shares the
     * image and records an annual bill share event tagged WX, PYQ or TSQ.
     */
    private void shareSocializeImage(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        Activity activity = (Activity) context;
        // Uses the overload without a default and casts the result, so the param must be a String.
        String paramImageUrl = (String) cc.getParamItemWithNoKey();
        LiveShare shareOperate = new LiveShare(activity);

        ElsShareDialog elsShareDialog = new ElsShareDialog(activity, it -> {
            if (it == 0) {
                shareOperate.wxFriendShareImage(paramImageUrl);
                CkEventCollectionUtil.annualBillShare("WX");
            } else if (it == 1) {
                shareOperate.wxCircleShareImage(paramImageUrl);
                CkEventCollectionUtil.annualBillShare("PYQ");
            } else if (it == 2) {
                shareOperate.tsCircleShareImage(paramImageUrl);
                CkEventCollectionUtil.annualBillShare("TSQ");
            }
        });
        elsShareDialog.show();

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void shareImage2Community(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        // Wraps the single URL in a one-element list and stores it as JSON under
        // community_release_img_json; "u" becomes ["u"]. The post screen is then started with
        // from_share set to true.
        String imageUrl = (String) cc.getParamItemWithNoKey();
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        TbcSPUtils.getSP().put("community_release_img_json", GsonUtils.toJson(imageUrls));
        Intent intent = new Intent(context, DisColleagueSendActivity.class);
        intent.putExtra("from_share", true);
        context.startActivity(intent);

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    /**
     * Does not use the context, so it has no Activity guard. A missing param parses to null and is
     * skipped, but success is still sent.
     */
    private void eventStatistics(CC cc) {
        String param = cc.getParamItemWithNoKey("");
        EventCollection collection = GsonUtils.fromJson(param, EventCollection.class);
        if (collection != null) {
            CkEventCollectionUtil.saveEventCollection(collection);
        }

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void viewBigPicture(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        String param = cc.getParamItemWithNoKey("");
        ViewBigPictureData data = GsonUtils.fromJson(param, ViewBigPictureData.class);
        Intent intent = new Intent(context, CommonShowImageActivity.class);
        // Gson fills a List field with an ArrayList, which this cast depends on. The image list,
        // the canSave flag and position travel as the url, save_img and position extras.
        intent.putStringArrayListExtra("url", (ArrayList<String>) data.images);
        intent.putExtra("save_img", data.canSave);
        intent.putExtra("position", data.position);
        context.startActivity(intent);

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    @Override
    public String getName() {
        return "child_provide";
    }

    /**
     * 分享的数据
     */
    private static class ShareData {
        /**
         * 分享的标题
         */
        String title;
        /**
         * 分享的描述
         */
        String desc;
        /**
         * 分享的类型
         * 0 图片
         * 其它 链接
         */
        int type = 0;
        /**
         * 分享的资源id
         */
        String tbcResId;
        /**
         * 分享的资源类型
         */
        String tbcResType;

        /**
         * 分享图片链接
         */
        String image;
        /**
         * 分享的链接详细地址
         */
        String detailUrl;
        /**
         * 分享的渠道
         * 0 弹出分享面板
         * 1 ts圈
         * 2 微信好友
         * 3 微信朋友圈
         */
        int socialType = -1;
    }

    /**
     * Gson target for the big-picture viewer param.
     */
    private static class ViewBigPictureData {
        List<String> images;
        boolean canSave;
        int position;
    }
}
