/*
 * Connects the Five SDK interstitial to Google Mobile Ads mediation. initialize starts the SDK
 * from the first configuration's "parameter" string. loadInterstitialAd parses a slot id from that
 * same JSON and starts an asynchronous load, with this object registered as both load listener and
 * event listener. A successful load passes this object to the load callback, and the event
 * callback it returns is stored in interstitialAdCallback. Every later event method forwards
 * impressions, clicks, opens, closes and show errors through that field, and drops the event while
 * it is still null. showAd only acts after loadInterstitialAd has created the interstitial.
 */
package com.bririlor.lineadadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdInterstitialEventListener;
import com.five_corp.ad.FiveAdLoadListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import java.util.List;

import org.json.JSONObject;

public class BririLorLineCustomInterstitial extends Adapter
    implements MediationInterstitialAd, FiveAdLoadListener, FiveAdInterstitialEventListener {

  private String TAG = "BririLorLineCustomInterstitial";

  // Keeps track of the Five  interstitial ad.
  private FiveAdInterstitial interstitial;
  // AdMob's mediation ad event callback.
  private MediationInterstitialAdCallback interstitialAdCallback;
  // AdMob's mediation ad load callback.
  private MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
      mediationAdLoadCallback;

  /**
   * Empty until a load parses one; once non-empty it is kept, so later loads on the same instance
   * skip parsing and reuse it even if their server parameters name another slot.
   */
  private String slotId = "";

  @Override
  public VersionInfo getVersionInfo() {
    return BririLorLineManager.getVersionInfo();
  }

  @Override
  public VersionInfo getSDKVersionInfo() {
    return BririLorLineManager.sdkVersionInfo;
  }

  /** Tries to initialize the FiveSDK */
  @Override
  public void initialize(Context context,
                         InitializationCompleteCallback completionHandler,
                         List<MediationConfiguration> mediationConfigurations) {

    try {
      if (!FiveAd.isInitialized()) {
        // Only the first configuration is read. An empty list or a non-Activity context throws
        // here, and the catch below turns that into an initialization failure.
        MediationConfiguration configuration = mediationConfigurations.get(0);
        Bundle bundle = configuration.getServerParameters();

        BririLorLineManager.initializeLine((Activity) context, bundle.getString("parameter",""));
      }
      // Checked again rather than trusting initializeLine, so success is reported only when the
      // SDK itself reports it is initialized.
      if (FiveAd.isInitialized()) {
        completionHandler.onInitializationSucceeded();
        return;
      }
    } catch (Throwable t) {
      // The exception is swallowed and control falls through to onInitializationFailed.
      Log.d(TAG, "isInitialized callback failed");
    }
    /* If 'FiveAd.isInitialized' was already returned true, it will not reach here. */
    completionHandler.onInitializationFailed("FiveSDK must be initialized before initializing Google Ads SDK");

  }

  /** Loads a Five interstitial ad. */
  @Override
  public void loadInterstitialAd(
      MediationInterstitialAdConfiguration adConfiguration,
      MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
          callback) {
    Context context = adConfiguration.getContext();
    // FiveAdInterstitial is built from an Activity, so any other context fails at once with code 1
    // and nothing is loaded.
    if (!(context instanceof Activity)) {
      final String desc = "failed to load ad: Five interstitial requires an Activity context to load.";
      Log.d(TAG,desc);
      AdError error = new AdError(1, desc, "");
      callback.onFailure(error);
      return;
    }
    try{
      Activity activity = (Activity) context;
      Bundle bundle = adConfiguration.getServerParameters();
      /* serverParameter must contain 'parameter' key corresponding slotId*/
      String serverParameter = bundle.getString("parameter","");
      if (serverParameter != null) {
        try{
          if(BririLorLineManager.isEmptyString(slotId)){
            // Example: parameter {"FIVE_SLOT_ID":"abc"} sets slotId to "abc". Malformed JSON is
            // only logged and leaves slotId empty, so the check below fails with "Missing slotId."
            JSONObject jsonObject = new JSONObject(serverParameter);

            if (jsonObject.has("FIVE_SLOT_ID")) {
              slotId = jsonObject.optString("FIVE_SLOT_ID", "");
            }
          }
        } catch (Throwable t) {
          Log.e(TAG, "Could not parse malformed JSON: " + serverParameter, t);
        }
      }
      if(BririLorLineManager.isEmptyString(slotId)){
        Log.e(TAG, "Missing slotId.");
        final String desc = "Missing slotId.";
        AdError error = new AdError(1, desc, "");
        callback.onFailure(error);
        return;
      }

      // Initialization can also happen lazily here, with the same parameter string, if initialize
      // was skipped or did not succeed.
      if (!FiveAd.isInitialized()) {
        BririLorLineManager.initializeLine(activity, serverParameter);
      }

      if (FiveAd.isInitialized()) {
        interstitial = new FiveAdInterstitial(activity, slotId);
        // Stored before loadAdAsync so the listener methods find the callback when the result
        // arrives.
        mediationAdLoadCallback = callback;
        // Both listeners are set before loadAdAsync starts the request.
        interstitial.setLoadListener(this);
        interstitial.setEventListener(this);
        interstitial.loadAdAsync();
      } else {
        callback.onFailure(new AdError(1, "Five SDK is not initialized.", ""));
      }

    } catch (Throwable t) {
      // Any exception on this path, including from the SDK constructor, is reported as code 1
      // "Error in initializing".
      if(BririLorLineManager.debug){
        Log.e(TAG, "Error in initializing ", t);
      }
      final String desc = "Error in initializing";
      AdError error = new AdError(1, desc, "");
      callback.onFailure(error);
    }
  }

  @Override
  public void showAd(Context context) {
    // Show the interstitial ad to the user.
    if (interstitial != null) {
      try {
        // Exceptions from showAd are reported as show failures; display errors reach AdMob
        // through onViewError.
        interstitial.showAd();
        // Logged after showAd returns without throwing.
        if(BririLorLineManager.debug){
          Log.i(TAG, "Ad will show now");
        }
      } catch (Throwable t) {
        if(BririLorLineManager.debug){
          Log.e(TAG, "Could not show Interstitial Ad", t);
        }
        // Uses code 0. The null guard is needed because the event callback exists only after a
        // successful load.
        if (interstitialAdCallback != null) interstitialAdCallback.onAdFailedToShow(new AdError(0, "Could not show Interstitial Ad", ""));
      }
    } else {
      // Nothing is reported to the mediation callback when no ad was loaded.
      if(BririLorLineManager.debug){
        Log.e(TAG, "Ad not loaded.");
      }
    }
  }

  @Override
  public void onFiveAdLoad(FiveAdInterface fiveAdInterface) {
    if(BririLorLineManager.debug){
      Log.i(TAG, "onFiveAdLoad");
    }
    if (mediationAdLoadCallback != null) {
      try {
        // onSuccess returns the event callback that all later event methods depend on.
        interstitialAdCallback = mediationAdLoadCallback.onSuccess(this);
        if(BririLorLineManager.debug) {
          Log.i(TAG, "Ad has loaded");
        }
      } catch (Throwable t) {
        if(BririLorLineManager.debug) {
          Log.e(TAG, "onAdLoad MediationInterstitialAd callback failed", t);
        }
      }
    }
  }

  @Override
  public void onFiveAdLoadError(FiveAdInterface fiveAdInterface, FiveAdErrorCode fiveAdErrorCode) {
    final String desc = "onFiveAdLoadError: slotId=" + slotId + ", errorCode=" + fiveAdErrorCode;
    if(BririLorLineManager.debug){
      Log.e(TAG, desc);
    }
    if (mediationAdLoadCallback != null) {
      try {
        // FiveErrorCode turns the SDK error enum into the int code for AdError; the description
        // keeps the slot id and raw enum value.
        int code = BririLorLineManager.FiveErrorCode(fiveAdErrorCode);
        AdError error = new AdError(code, desc, "");
        mediationAdLoadCallback.onFailure(error);
      } catch (Throwable t) {
        if(BririLorLineManager.debug) {
          Log.e(TAG, "onError MediationInterstitialAd callback failed", t);
        }
      }
    }
  }

  @Override
  public void onViewError(FiveAdInterstitial fiveAdInterstitial, FiveAdErrorCode fiveAdErrorCode) {
    final String desc = "onFiveAdViewError: slotId=" + slotId + ", errorCode=" + fiveAdErrorCode;
    if(BririLorLineManager.debug){
      Log.e(TAG, desc);
    }

    // Show errors are forwarded only once a successful load has produced the event callback.
    if (interstitialAdCallback != null) {
      try {
        int code = BririLorLineManager.FiveErrorCode(fiveAdErrorCode);
        AdError error = new AdError(code, desc, "");
        interstitialAdCallback.onAdFailedToShow(error);
      } catch (Throwable t) {
        if(BririLorLineManager.debug) {
          Log.e(TAG, "onAdFailedToShow MediationInterstitialAd callback failed", t);
        }
      }
    }
  }

  @Override
  public void onImpression(FiveAdInterstitial fiveAdInterstitial) {
    // The interface's default handler runs first, then the impression is forwarded.
    FiveAdInterstitialEventListener.super.onImpression(fiveAdInterstitial);
    if(BririLorLineManager.debug){
      Log.i(TAG, "onFiveAdImpression");
    }

    if (interstitialAdCallback != null) {
      try {
        interstitialAdCallback.reportAdImpression();
      } catch (Throwable t) {
        if(BririLorLineManager.debug) {
          Log.e(TAG, "reportAdImpression AdMob listener failed", t);
        }
      }
    }
  }

  @Override
  public void onClick(FiveAdInterstitial fiveAdInterstitial) {
    FiveAdInterstitialEventListener.super.onClick(fiveAdInterstitial);
    if(BririLorLineManager.debug){
      Log.i(TAG, "onFiveAdClick");
    }
    if (interstitialAdCallback != null) {
      try {
        // A click is reported both as a click and as leaving the app. Each call has its own try,
        // so a failure in the first does not skip the second.
        interstitialAdCallback.reportAdClicked();
      } catch (Throwable t) {
        if(BririLorLineManager.debug) {
          Log.e(TAG, "onAdClicked MediationInterstitialAd callback failed", t);
        }
      }
      try {
        interstitialAdCallback.onAdLeftApplication();
      } catch (Throwable t) {
        if(BririLorLineManager.debug) {
          Log.e(TAG, "onAdLeftApplication MediationInterstitialAd callback failed", t);
        }
      }
    }
  }

  @Override
  public void onPlay(FiveAdInterstitial fiveAdInterstitial) {
    FiveAdInterstitialEventListener.super.onPlay(fiveAdInterstitial);
    if(BririLorLineManager.debug){
      Log.i(TAG, "onFiveAdPlay");
    }
    if (interstitialAdCallback != null) {
      try {
        // Playback start is the signal mapped to onAdOpened; onFullScreenOpen below only logs.
        interstitialAdCallback.onAdOpened();
      } catch (Throwable t) {
        if(BririLorLineManager.debug) {
          Log.e(TAG, "onAdOpen MediationInterstitialAd callback failed", t);
        }
      }
    }
  }

  @Override
  public void onPause(FiveAdInterstitial fiveAdInterstitial) {
    // Pause, view-through and full-screen open are logged only and are not forwarded.
    FiveAdInterstitialEventListener.super.onPause(fiveAdInterstitial);
    if(BririLorLineManager.debug){
      Log.i(TAG, "onFiveAdPause");
    }

  }

  @Override
  public void onViewThrough(FiveAdInterstitial fiveAdInterstitial) {
    FiveAdInterstitialEventListener.super.onViewThrough(fiveAdInterstitial);
    if(BririLorLineManager.debug){
      Log.i(TAG, "onFiveAdViewThrough");
    }
  }

  @Override
  public void onFullScreenOpen(FiveAdInterstitial fiveAdInterstitial) {
    FiveAdInterstitialEventListener.super.onFullScreenOpen(fiveAdInterstitial);
    if(BririLorLineManager.debug){
      Log.i(TAG, "onFiveAdFullScreenOpen");
    }
  }

  @Override
  public void onFullScreenClose(FiveAdInterstitial fiveAdInterstitial) {
    FiveAdInterstitialEventListener.super.onFullScreenClose(fiveAdInterstitial);
    if(BririLorLineManager.debug){
      Log.i(TAG, "onFiveAdFullScreenClose");
    }
    if (interstitialAdCallback != null) {
      try {
        // Closing the full-screen view is what reports onAdClosed.
        interstitialAdCallback.onAdClosed();
      } catch (Throwable t) {
        if(BririLorLineManager.debug) {
          Log.e(TAG, "onAdClose MediationInterstitialAd callback failed", t);
        }
      }
    }
  }

}
