/* Stand-in for the Five ad SDK's FiveAdVideoRewardEventListener. */
package com.five_corp.ad;

public interface FiveAdVideoRewardEventListener {
    void onViewError(FiveAdVideoReward ad, FiveAdErrorCode errorCode);

    void onReward(FiveAdVideoReward ad);

    default void onImpression(FiveAdVideoReward ad) {}

    default void onClick(FiveAdVideoReward ad) {}

    default void onPlay(FiveAdVideoReward ad) {}

    default void onPause(FiveAdVideoReward ad) {}

    default void onViewThrough(FiveAdVideoReward ad) {}

    default void onFullScreenOpen(FiveAdVideoReward ad) {}

    default void onFullScreenClose(FiveAdVideoReward ad) {}
}
