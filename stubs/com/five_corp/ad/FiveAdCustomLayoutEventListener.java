/* Stand-in for the Five ad SDK's FiveAdCustomLayoutEventListener. */
package com.five_corp.ad;

public interface FiveAdCustomLayoutEventListener {
    void onViewError(FiveAdCustomLayout ad, FiveAdErrorCode errorCode);

    default void onImpression(FiveAdCustomLayout ad) {}

    default void onClick(FiveAdCustomLayout ad) {}

    default void onPlay(FiveAdCustomLayout ad) {}

    default void onPause(FiveAdCustomLayout ad) {}

    default void onViewThrough(FiveAdCustomLayout ad) {}

    default void onRemove(FiveAdCustomLayout ad) {}
}
