// Stand-in for the Aliyun player SDK's AliPlayerFactory (com.aliyun.player), written for this project from its callers.
// The Aliyun player SDK is not served; this is a plain stand-in that lets the code run.
package com.aliyun.player;

import android.content.Context;

public final class AliPlayerFactory {

    private AliPlayerFactory() {
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        return new AliListPlayer(context);
    }
}
