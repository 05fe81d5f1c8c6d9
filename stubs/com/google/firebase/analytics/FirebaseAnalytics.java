/*
 * STAND-IN, not the real library. Replaces com.google.firebase:firebase-analytics, which Maven
 * Central does not serve. Only the members the app calls exist here. Nothing is sent anywhere:
 * logEvent records the event it is given (name and parameters) in events, and
 * setAnalyticsCollectionEnabled records the switch, so a run or a test can see what the app's
 * code decided to log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** One event as the app handed it over. */
    public record Event(String name, Bundle params) {
    }

    /** The events given to logEvent, oldest first. */
    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    /** One instance per process, like the real library. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Records the event; nothing is sent. */
    public void logEvent(String name, Bundle params) {
        events.add(new Event(name, params == null ? null : new Bundle(params)));
    }

    /** Records the switch; the real library stops sending while it is off. */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public boolean isAnalyticsCollectionEnabled() {
        return collectionEnabled;
    }
}
