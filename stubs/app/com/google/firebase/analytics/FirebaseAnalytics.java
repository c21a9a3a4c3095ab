package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import org.apache.log4j.Log;

/**
 * Stand-in for Firebase Analytics, which no registry here serves: it sends nothing and writes
 * each event, with the user id, to the app's log.
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private String mUserId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name).append(" user=").append(mUserId);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, text.toString());
    }
}
