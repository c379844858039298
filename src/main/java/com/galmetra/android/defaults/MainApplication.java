/*
 * Starts the app in a fixed order: the static instance, blankj Utils, the base start-up, the
 * stored server address, the CC components and the refresh layout defaults. Its static getters
 * read session and user state from TbcSPUtils on each call. The user is the one cached piece:
 * getUserInfo keeps the last parsed UserInfo with its JSON and parses again only when the stored
 * JSON differs, while setUserInfo writes SP and cache together. Both are synchronized on the
 * class, so the two fields always change as a pair. Every string getter returns "" instead of
 * null.
 */
package com.galmetra.android.defaults;

import android.content.Context;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.Utils;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.component.BizCourseProvideComponent;
import com.galmetra.biz.course.BizCourseComponent;
import com.galmetra.biz.index.BizIndexComponent;
import com.galmetra.biz.task.BizTaskComponent;
import com.galmetra.android.component.BizMineProvideComponent;
import com.galmetra.biz.index.BizIndexComponent;
import com.galmetra.biz.mine.BizMineComponent;
import com.galmetra.biz.web.BizWebComponent;
import com.galmetra.biz.home.BizHomeComponent;
import com.galmetra.android.component.BizDiscoverProvideComponent;
import com.galmetra.biz.login.BizLoginComponent;
import com.galmetra.biz.face.BizFaceComponent;
import com.galmetra.discover.BizDiscoverComponent;
import com.galmetra.lib.base.BaseApplication;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The app's Application (manifest android:name). Besides the shared start-up done by
 * BaseApplication it holds the legacy session/user state the android.defaults code reads through
 * static getters. That state is kept in the same "tbc" SharedPreferences file as TbcSPUtils
 * (SESSIONID, CURRENTUSER, SHOWCURRENT, SHOWRANKING), so it survives a process restart.
 */
public class MainApplication extends BaseApplication {

    /**
     * One Gson for both directions, so stored and parsed JSON use the same settings.
     */
    private static final Gson GSON = new Gson();

    /**
     * Shared by getInstance and getContext; both return null only before onCreate runs.
     */
    private static MainApplication instance;

    /**
     * The logged-in user as parsed from SP CURRENTUSER (Gson JSON, the same entry GlobalData reads
     * as UserInfoBean), with the JSON it came from; parsed again whenever that JSON changes.
     */
    private static UserInfo userInfo;
    /**
     * null means no JSON is cached, so the next non-blank value is always parsed.
     */
    private static String userInfoJson;

    /**
     * Set once the ad picture has been stored as "welcome.jpg" in the image cache folder; until
     * then AdActivity loads the picture from its URL.
     */
    public static boolean isAdFileDownloadFinished = false;

    @Override
    public void onCreate() {
        // Set first, so anything the base start-up triggers can already reach the instance.
        instance = this;
        // blankj Utils gets the application before the base start-up, so utility calls made during
        // it have a context.
        Utils.init(this);
        super.onCreate();
        restoreServerAddress();
        registerComponents();
        initRefreshLayouts();
    }

