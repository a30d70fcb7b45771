/*
 * Connects Google Mobile Ads mediation to the Five SDK for rewarded video. The mediation layer
 * calls initialize and then loadRewardedAd. loadRewardedAd reads a slot id from a JSON server
 * parameter, starts the SDK through BririLorLineManager if needed, and begins an async load with
 * this object as both load listener and event listener. The load result is reported through the
 * stored load callback, which is then cleared. Success returns a MediationRewardedAdCallback, and
 * showAd and most later playback events forward to it. All state is in instance fields: slotId,
 * once found, is kept for later loads, and rewardedAd is replaced on each load that reaches the
 * SDK.
 */
package com.bririlor.lineadadapter;

import static com.bririlor.lineadadapter.BririLorLineManager.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdState;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdVideoRewardEventListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.List;

import org.json.JSONObject;

public class BririLorLineCustomRewarded extends Adapter implements MediationRewardedAd, FiveAdLoadListener, FiveAdVideoRewardEventListener {

    /** Tag used for logging **/
    private String TAG = "BririLorLineCustomRewarded";
    /**
     * Empty until a load parses a FIVE_SLOT_ID. After that, loadRewardedAd skips parsing, so later
     * loads on this instance keep the first slot id even if the server parameter changes.
     */
    private String slotId = "";

    /**
     * Stored just before loadAdAsync starts and cleared once onFiveAdLoad or onFiveAdLoadError has
     * delivered a result, so a load is answered at most once.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback;
    /**
     * Null until a load succeeds. Event methods check it, so SDK events that arrive before success
     * are dropped.
     */
    private MediationRewardedAdCallback rewardedAdCallback;

