/*
 * Keeps process-wide state for the auth screens. onCreate stores the instance in a static field,
 * starts the Facebook SDK and creates one CallbackManager that fragments reach through
 * getInstance. Analytics trackers are built on first request, one per TrackerName, and cached. The
 * game ID and API host are read from manifest meta-data on each call and written back into
 * instance fields that start with defaults.
 */
package com.bradazo.authenlibs.main;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bradazo.authenlibs.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

public class ApplicationControls extends Application {

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }


    private GoogleApiClient mGoogleApiClient;

    /**
     * Set in onCreate; getInstance returns null if called before the application object has been
     * created.
     */
    private static ApplicationControls mInstance;

    /**
     * Cache keyed by TrackerName so each tracker is built at most once; access goes through the
     * synchronized getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    private CallbackManager callbackManager;





    /**
     * Template whose "authhost" segment getAPIHostName replaces with the com.bradazo.api meta-data
     * value.
     */
    private String APIHostName = "https://authhost.service.example";

    /**
     * Default returned by getGameID when the meta-data lookup fails with NameNotFoundException.
     */
    private String GameID = "9";


    public static synchronized ApplicationControls getInstance() {

        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;

        FacebookSdk.sdkInitialize(this);

        // Created once here; getCallbackManager hands out this same instance to every caller.
        callbackManager = CallbackManager.Factory.create();


    }

    /**
     * Builds the tracker on a cache miss. APP_TRACKER is built from a string resource ID and
     * GLOBAL_TRACKER from its XML config. Any other value, which here means ECOMMERCE_TRACKER, is
     * built from the ecommerce XML config.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER){
                 t = analytics.newTracker(getResources().getString(R.string.threekw_google_analytic_id));
            }else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    public GoogleApiClient getmGoogleApiClient() {
        return mGoogleApiClient;
    }


    public CallbackManager getCallbackManager(){
        return callbackManager;
    }


    public String getGameID(){
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields null from Bundle.getString rather than an exception, and that
            // null replaces the stored ID; only a null meta-data bundle reaches the
            // NullPointerException branch.
            GameID = appInfo.metaData.getString("com.bradazo.game");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ApplicationInfo", "Failed to load meta-data, NameNotFound: " +e.getMessage());
            try {
                throw new PackageManager.NameNotFoundException();
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        } catch (NullPointerException e) {
            Log.e("ApplicationInfo", "Failed to load meta-data, NullPointer: " +e.getMessage());
            throw new NullPointerException();
        }
        return GameID;
    }


    public String getAPIHostName(){



        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Overwrites the field itself, so the first successful call consumes the placeholder
            // and later calls return the stored host unchanged. A null meta-data bundle or a
            // missing key, which gives a null replacement, raises NullPointerException, which is
            // logged and rethrown.
            APIHostName = APIHostName.replace("authhost",appInfo.metaData.getString("com.bradazo.api"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ApplicationInfo", "Failed to load meta-data, NameNotFound: " +e.getMessage());
            try {
                throw new PackageManager.NameNotFoundException();
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        } catch (NullPointerException e) {
            Log.e("ApplicationInfo", "Failed to load meta-data, NullPointer: " +e.getMessage());
            throw new NullPointerException();
        }
        return APIHostName;
    }

}
