/*
 * Connects the Five SDK native ad to Google Mobile Ads mediation. loadNativeAd reads a slot id and
 * an optional video width from the "parameter" JSON. It then builds a FiveAdNative and a
 * BririLorLineUnifiedNativeAdMapper around it, and registers this object as both load and event
 * listener. On load, the mapper fills its fields and is passed to the load callback. The native
 * callback returned from that call then receives impression, click, play, pause, completion and
 * close events. The load callback is cleared after success or failure, so each load reports at
 * most one outcome.
 */
package com.bririlor.lineadadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdNative;
import com.five_corp.ad.FiveAdNativeEventListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.List;

import org.json.JSONObject;

/** Five mediation adapter for loading a native ad. */
public class BririLorLineCustomNative extends Adapter
    implements FiveAdLoadListener, FiveAdNativeEventListener {

  // Log tag.
  static final String TAG = "BririLorLineCustomNative";

  // The key that corresponds to the video view width.
  private static final String SERVER_PARAMETER_KEY_VIDEO_VIEW_WIDTH = "FIVE_VIDEO_VIEW_WIDTH";

  // Default video view width, used if SERVER_PARAMETER_KEY_VIDEO_VIEW_WIDTH is not set.
  private static final int DEFAULT_VIDEO_VIEW_WIDTH = 200;

  // keeps track of the FiveAdNative
  private FiveAdNative nativeAd;
  /**
   * Created anew for each load around that load's nativeAd, and handed to the load callback on
   * success.
   */
  private BririLorLineUnifiedNativeAdMapper mapper;

  // The AdMob mediation native ad load callback.
  private MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> loadCallback;

  // The AdMob native ad callback.
  private MediationNativeAdCallback nativeAdCallback;

  /**
   * Empty until a load parses one; once set, it is kept for later loads on this instance.
   */
  private String slotId = "";
  /**
   * Zero means not yet set. Example: with no width key, optInt gives 0, the default then makes it
   * 200, and later loads keep 200 without taking a width from JSON.
   */
  int videoViewWidth = 0;

  /**
   * Tries to initialize Five SDK with the server parameter of the first mediation configuration.
   *
   * @param context The context.
   * @param completionHandler The callback to be invoked when adapter initialization is complete.
   * @param mediationConfigurations A list of mediation configurations needed to initialize the
   *     adapter.
   */
  @Override
  public void initialize(
      Context context,
      InitializationCompleteCallback completionHandler,
      List<MediationConfiguration> mediationConfigurations) {
    try {
      if (!FiveAd.isInitialized()) {
        // Only the first configuration is read. An empty list or a non-Activity context throws
        // here and ends in onInitializationFailed.
        MediationConfiguration configuration = mediationConfigurations.get(0);
        Bundle bundle = configuration.getServerParameters();

        BririLorLineManager.initializeLine((Activity) context, bundle.getString("parameter",""));
      }
      // Rechecked so success is reported only when the SDK confirms initialization.
      if (FiveAd.isInitialized()) {
        completionHandler.onInitializationSucceeded();
        return;
      }
    } catch (Throwable t) {
      Log.d(TAG, "isInitialized callback failed");
    }
    /* If 'FiveAd.isInitialized' was already returned true, it will not reach here. */
    completionHandler.onInitializationFailed("FiveSDK must be initialized before initializing Google Ads SDK");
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
  public void loadNativeAd(
      final MediationNativeAdConfiguration config,
      MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
              loadCallback) {
    Context context = config.getContext();
    // A non-Activity context fails at once with code 1, because the mapper needs an Activity.
    if (!(context instanceof Activity)) {
      final String desc = "failed to load ad: Five native requires an Activity context to load.";
      Log.d(TAG,desc);
      AdError error = new AdError(1, desc, "");
      loadCallback.onFailure(error);
      return;
    }

    try {
      Activity activity = (Activity) context;
      Bundle bundle = config.getServerParameters();
      /* serverParameter must contain 'parameter' key corresponding slotId*/
      String serverParameter = bundle.getString("parameter", "");
      if (serverParameter != null) {
        try {
          // Unlike the interstitial, the JSON is parsed on every load, but each value is adopted
          // only while its field is still unset.
          JSONObject jsonObject = new JSONObject(serverParameter);

          if(BririLorLineManager.isEmptyString(slotId) && jsonObject.has("FIVE_SLOT_ID")) {
            slotId = jsonObject.optString("FIVE_SLOT_ID","");
          }

          if(videoViewWidth == 0) {
            // Example: {"FIVE_SLOT_ID":"abc","FIVE_VIDEO_VIEW_WIDTH":320} gives slotId "abc" and
            // width 320. A non-numeric width yields 0 and later falls back to the default.
            videoViewWidth = jsonObject.optInt(SERVER_PARAMETER_KEY_VIDEO_VIEW_WIDTH, 0);
          }
        } catch (Throwable t) {
          Log.e(TAG, "Could not parse malformed JSON: " + serverParameter, t);
        }
      }

      if(BririLorLineManager.isEmptyString(slotId)) {
        Log.e(TAG, "Missing slotId.");
        final String desc = "Missing slotId.";
        AdError error = new AdError(1, desc, "");
        loadCallback.onFailure(error);
        return;
      }
      // The default is applied after the slot check, so a missing slot fails before the width
      // matters.
      if (videoViewWidth == 0) {
        videoViewWidth = DEFAULT_VIDEO_VIEW_WIDTH;
      }

      // Lazy initialization with the same parameter string covers the case where initialize did
      // not succeed.
      if (!FiveAd.isInitialized()) {
        BririLorLineManager.initializeLine(activity, serverParameter);
      }

      if(FiveAd.isInitialized()) {

        nativeAd = new FiveAdNative(context, slotId, videoViewWidth);
        // The parameter shadows the field, so this. is needed. The field is set before loadAdAsync
        // so the listener methods can report through it.
        this.loadCallback = loadCallback;
        // Built before loading so onFiveAdLoad can call mappingElements on it.
        mapper = new BririLorLineUnifiedNativeAdMapper(activity, nativeAd);
        nativeAd.setLoadListener(this);
        nativeAd.setEventListener(this);
        nativeAd.loadAdAsync();
      } else {
        loadCallback.onFailure(new AdError(1, "Five SDK is not initialized.", ""));
      }

    } catch (Throwable t) {
      if(BririLorLineManager.debug){
        Log.e(TAG, "Error in initializing ", t);
      }
      final String desc = "Error in initializing";
      AdError error = new AdError(1, desc, "");
      // Any exception on this path, including from the SDK or the mapper constructor, is reported
      // as code 1.
      loadCallback.onFailure(error);
    }
  }

  @Override
  public void onFiveAdLoad(FiveAdInterface fiveAdInterface) {
    if(BririLorLineManager.debug) {
      Log.i(TAG, "onFiveAdLoad: slotId=" + slotId);
    }
    // Mapping runs before onSuccess so the mapper is handed over already populated. It runs even
    // when loadCallback is null.
    mapper.mappingElements();
    if(loadCallback != null){
      try {
        nativeAdCallback = loadCallback.onSuccess(mapper);
        // Cleared so that a later load error for this load returns early instead of reporting a
        // second outcome.
        loadCallback = null;
      } catch (Throwable t) {
        if(BririLorLineManager.debug) {
          Log.e(TAG, "onAdLoad success MediationNativeAd callback failed", t);
        }
      }
    }

  }

  @Override
  public void onFiveAdLoadError(FiveAdInterface fiveAdInterface, FiveAdErrorCode fiveAdErrorCode) {
    final String desc = "onFiveAdLoadError: slotId=" + slotId + ", errorCode=" + fiveAdErrorCode;
    if(BririLorLineManager.debug) {
      Log.e(TAG, desc);
    }
    // Null after a success or an earlier reported failure; then the error is only logged.
    if(loadCallback == null) {
      if(BririLorLineManager.debug) {
        Log.e(TAG, "Loaded ad failed to show.");
      }
      return;
    }
    try {
      // FiveErrorCode turns the SDK error enum into the int code for AdError.
      int code = BririLorLineManager.FiveErrorCode(fiveAdErrorCode);
      AdError error = new AdError(code, desc, "");
      loadCallback.onFailure(error);
      loadCallback = null;
    } catch (Throwable t) {
      if(BririLorLineManager.debug) {
        Log.e(TAG, "onError MediationNativeAd callback failed", t);
      }
    }
  }

  @Override
  public void onViewError(FiveAdNative fiveAdNative, FiveAdErrorCode fiveAdErrorCode) {
    // View errors are only logged; nothing is forwarded to the native callback.
    final String desc = "onFiveAdViewError: slotId=" + slotId + ", errorCode=" + fiveAdErrorCode;
    if(BririLorLineManager.debug) {
      Log.e(TAG, desc);
    }
  }

  @Override
  public void onImpression(FiveAdNative fiveAdNative) {
    FiveAdNativeEventListener.super.onImpression(fiveAdNative);

    if(BririLorLineManager.debug) {
      Log.i(TAG, "onFiveAdImpression: slotId=" + slotId);
    }

    if(nativeAdCallback != null) {
      try {
        nativeAdCallback.reportAdImpression();
      } catch (Throwable t) {
        if (BririLorLineManager.debug) {
          Log.e(TAG, "reportAdImpression MediationNativeAd callback failed", t);
        }
      }
    }
  }

  @Override
  public void onClick(FiveAdNative fiveAdNative) {
    FiveAdNativeEventListener.super.onClick(fiveAdNative);
    // Unlike the other event logs, this one is written whether or not debug is set.
    Log.i(TAG, "onFiveAdClick: slotId=" + slotId);

    // The click is reported and then the app-leave event; separate tries keep one failure from
    // skipping the other.
    if(nativeAdCallback != null) {
      try {
        nativeAdCallback.reportAdClicked();
      } catch (Throwable t) {
        if (BririLorLineManager.debug) {
          Log.e(TAG, "reportAdClick MediationNativeAd callback failed", t);
        }
      }

      try {
        nativeAdCallback.onAdLeftApplication();
      } catch (Throwable t) {
        if (BririLorLineManager.debug) {
          Log.e(TAG, "onAdLeftApplication MediationNativeAd callback failed", t);
        }
      }
    }
  }

  @Override
  public void onPlay(FiveAdNative fiveAdNative) {
    FiveAdNativeEventListener.super.onPlay(fiveAdNative);
    if(BririLorLineManager.debug) {
      Log.i(TAG, "onFiveAdPlay: slotId=" + slotId);
    }

    if(nativeAdCallback != null) {
      try {
        // Playback start is reported both as the ad opening and as video play.
        nativeAdCallback.onAdOpened();
      } catch (Throwable t) {
        if (BririLorLineManager.debug) {
          Log.e(TAG, "onAdOpened MediationNativeAd callback failed", t);
        }
      }

      try {
        nativeAdCallback.onVideoPlay();
      } catch (Throwable t) {
        if (BririLorLineManager.debug) {
          Log.e(TAG, "onVideoPlay MediationNativeAd callback failed", t);
        }
      }
    }
  }

  @Override
  public void onPause(FiveAdNative fiveAdNative) {
    FiveAdNativeEventListener.super.onPause(fiveAdNative);
    if(BririLorLineManager.debug) {
      Log.i(TAG, "onFiveAdPause: slotId=" + slotId);
    }

    if(nativeAdCallback != null) {
      try {
        // A pause is forwarded only as onVideoPause.
        nativeAdCallback.onVideoPause();
      } catch (Throwable t) {
        if (BririLorLineManager.debug) {
          Log.e(TAG, "onVideoPause MediationNativeAd callback failed", t);
        }
      }
    }
  }

  @Override
  public void onViewThrough(FiveAdNative fiveAdNative) {
    FiveAdNativeEventListener.super.onViewThrough(fiveAdNative);
    if(BririLorLineManager.debug) {
      Log.i(TAG, "onFiveAdViewThrough: slotId=" + slotId);
    }

    if(nativeAdCallback != null) {
      try {
        // View-through is mapped to video completion.
        nativeAdCallback.onVideoComplete();
      } catch (Throwable t) {
        if (BririLorLineManager.debug) {
          Log.e(TAG, "onVideoComplete MediationNativeAd callback failed", t);
        }
      }
    }
  }

  @Override
  public void onRemove(FiveAdNative fiveAdNative) {
    FiveAdNativeEventListener.super.onRemove(fiveAdNative);
    if(BririLorLineManager.debug) {
      Log.i(TAG, "onFiveAdRemove: slotId=" + slotId);
    }

    if(nativeAdCallback != null) {
      try {
        // Removal of the native ad is the event that reports onAdClosed.
        nativeAdCallback.onAdClosed();
      } catch (Throwable t) {
        if (BririLorLineManager.debug) {
          Log.e(TAG, "onAdClosed MediationNativeAd callback failed", t);
        }
      }
    }
  }
}
