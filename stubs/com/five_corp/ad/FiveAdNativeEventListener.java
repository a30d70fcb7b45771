/* Stand-in for the Five ad SDK's FiveAdNativeEventListener. */
package com.five_corp.ad;

public interface FiveAdNativeEventListener {
    void onViewError(FiveAdNative ad, FiveAdErrorCode errorCode);

    default void onImpression(FiveAdNative ad) {}

    default void onClick(FiveAdNative ad) {}

    default void onPlay(FiveAdNative ad) {}

    default void onPause(FiveAdNative ad) {}

    default void onViewThrough(FiveAdNative ad) {}

    default void onRemove(FiveAdNative ad) {}
}
