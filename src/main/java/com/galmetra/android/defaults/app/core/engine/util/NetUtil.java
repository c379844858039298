/*
 * Points the app's static server settings at a company's server, in one of two ways. It either
 * asks the server for the domain that belongs to a company code, or splits a full address that is
 * given directly. Both paths set AppEnvConstants.host_header and host, derive baseUrl and
 * customBaseUrl from them, push header plus host into UrlConstant, and emit the unchanged input.
 * The code path also removes the saved "host_corp_code", while the address path saves the input
 * under that key.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.NetInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.lib.base.utils.TbcSPUtils;

import rx.Observable;
import rx.functions.Func1;

public class NetUtil {

    /**
     * 根据企业编码获取域名并拼装baseUrl
     *
     * @param corpCode 企业编码或带协议头的地址
     * @return 返回corpCode
     */
    public static Observable<String> getHostNameByCorpCode(final String corpCode) {

        // 不带协议头时按企业编码向服务端查询域名
        if (!(corpCode.startsWith("http://") || corpCode.startsWith("https://"))) {
            // These steps run as soon as the method is called, before anyone subscribes to the
            // returned observable; corpCode must not be null or the startsWith check throws.
            AppEnvConstants.host_header = "https://";
            InitCenter.initEnvConfig();
            TbcSPUtils.getSP().remove("host_corp_code");
            return ServiceManager.getService(UcService.class).checkCustomCorp(corpCode)
                    .compose(RxJavaUtil.<NetInfo>applySchedulersAndHandleError())
                    .flatMap(new Func1<NetInfo, Observable<String>>() {
                        @Override
                        public Observable<String> call(NetInfo info) {
                            if (info != null && StringUtils.isNotEmpty(info.getDomainName())) {
                                AppEnvConstants.host = info.getDomainName();
                                AppEnvConstants.baseUrl = AppEnvConstants.host_header +
                                        AppEnvConstants.host + "/" +
                                        AppEnvConstants.baseDir + "/";
                                AppEnvConstants.customBaseUrl = AppEnvConstants.host_header +
                                        AppEnvConstants.host + "/" +
                                        AppEnvConstants.custom_baseDir + "/";
                                //存储后台返回appKey和appSecret
                                if (info.getAppKey() != null) {
                                    // A null appKey or appSecret in the reply keeps the value
                                    // already held.
                                    AppEnvConstants.appKey = info.getAppKey();
                                }
                                if (info.getAppSecret() != null) {
                                    AppEnvConstants.appSecret = info.getAppSecret();
                                }
                                UrlConstant.INSTANCE.setBASE_URL(AppEnvConstants.host_header + AppEnvConstants.host);
                                UrlConstant.INSTANCE.setWEB_BASE_URL(AppEnvConstants.host_header + AppEnvConstants.host);
                            }
                            return Observable.just(corpCode);
                        }


                    });

        }

        // 带协议头时直接拆分出协议头和域名
        AppEnvConstants.host_header = corpCode.substring(0, corpCode.indexOf("/") + 2);
        AppEnvConstants.host = corpCode.substring(corpCode.indexOf("/") +
                2);

        AppEnvConstants.baseUrl = AppEnvConstants.host_header + AppEnvConstants.host + "/" +
                AppEnvConstants.baseDir + "/";
        AppEnvConstants.customBaseUrl = AppEnvConstants.host_header + AppEnvConstants.host + "/" +
                AppEnvConstants.custom_baseDir + "/";
        UrlConstant.INSTANCE.setBASE_URL(AppEnvConstants.host_header + AppEnvConstants.host);
        UrlConstant.INSTANCE.setWEB_BASE_URL(AppEnvConstants.host_header + AppEnvConstants.host);

        // Because the code path removes this key, it is present only after a full address was
        // given.
        TbcSPUtils.getSP().put("host_corp_code", corpCode);

        return Observable.just(corpCode);
    }

    public static void main(String[] args) {
        String head = "https://lms.example".substring(0, 8);
        System.out.println(head);

        String host = "https://lms.example".substring(8);
        System.out.println(host);

    }


}