    /**
     * The SmartRefreshLayout kernel hands an autoRefresh / autoLoadMore to the screen's listener
     * only through a header / footer, and no layout declares one: each gets the classic one, as
     * SmartRefreshLayout 1.x gave its layouts by default (its footer shows when there is no more data).
     */
    private static void initRefreshLayouts() {
        // These creators are static and apply to layouts built after this call; running it in
        // onCreate puts it before any activity inflates one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * CC components. Every IComponent the build holds is registered here, once, at start; add one
     * line per component as its module joins the build.
     */
    private void registerComponents() {
        // ---- CC components: BEGIN ----
        CC.registerComponent(new BizIndexComponent());
        CC.registerComponent(new com.galmetra.android.component.BizIndexProvideComponent());
        CC.registerComponent(new com.galmetra.android.component.BizHomeProvideComponent());
        CC.registerComponent(new BizTaskComponent());
        CC.registerComponent(new BizCourseComponent());
        CC.registerComponent(new BizCourseProvideComponent());
        CC.registerComponent(new BizMineComponent());
        // Each component answers to the name its getName returns; BizMineProvideComponent, for
        // example, takes the calls sent to "biz_mine_provide".
        CC.registerComponent(new BizMineProvideComponent());
        CC.registerComponent(new com.galmetra.biz.endless.BizEndlessComponent());
        CC.registerComponent(new com.galmetra.biz.svideo.BizSVideoComponent());
        CC.registerComponent(new com.galmetra.android.component.BizEndlessProvideComponent());
        CC.registerComponent(new BizWebComponent());
        CC.registerComponent(new BizHomeComponent());
        CC.registerComponent(new BizDiscoverComponent());
        CC.registerComponent(new BizDiscoverProvideComponent());
        CC.registerComponent(new BizLoginComponent());
        CC.registerComponent(new BizFaceComponent());
        CC.registerComponent(new com.galmetra.android.component.ChildProvideComponent());
        CC.registerComponent(new com.galmetra.biz.community.BizCommunityComponent());
        CC.registerComponent(new com.galmetra.android.component.BizCommunityProvideComponent());
        CC.registerComponent(new com.galmetra.biz.exam.BizExamComponent());
        CC.registerComponent(new com.galmetra.android.component.BizExamProvideComponent());
        CC.registerComponent(new com.galmetra.android.component.BizTaskProvideComponent());
        CC.registerComponent(new com.galmetra.android.component.BizWebProvideComponent());
        // ---- CC components: END ----
    }

    /**
     * A server typed as a full address ("http(s)://host") is stored by NetUtil under
     * "host_corp_code"; it is applied again at start so requests go to the same server. A corp code
     * resolved by lookup is not stored, so nothing is restored for it.
     */
    private void restoreServerAddress() {
        String address = TbcSPUtils.getSP().getString(TbcSPUtils.Constant.HOST_CORP_CODE, "");
        if (address.startsWith("http://") || address.startsWith("https://")) {
            UrlConstant.INSTANCE.setBASE_URL(address);
            UrlConstant.INSTANCE.setWEB_BASE_URL(address);
        }
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Session id of the current login, "" when logged out.
     */
    public static String getSessionId() {
        // Read from SP on every call; nothing caches it.
        return TbcSPUtils.getSP().getString(TbcSPUtils.Constant.sessionId, "");
    }

    /**
     * The logged-in user, or null when none is stored.
     */
    public static synchronized UserInfo getUserInfo() {
        String json = TbcSPUtils.getSP().getString(TbcSPUtils.Constant.currentUser, "");
        // Blank JSON clears the cache as well, so a later login is parsed afresh.
        if (StringUtils.isBlank(json)) {
            userInfo = null;
            userInfoJson = null;
        } else if (!json.equals(userInfoJson)) {
            try {
                userInfo = GSON.fromJson(json, UserInfo.class);
            } catch (JsonParseException e) {
                // Malformed JSON gives null, but the JSON is still remembered below, so the same
                // bad text is not parsed again on every call.
                userInfo = null;
            }
            userInfoJson = json;
        }
        // The cached object is shared: changing its fields does not reach SP unless setUserInfo
        // stores it.
        return userInfo;
    }

    /**
     * Stores the user as JSON under SP CURRENTUSER (so GlobalData sees it too); null clears it.
     */
    public static synchronized void setUserInfo(UserInfo info) {
        if (info == null) {
            TbcSPUtils.getSP().remove(TbcSPUtils.Constant.currentUser);
            userInfo = null;
            userInfoJson = null;
            return;
        }
        String json = GSON.toJson(info);
        // SP and cache are set together, so the next getUserInfo finds equal JSON and skips
        // parsing.
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.currentUser, json);
        userInfo = info;
        userInfoJson = json;
    }

    /**
     * Corp code of the logged-in user, never null ("" without a user).
     */
    public static String getCorpCode() {
        UserInfo info = getUserInfo();
        // Both a missing user and a null corp code give "".
        return info == null || info.getCorpCode() == null ? "" : info.getCorpCode();
    }

    /**
     * User id of the logged-in user, "" without a user. (Context already has a hidden getUserId().)
     */
    public static String getCurrentUserId() {
        UserInfo info = getUserInfo();
        return info == null || info.getUserId() == null ? "" : info.getUserId();
    }

    /**
     * Like getCorpCode, these read the cached user and give "" for a missing user or field.
     */
    public static String getUserName() {
        UserInfo info = getUserInfo();
        return info == null || info.getUserName() == null ? "" : info.getUserName();
    }

    public static String getFaceUrl() {
        UserInfo info = getUserInfo();
        return info == null || info.getFaceUrl() == null ? "" : info.getFaceUrl();
    }

    public static String getFrameUrl() {
        UserInfo info = getUserInfo();
        return info == null || info.getFrameUrl() == null ? "" : info.getFrameUrl();
    }

    /**
     * Whether the current coin balance is shown (SP "SHOWCURRENT").
     */
    public static boolean isIsShowCurrent() {
        // false when the flag was never stored.
        return TbcSPUtils.getSP().getBoolean(TbcSPUtils.Constant.isShowTbcCoin, false);
    }

    /**
     * Whether the points ranking is shown (SP "SHOWRANKING").
     */
    public static boolean isShowRanking() {
        // false when never stored, like isIsShowCurrent.
        return TbcSPUtils.getSP().getBoolean(TbcSPUtils.Constant.isShowRank, false);
    }
}
