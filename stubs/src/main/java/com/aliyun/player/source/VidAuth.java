// Stand-in for the Aliyun player SDK's VidAuth (com.aliyun.player.source), written for this project from its callers.
// The Aliyun player SDK is not served; this is a plain stand-in that lets the code run.
package com.aliyun.player.source;

/** A VOD video by its id and play auth. */
public class VidAuth {

    private String vid;
    private String playAuth;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }
}
