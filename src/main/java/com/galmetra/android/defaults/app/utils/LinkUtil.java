/*
 * Builds the H5 page links the app opens by appending app, session, device, language and version
 * parameters to a page address. getFormatLink is the general entry point. It rewrites
 * knowledge-view links through createKnowledgeDetailUrl, and gives other links a fixed parameter
 * set placed before any '#' fragment. getLinkUrl separately inserts channel and device parameters
 * at the front of an existing query. The other builders produce knowledge-center addresses from
 * the environment host, and each call reads the corp code, session id, device info, language and
 * version afresh.
 */
package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.utils.FunctionName;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

/**
 * <p>
 * 功能描述:H5跳转链接工具类
 */
public class LinkUtil {

    /**
     * 功能描述:拼接固定参数，用于跳转H5页面
     *
     * 参数:@param link H5页面链接地址
     * 参数:@param from 打开链接来源
     *
     * 返回:@return 拼接了参数的H5链接地址
     */
    public static String getFormatLink(String link, String from) {

        //判断是否为相关阅读点击进入的H5,是则创建H5知识详情链接,否则继续拼接传入的链接
        if (link.contains("/km/kmView.do?knowledgeId=") || link.contains("#/toKnowledgeView/")){
            // Both markers name a knowledge item, so the link is replaced rather than extended;
            // the detail URL carries its own parameters and from is not added.
            return createKnowledgeDetailUrl(link);
        }

        // Read under the key languageCookie with "zh_CN" passed as the fallback; only the
        // myLeanRoadMap case below uses it.
        String language = TbcSharedpreferences.get("languageCookie","zh_CN");

        StringBuilder linkBuffer = new StringBuilder();
        if (link.contains("#")) {
            String[] links = link.split("#");
            // A link with more than one '#' or nothing after its '#' splits into a count other
            // than two; nothing is appended then, and the method returns an empty string.
            if (links.length == 2) {
                linkBuffer.append(links[0]);
                if (links[0] != null && !links[0].contains("?")) {
                    linkBuffer.append("?");
                }else {
                    linkBuffer.append("&");
                }
                linkBuffer.append("app_id=").append("sampleapp");
                linkBuffer.append("&");

                linkBuffer.append("terminal=").append("app");
                linkBuffer.append("&");

                linkBuffer.append("mobileType=").append("android");
                linkBuffer.append("&");

                linkBuffer.append("from=").append(from);
                linkBuffer.append("&");

                linkBuffer.append("corp_code=").append(MainApplication.getCorpCode());
                linkBuffer.append("&");

                linkBuffer.append("eln_session_id=").append(MainApplication.getSessionId());
                // Only fragment-style links get these extras: device fields for myKm pages and the
                // language for myLeanRoadMap pages. The plain branch below never adds them.
                if (link.contains("myKm")) {
                    linkBuffer.append("&device_info=" + DeviceInfoUtil.getDeviceInfo());
                    linkBuffer.append("&os_version=" + DeviceInfoUtil.getPhoneOsVersion());
                }
                if (link.contains("myLeanRoadMap") && StringUtils.isNotEmpty(language)) {
                    linkBuffer.append("&");
                    linkBuffer.append("local_=" + language);
                }
                // This separator is needed because eln_session_id and the optional extras are
                // appended without a trailing '&'.
                linkBuffer.append("&");
                linkBuffer.append("cloud_version=").append(AppInfoUtil.getVersionName());
                linkBuffer.append("#");
                linkBuffer.append(links[1]);
                LogUtil.debug("ziliaourl",linkBuffer.toString());
            }
        } else {
            linkBuffer.append(link);
            if (link != null && !link.contains("?")) {
                linkBuffer.append("?");
            }else {
                linkBuffer.append("&");
            }
            linkBuffer.append("app_id=").append("sampleapp");
            linkBuffer.append("&");

            linkBuffer.append("terminal=").append("app");
            linkBuffer.append("&");

            linkBuffer.append("mobileType=").append("android");
            linkBuffer.append("&");

            linkBuffer.append("from=").append(from);
            linkBuffer.append("&");

            linkBuffer.append("corp_code=").append(MainApplication.getCorpCode());
            linkBuffer.append("&");

            linkBuffer.append("eln_session_id=").append(MainApplication.getSessionId());
            linkBuffer.append("&");

            linkBuffer.append("cloud_version=").append(AppInfoUtil.getVersionName());
        }
        LogUtil.debug("custom.url------>", linkBuffer.toString());
        return linkBuffer.toString();
    }

