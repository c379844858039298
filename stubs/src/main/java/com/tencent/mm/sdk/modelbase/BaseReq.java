// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase), written for this project from its callers.
package com.tencent.mm.sdk.modelbase;

/** A request from WeChat to the app; its callers only take it as a parameter. */
public abstract class BaseReq {
    public abstract int getType();
}
