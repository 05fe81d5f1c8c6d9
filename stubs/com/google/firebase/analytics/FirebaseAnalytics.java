/*
 * STAND-IN, not the real library. Replaces com.google.firebase:firebase-analytics, which Maven
 * Central does not serve. Only the members the app calls exist here. Nothing is sent anywhere and
 * nothing is recorded: logEvent and setAnalyticsCollectionEnabled do nothing, because no app code
 * reads the events back.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /** One instance per process, like the real library. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Does nothing: the event is dropped. */
    public void logEvent(String name, Bundle params) {
    }

    /** Does nothing: there is no collection to switch on or off. */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }
}
