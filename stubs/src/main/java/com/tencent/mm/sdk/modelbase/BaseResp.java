// Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase), written for this project from its callers.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request: type 5 is a pay answer, errCode 0 paid, -1 error, -2 cancelled.
 * Only WeChat itself (or a test's own call) makes one; nothing here answers "paid".
 */
public abstract class BaseResp {
    /**
     * Unlike the SDK's BaseResp, no errStr or transaction travels with errCode.
     */
    public int errCode;

    public abstract int getType();
}
