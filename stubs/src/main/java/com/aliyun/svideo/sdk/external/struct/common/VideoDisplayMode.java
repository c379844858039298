// Stand-in for the Aliyun short-video SDK (com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode), written for this project from its callers.
// The Aliyun short-video SDK is not served; this is a plain stand-in that lets the code run (no camera, no encoder).
package com.aliyun.svideo.sdk.external.struct.common;

/**
 * Only FILL here, while the SDK's enum also has a scaling mode.
 */
public enum VideoDisplayMode { FILL }