    /**
     * Created anew by each load that passes the slot-id and SDK checks. showAd only shows when
     * this is non-null.
     */
    private FiveAdVideoReward rewardedAd;

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> mediationConfigurations) {
        try{
            // Only the first configuration's parameter is read. An empty list makes get(0) throw,
            // which the catch below reports as a failure.
            if (!FiveAd.isInitialized()) {
                // A non-Activity context makes this cast throw ClassCastException, which also ends
                // in the catch and a failure report.
                Activity activity = (Activity) context;
                MediationConfiguration mediationConfiguration = mediationConfigurations.get(0);
                Bundle serverParameters = mediationConfiguration.getServerParameters();
                String serverParameter = serverParameters.getString("parameter", "");

                BririLorLineManager.initializeLine(activity, serverParameter);
            }
            // Checked again rather than assumed, because initializeLine returns quietly when appID
            // is missing and logs but swallows initialization exceptions.
            if (FiveAd.isInitialized()){
                initializationCompleteCallback.onInitializationSucceeded();
            } else {
                initializationCompleteCallback.onInitializationFailed("FiveSDK must be initialized before initializing Google Ads SDK");
            }
        }catch(Throwable e){
            // Any throwable here is reported with the same message as the ordinary failure path.
            Log.d(TAG, "isInitialized callback failed");
            initializationCompleteCallback.onInitializationFailed("FiveSDK must be initialized before initializing Google Ads SDK");
        }
    }

    @Override
    public VersionInfo getVersionInfo() {
        return BririLorLineManager.getVersionInfo();
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return BririLorLineManager.sdkVersionInfo;
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {

        Context context = mediationRewardedAdConfiguration.getContext();
        // Checked before any parsing because FiveAdVideoReward is built with an Activity. On
        // failure, code 1 is reported and no ad is created.
        if (!(context instanceof Activity)) {
            String errorMsg = "failed to load ad: Five reward requires an Activity context to load.";
            Log.d(TAG, errorMsg);
            mediationAdLoadCallback.onFailure(new AdError(1, errorMsg, ""));
            return;
        }

        try {
            Activity activity = (Activity) context;
            Bundle serverParameters = mediationRewardedAdConfiguration.getServerParameters();
            String serverParameter = serverParameters.getString("parameter", "");

            if (serverParameter != null) {
                try {
                    // JSON is parsed only while no slot id is held. For example, a parameter with
                    // "FIVE_SLOT_ID":"s1" sets slotId to s1, while a missing key leaves it empty.
                    if(BririLorLineManager.isEmptyString(slotId)) {
                        JSONObject jsonParams = new JSONObject(serverParameter);
                        if (jsonParams.has("FIVE_SLOT_ID")) {
                            slotId = jsonParams.getString("FIVE_SLOT_ID");
                        }
                    }
                } catch (Throwable e) {
                    // Parse errors are only logged here. The empty-slot check below turns them
                    // into a reported load failure.
                    Log.e(TAG, "Could not parse malformed JSON: " + serverParameter, e);
                }
            }

            // isEmptyString also treats the text null, in any case, as missing, so a FIVE_SLOT_ID
            // of "null" fails here.
            if (BririLorLineManager.isEmptyString(slotId)) {
                String errorMsg = "failed to load ad: Five slot id is not found.";
                Log.e(TAG, errorMsg);
                mediationAdLoadCallback.onFailure(new AdError(1, errorMsg, ""));

            } else {

                // The same parameter can carry appID and DBG for the manager, so a load can start
                // the SDK even when initialize did not.
                if (!FiveAd.isInitialized()) {
                    BririLorLineManager.initializeLine(activity, serverParameter);
                }
                if (FiveAd.isInitialized()){
                    this.rewardedAd = new FiveAdVideoReward( activity, this.slotId);
                    // The listeners and loadCallback are set before loadAdAsync, so whichever
                    // result the SDK delivers finds a callback to answer.
                    this.rewardedAd.setLoadListener(this);
                    this.rewardedAd.setEventListener(this);
                    this.loadCallback = mediationAdLoadCallback;
                    this.rewardedAd.loadAdAsync();
                } else {
                    mediationAdLoadCallback.onFailure(new AdError(1, "failed to load ad: Five SDK is not initialized.", ""));
                }
            }

        } catch(Throwable e){
            // Any throwable while building or loading the ad becomes a code-1 failure. debug is
            // the manager's shared static flag.
            if(debug) Log.e(TAG, "Error in initializing ", e);
            mediationAdLoadCallback.onFailure(new AdError(1, "Error in initializing","" ));
        }
    }

    @Override
    public void showAd(Context context) {
        // A non-Activity context is reported through rewardedAdCallback as a show failure.
        if (!(context instanceof Activity)) {
            String errorMsg = "failed to load ad: Five reward requires an Activity context to load.";
            Log.d(TAG, errorMsg);
            rewardedAdCallback.onAdFailedToShow(new AdError(1, errorMsg, ""));

        } else if (this.rewardedAd != null){
            try{
                // The outcome of showing arrives later through the event methods below.
                // onViewError reports display errors, and this catch covers only exceptions thrown
                // synchronously.
                this.rewardedAd.showAd();
                if(debug) Log.i(TAG, "Ad will show now");
            }catch(Throwable e){
                if(debug) Log.e(TAG, "Could not show Rewarded Ad", e);
                if (rewardedAdCallback != null) rewardedAdCallback.onAdFailedToShow(new AdError(0, "Could not show Rewarded Ad", ""));
            }
        } else {
            // When no ad was created, nothing is sent to the mediation callback; at most a debug
            // log is written.
            if (debug) Log.e(TAG, "Ad not loaded.");
        }
    }

    // MARK: FiveAdLoadListener
    @Override
    public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
        if(debug) Log.i(TAG, "onFiveAdLoad");

        if (this.loadCallback != null){
            try{
                // onSuccess returns the callback that all later events use. If onSuccess throws,
                // loadCallback is not cleared, so a later result could still call it.
                this.rewardedAdCallback = this.loadCallback.onSuccess(this);
                this.loadCallback = null;
            }catch(Throwable e){
                if(debug) Log.e(TAG, "onAdLoad MediationRewardedAd callback failed", e);
            }
        }
    }

    @Override
    public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
        String errorString = "onFiveAdLoadError: slotId=" + this.slotId +
                ", errorCode=" + fiveAdErrorCode;
        if(debug) Log.e(TAG, errorString);

        // A null loadCallback means the load was already answered, so this error is only logged.
        if (this.loadCallback != null) {
            try {
                // The SDK error is translated by the manager. For example, NO_AD becomes
                // AdRequest.ERROR_CODE_NO_FILL, while the message keeps the raw SDK code and slot
                // id.
                this.loadCallback.onFailure(new AdError(BririLorLineManager.FiveErrorCode(fiveAdErrorCode), errorString, ""));
                this.loadCallback = null;
            } catch (Throwable e) {
                if(debug) Log.e(TAG, "onError MediationRewardedAd callback failed", e);
            }
        }
    }

    // MARK: FiveAdVideoRewardEventListener
    @Override
    public void onViewError(@NonNull FiveAdVideoReward fiveAdVideoReward, @NonNull FiveAdErrorCode fiveAdErrorCode) {
        String errorString = "onFiveAdViewError: slotId=" + this.slotId +
                ", errorCode=" + fiveAdErrorCode;
        if(debug) Log.e(TAG, errorString);

        if (this.rewardedAdCallback != null) {
            try {
                // View errors always use code 0 rather than the manager's mapping.
                this.rewardedAdCallback.onAdFailedToShow(new AdError(0, "fail to show Five ad with error code " + fiveAdErrorCode, ""));
            } catch (Throwable e) {
                if(debug) Log.e(TAG, "onError MediationRewardedAd callback failed", e);
            }
        }
    }

    @Override
    public void onReward(@NonNull FiveAdVideoReward fiveAdVideoReward) {
        if(debug) Log.i(TAG, "onFiveAdReward");

        // No reward is granted while the ad's state is ERROR. The state is read from the
        // rewardedAd field, not from the parameter, and the reward is always
        // RewardItem.DEFAULT_REWARD.
        if (this.rewardedAdCallback != null && rewardedAd.getState() != FiveAdState.ERROR){
            try{
                this.rewardedAdCallback.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
            } catch(Throwable e){
                if(debug) Log.e(TAG, "onUserEarnedReward MediationRewardedAd callback failed", e);
            }
        }
    }

    @Override
    public void onImpression(@NonNull FiveAdVideoReward fiveAdVideoReward) {
        // The interface's default method runs first, then the event is forwarded as an impression.
        FiveAdVideoRewardEventListener.super.onImpression(fiveAdVideoReward);
        if(debug) Log.i(TAG, "onFiveAdImpression");

        if (this.rewardedAdCallback != null){
            try{
                this.rewardedAdCallback.reportAdImpression();
            } catch(Throwable e){
                if(debug) Log.e(TAG, "reportAdImpression MediationRewardedAd callback failed", e);
            }
        }
    }

    @Override
    public void onClick(@NonNull FiveAdVideoReward fiveAdVideoReward) {
        FiveAdVideoRewardEventListener.super.onClick(fiveAdVideoReward);
        if(debug) Log.i(TAG, "onFiveAdClick");

        if (this.rewardedAdCallback != null){
            try{
                // Clicks are forwarded only after a successful load has set rewardedAdCallback.
                this.rewardedAdCallback.reportAdClicked();
            } catch(Throwable e){
                if(debug) Log.e(TAG, "reportAdClick MediationRewardedAd callback failed", e);
            }
        }
    }

    @Override
    public void onPlay(@NonNull FiveAdVideoReward fiveAdVideoReward) {
        FiveAdVideoRewardEventListener.super.onPlay(fiveAdVideoReward);
        if(debug) Log.i(TAG, "onFiveAdPlay");

        if (this.rewardedAdCallback != null){
            try{
                // Each SDK play event is reported as a video start.
                this.rewardedAdCallback.onVideoStart();
            } catch(Throwable e){
                if(debug) Log.e(TAG, "rewardedVideoStart MediationRewardedAd callback failed", e);
            }
        }
    }

    @Override
    public void onPause(@NonNull FiveAdVideoReward fiveAdVideoReward) {
        // Pauses are only logged; no mediation callback is made.
        FiveAdVideoRewardEventListener.super.onPause(fiveAdVideoReward);
        if(debug) Log.i(TAG, "onFiveAdPause");

    }

    @Override
    public void onViewThrough(@NonNull FiveAdVideoReward fiveAdVideoReward) {
        FiveAdVideoRewardEventListener.super.onViewThrough(fiveAdVideoReward);
        if(debug) Log.i(TAG, "onFiveAdViewThrough");

        if (this.rewardedAdCallback != null){
            try{
                // A full view-through is reported as video completion. The reward itself comes
                // separately, through onReward.
                this.rewardedAdCallback.onVideoComplete();
            } catch(Throwable e){
                if(debug) Log.e(TAG, "onVideoComplete MediationRewardedAd callback failed", e);
            }
        }
    }

    @Override
    public void onFullScreenOpen(@NonNull FiveAdVideoReward fiveAdVideoReward) {
        FiveAdVideoRewardEventListener.super.onFullScreenOpen(fiveAdVideoReward);
        if(debug) Log.i(TAG, "onFiveAdFullScreenOpen");

        if (this.rewardedAdCallback != null){
            try{
                // Opening and closing the full-screen view map to onAdOpened and onAdClosed
                // respectively.
                this.rewardedAdCallback.onAdOpened();
            } catch(Throwable e){
                if(debug) Log.e(TAG, "onAdOpened MediationRewardedAd callback failed", e);
            }
        }
    }

    @Override
    public void onFullScreenClose(@NonNull FiveAdVideoReward fiveAdVideoReward) {
        FiveAdVideoRewardEventListener.super.onFullScreenClose(fiveAdVideoReward);
        if(debug) Log.i(TAG, "onFiveAdFullScreenClose");

        if (this.rewardedAdCallback != null){
            try{
                this.rewardedAdCallback.onAdClosed();
            } catch(Throwable e){
                if(debug) Log.e(TAG, "onAdClosed MediationRewardedAd callback failed", e);
            }
        }
    }
}
