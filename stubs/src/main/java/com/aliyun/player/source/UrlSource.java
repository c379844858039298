// Stand-in for the Aliyun player SDK's UrlSource (com.aliyun.player.source), written for this project from its callers.
// The Aliyun player SDK is not served; this is a plain stand-in that lets the code run.
package com.aliyun.player.source;

/** A media address to play, with its title and cover. */
public class UrlSource {

    private String uri;
    private String title;
    private String coverPath;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