    /**
     * 功能描述:在webview的链接后拼接渠道参数和微信分享参数
     *
     * 参数:@param url webview的链接url
     *
     * 返回:@return 拼接好的url
     */
    public static String getLinkUrl(String url){
        // Only URLs that already have a query are changed; a URL without '?' is returned as given.
        int cursor = url.indexOf("?");
        if ( -1 != cursor ){
            // The pre-increment keeps the '?' in the prefix and moves cursor to the old query, so
            // the new parameters come first: "h/p?a=1" becomes
            // "h/p?channel=...&channel_id=...&device_info=...&os_version=...&a=1".
            StringBuilder sb = new StringBuilder(url.substring(0, ++cursor));
            sb.append("channel=" + AppWebViewActivity.channel);
            sb.append("&channel_id=" + AppWebViewActivity.channelId);
            sb.append("&device_info=" + DeviceInfoUtil.getDeviceInfo());
            sb.append("&os_version=" + DeviceInfoUtil.getPhoneOsVersion());
            //Device_info  机型 OS_Version  版本
            sb.append("&" + url.substring(cursor));
            //若是我的知识或推荐文档、视频则添加字段,定义是否显示微信分享按钮
            if (url.contains("myKm") || url.contains("wxKnowledge")){
                    // The flag is only ever set to false; when the share function is released,
                    // nothing is added.
                    if (!FunctionReleaseUtils.isReleaseFunction(FunctionName.WECHAT_SHARE)) {
                        sb.append("&isShowWxShare=" + "false");
                }
            }
            url = sb.toString();
        }
        return url;
    }

    /**
     * Extracts a knowledge ID from either link form and builds the detail route for it. If neither
     * marker is present, the ID stays empty and the URL ends in "/details/?app_id=...".
     */
    public static String createKnowledgeDetailUrl(String url) {
        String knowledgeId = "";
        String path = "";
        // The parameters follow the '#', so they form the query of the hash route, not of the
        // server page.
        String baseUrl = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/wxKnowledge/#/details/";
        String defaultParam = "?app_id=sampleapp&corp_code="+ MainApplication.getCorpCode()
                +"&eln_session_id="+MainApplication.getSessionId();

        if(url.contains("/km/kmView.do?knowledgeId=")){
            int intStart = url.indexOf("/km/kmView.do?knowledgeId=");
            // 26 is the length of "/km/kmView.do?knowledgeId=", so intStart + 26 is the first ID
            // character; e.g. ".../km/kmView.do?knowledgeId=abc&x=1" yields "abc".
            int intEnd = 26;
            // 知识ID截取到下一个参数为止,没有后续参数时截取到末尾
            int intIdEnd = url.indexOf("&", intStart + intEnd);
            if (intIdEnd == -1) {
                intIdEnd = url.length();
            }
            knowledgeId = url.substring(intStart + intEnd,intIdEnd);
        }else if (url.contains("#/toKnowledgeView/")){
            int intStart = url.indexOf("#/toKnowledgeView/");
            // 18 is the length of "#/toKnowledgeView/", so paramString starts at the ID;
            // "#/toKnowledgeView/abc/0" yields "abc".
            int intEnd = 18;
            String paramString = url.substring(intStart+intEnd);
            // If "/0" is absent, the ID runs to the end of the link.
            int  intParamEnd = paramString.indexOf("/0");
            if (intParamEnd == -1) {
                intParamEnd = paramString.length();
            }
            knowledgeId = paramString.substring(0,intParamEnd);
        }

        path = baseUrl + knowledgeId+defaultParam+
                "&device_info=" + DeviceInfoUtil.getDeviceInfo() + "&os_version=" + DeviceInfoUtil.getPhoneOsVersion()+"&local_="
                + TbcSharedpreferences.get("languageCookie","zh_CN")+"&cloud_version=" + AppInfoUtil.getVersionName()+"&mobileType=android";
        //  机型 OS_Version  版本

        return path;
    }

    /**
     * 功能描述:创建H5中转页链接
     *
     * 返回:@return 中转页链接
     */
    public static String createKnowledgeCenterUrl() {
        // Same parameter set as createKnowledgeDetailUrl, but on the root route of the knowledge
        // page, with no ID.
        String baseUrl = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/wxKnowledge/#/";
        String defaultParam = "?app_id=sampleapp&corp_code="+ MainApplication.getCorpCode()
                +"&eln_session_id="+MainApplication.getSessionId();

        String path = baseUrl + defaultParam+
                "&device_info=" + DeviceInfoUtil.getDeviceInfo() + "&os_version=" + DeviceInfoUtil.getPhoneOsVersion()+"&local_="
                + TbcSharedpreferences.get("languageCookie","zh_CN")+"&cloud_version=" + AppInfoUtil.getVersionName()+"&mobileType=android";
        //  机型 OS_Version  版本

        return path;
    }
    /**
     * 功能描述:H5跳转链接拼接基础参数
     *
     * 参数:@param link H5页面链接地址
     *
     * 返回:@return 拼接了参数的H5链接地址
     */
    public static String appendUrlParam(String link) {

        // The '?' is added unconditionally, so the result has a single query only when link has
        // none of its own.
        String path  =link + "?app_id=sampleapp&corp_code="+ MainApplication.getCorpCode()
                +"&eln_session_id="+MainApplication.getSessionId()+
                "&device_info=" + DeviceInfoUtil.getDeviceInfo() + "&os_version=" + DeviceInfoUtil.getPhoneOsVersion()+"&local_="
                + TbcSharedpreferences.get("languageCookie","zh_CN")+"&cloud_version=" + AppInfoUtil.getVersionName()+"&mobileType=android";
        //  机型 OS_Version  版本

        return path;
    }
}
