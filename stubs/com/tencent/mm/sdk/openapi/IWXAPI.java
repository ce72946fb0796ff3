// Stand-in for the WeChat SDK, which is not served.
package com.tencent.mm.sdk.openapi;

/**
 * This stub declares only registerApp; the real WeChat interface also has sendReq and
 * handleIntent.
 */
public interface IWXAPI {
    boolean registerApp(String appId);
}
