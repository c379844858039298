// Stand-in for the Aliyun short-video SDK (com.aliyun.recorder.supply.AliyunIClipManager), written for this project from its callers.
// The Aliyun short-video SDK is not served; this is a plain stand-in that lets the code run (no camera, no encoder).
package com.aliyun.recorder.supply;

public interface AliyunIClipManager {
    int getMaxDuration();
    void setMaxDuration(int ms);
    int getMinDuration();
    void setMinDuration(int ms);
    void deletePart();
}
