/*
 * Bridges the Google Mobile Ads mediation API to Five SDK custom-layout banners: initialize and
 * loadBannerAd start the Five SDK through BririLorLineManager when it is not yet running, and
 * loadBannerAd builds a FiveAdCustomLayout and starts an asynchronous load. The Five load and view
 * listener methods then report back to the callbacks that Google Mobile Ads supplied. loadCallback
 * is set just before the load starts, and bannerAdCallback only once onFiveAdLoad succeeds, so
 * events arriving before a successful load are only logged. Errors are caught and either reported
 * as failures or logged when debug is on.
 */
package com.bririlor.lineadadapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdCustomLayoutEventListener;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;

import java.util.List;

import org.json.JSONObject;

/**
 * One instance serves as the mediation adapter, the loaded banner ad and the Five listener for its
 * own layout, so the fields below are shared across all three roles.
 */
public class BririLorLineCustomBanner extends Adapter implements MediationBannerAd, FiveAdLoadListener, FiveAdCustomLayoutEventListener {
    private final String TAG = "BririLorLineCustomBanner";
    /**
     * An empty value means no slot has been parsed yet; once set, it is kept for later loads on
     * the same instance.
     */
    private String slotId = "";
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback;
    private MediationBannerAdCallback bannerAdCallback;
    /**
     * Stays null until loadBannerAd reaches the Five load, so getView returns null before then.
     */
    private FiveAdCustomLayout bannerView;

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        try {
            // A non-Activity context or an empty configuration list throws here; the catch below
            // turns both into an initialization failure.
            if(!FiveAd.isInitialized()) BririLorLineManager.initializeLine((Activity)context, list.get(0).getServerParameters().getString("parameter", ""));
            // Checked again after the attempt, because initializeLine may still leave the SDK
            // uninitialized; only a confirmed start returns success.
            if(FiveAd.isInitialized()) {
                initializationCompleteCallback.onInitializationSucceeded();
                return;
            }
        } catch (Throwable e) {
            Log.d(TAG, "isInitialized callback failed");
        }
        // Reached both when the SDK is still not initialized and after any exception above.
        initializationCompleteCallback.onInitializationFailed("FiveSDK must be initialized before initializing Google Ads SDK");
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
    public void loadBannerAd(MediationBannerAdConfiguration mediationBannerAdConfiguration, MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        Context context = mediationBannerAdConfiguration.getContext();
        // This check also guards the Activity cast further down.
        if(!(context instanceof Activity)) {
            String strErr = "failed to load ad: Five banner requires an Activity context to load.";
            Log.d(TAG, strErr);
            mediationAdLoadCallback.onFailure(new AdError(1, strErr, ""));
            return;
        }

        try {
            Activity activity = (Activity)context;
            String parameterString = mediationBannerAdConfiguration.getServerParameters().getString("parameter", "");

            // Parsing only happens while slotId is empty, so a later parameter string with a
            // different FIVE_SLOT_ID is ignored by this instance.
            if (parameterString != null && BririLorLineManager.isEmptyString(slotId)) {
                try {
                    JSONObject jsonObject = new JSONObject(parameterString);
                    if (jsonObject.has("FIVE_SLOT_ID")) {
                        // For example, a parameter of {"FIVE_SLOT_ID":"abc"} sets slotId to "abc";
                        // JSON without that key, or malformed JSON, leaves it empty.
                        slotId = jsonObject.optString("FIVE_SLOT_ID", "");
                    }
                }
                catch (Throwable t) {
                    Log.e(TAG, "Could not parse malformed JSON: " + parameterString, t);
                }
            }

            // An empty slot after parsing fails the load here, before any SDK work is done.
            if (BririLorLineManager.isEmptyString(slotId)) {
                String strErr = "Missing slotId.";
                Log.e(TAG, strErr);
                mediationAdLoadCallback.onFailure(new AdError(1, strErr, ""));
                return;
            }

            if(!FiveAd.isInitialized()) BririLorLineManager.initializeLine(activity, parameterString);
            if(FiveAd.isInitialized()) {
                AdSize adSize = mediationBannerAdConfiguration.getAdSize();
                // Only the width in pixels goes to the layout; the height of the requested AdSize
                // is not passed on.
                int adWidth = adSize.getWidthInPixels(context);
                bannerView = new FiveAdCustomLayout(context, this.slotId, adWidth);

                // Stored before loadAdAsync so that the listener methods can find the callback
                // whichever way the load finishes.
                this.loadCallback = mediationAdLoadCallback;
                bannerView.setLoadListener(this);
                bannerView.setEventListener(this);
                bannerView.loadAdAsync();
            } else {
                mediationAdLoadCallback.onFailure(new AdError(1, "Five SDK is not initialized.", ""));
            }
        }
        catch (Throwable t) {
            if(BririLorLineManager.debug) {
                Log.e(TAG, "Error in initializing ", t);
            }
            // Any exception during setup is reported with error code 1, and the details are logged
            // only in debug mode.
            mediationAdLoadCallback.onFailure(new AdError(1, "Error in initializing", ""));
        }
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public void onFiveAdLoad(FiveAdInterface fiveAdInterface) {
        if(BririLorLineManager.debug) Log.i(TAG, "onFiveAdLoad: slotId=" + this.slotId);
        if(this.loadCallback != null) {
            try {
                // The callback returned by onSuccess is the one the impression, click, play and
                // remove events report to.
                bannerAdCallback = loadCallback.onSuccess(this);
            } catch (Throwable t) {
                if(BririLorLineManager.debug) Log.e(TAG, "adLoad MediationBannerAd callback failed", t);
            }
        }
    }

    @Override
    public void onFiveAdLoadError(FiveAdInterface fiveAdInterface, FiveAdErrorCode fiveAdErrorCode) {
        String strErr = "onFiveAdLoadError: slotId=" + this.slotId + ", errorCode=" + fiveAdErrorCode;
        if(BririLorLineManager.debug) Log.e(TAG, strErr);
        if(this.loadCallback != null) {
            try {
                // BririLorLineManager.FiveErrorCode turns the Five error into the numeric code
                // passed to AdError.
                loadCallback.onFailure(new AdError(BririLorLineManager.FiveErrorCode(fiveAdErrorCode), strErr, ""));
                // Cleared so a later error does not report again; if onFailure throws, this line
                // is skipped and the callback is kept.
                this.loadCallback = null;
            } catch (Throwable t) {
                if(BririLorLineManager.debug) Log.e(TAG, "onError MediationBannerAd callback failed", t);
            }
        }
    }

//region FiveAdCustomLayoutEventListener
    @Override
    public void onViewError(FiveAdCustomLayout view, FiveAdErrorCode fiveAdErrorCode) {
        // View errors are only logged and are never passed to the mediation callbacks.
        if(BririLorLineManager.debug) Log.e(TAG, "onFiveAdViewError: slotId=" + this.slotId + ", errorCode=" + fiveAdErrorCode);
    }

    @Override
    public void onImpression(FiveAdCustomLayout view) {
        FiveAdCustomLayoutEventListener.super.onImpression(view);
        if(BririLorLineManager.debug) Log.i(TAG, "onFiveAdImpression: slotId=" + this.slotId);
        // Null until a load has succeeded, and again after onRemove, so impressions outside that
        // window are not reported.
        if(this.bannerAdCallback != null) {
            try {
                this.bannerAdCallback.reportAdImpression();
            } catch (Throwable t) {
                if(BririLorLineManager.debug) Log.e(TAG, "reportAdImpression MediationBannerAd callback failed", t);
            }
        }
    }

    @Override
    public void onClick(FiveAdCustomLayout view) {
        FiveAdCustomLayoutEventListener.super.onClick(view);
        if(BririLorLineManager.debug) Log.i(TAG, "onFiveAdClick: slotId=" + this.slotId);
        if(this.bannerAdCallback != null) {
            try {
                this.bannerAdCallback.reportAdClicked();
            } catch (Throwable t) {
                if (BririLorLineManager.debug) Log.e(TAG, "onAdClicked MediationBannerAd callback failed", t);
            }
            // A separate try block, so a failure while reporting the click does not stop the
            // leave-application report.
            try {
                this.bannerAdCallback.onAdLeftApplication();
            } catch (Throwable t) {
                if (BririLorLineManager.debug) Log.e(TAG, "onAdLeftApplication AdMob callback failed", t);
            }
        }
    }

    @Override
    public void onPlay(FiveAdCustomLayout view) {
        FiveAdCustomLayoutEventListener.super.onPlay(view);
        if(BririLorLineManager.debug) Log.i(TAG, "onFiveAdPlay: slotId=" + this.slotId);
        if(this.bannerAdCallback != null) {
            try {
                // Playback starting is reported to the mediation SDK as the ad being opened.
                this.bannerAdCallback.onAdOpened();
            } catch (Throwable t) {
                if (BririLorLineManager.debug) Log.e(TAG, "onAdOpened MediationBannerAd callback failed", t);
            }
        }
    }

    @Override
    public void onPause(FiveAdCustomLayout view) {
        FiveAdCustomLayoutEventListener.super.onPause(view);
        // Pause and view-through events are only logged; nothing is forwarded.
        if(BririLorLineManager.debug) Log.i(TAG, "onFiveAdPause: slotId=" + this.slotId);
    }

    @Override
    public void onViewThrough(FiveAdCustomLayout view) {
        FiveAdCustomLayoutEventListener.super.onViewThrough(view);
        if(BririLorLineManager.debug) Log.i(TAG, "onFiveAdViewThrough: slotId=" + this.slotId);
    }


    @Override
    public void onRemove(FiveAdCustomLayout view) {
        FiveAdCustomLayoutEventListener.super.onRemove(view);
        if(BririLorLineManager.debug) Log.i(TAG, "onFiveAdRemove: slotId=" + this.slotId);
        if(this.bannerAdCallback != null) {
            try {
                // After onAdClosed the callback is cleared, so later events from this layout are
                // no longer forwarded; if onAdClosed throws, the callback is kept.
                this.bannerAdCallback.onAdClosed();
                this.bannerAdCallback = null;
            } catch (Throwable t) {
                if (BririLorLineManager.debug) Log.e(TAG, "onAdClosed MediationBannerAd callback failed", t);
            }
        }
    }
    //endregion
}
