/*
 * Stands in for ShareSDK (cn.sharesdk.framework, Mob), which is not served.
 * Only the members the app calls.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/** Answers one platform action (share), on the main thread. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
