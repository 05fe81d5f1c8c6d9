/*
 * Maps thirty named flag constants to configuration values that are looked up by a numeric index
 * when flagValue is called. Each constant holds only its index. flagValue switches on that index
 * and reads the value through a getter built from a string key and a default, then returns it as a
 * Long, a String, or an int narrowed from a Long. Most cases go through e3_2 and g3_2, the three
 * test flags go through q4_2 and s4_2, and the string config flag reads t3_2 directly. Instances
 * keep no other state, so calls can be made in any order.
 */
package app.flags;

import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.q4_2;
import com.google.android.gms.internal.measurement.r3_2;
import com.google.android.gms.internal.measurement.s3_2;
import com.google.android.gms.internal.measurement.s4_2;
import com.google.android.gms.internal.measurement.t3_2;
import java.util.List;

/**
 * Implements FlagHolder so a caller can get any flag's value through one method. It does not
 * override equals, so two holders compare equal only when they are the same object.
 */
public final class MeasurementFlag2 implements FlagHolder {

    /**
     * Chooses the switch case in flagValue. Indices 0 to 28 each have their own case, and every
     * other value, including 29, falls to the default branch.
     */
    public final int index;

    /**
     * The static block numbers the constants 0 to 29 in declaration order. The number decides
     * which key is read, not the field name.
     */
    public static final MeasurementFlag2 APP_UNINSTALLED_AD_ID_CACHE_TIME;
    public static final MeasurementFlag2 EDPB_EVENTS_CACHED_NO_DATA_MODE;
    public static final MeasurementFlag2 STRING_CONFIG_FLAG;
    public static final MeasurementFlag2 MAX_ERROR_EVENTS_PER_DAY;
    public static final MeasurementFlag2 MAX_CONVERSIONS_PER_DAY;
    public static final MeasurementFlag2 MAX_STORED_EVENTS_PER_APP;
    public static final MeasurementFlag2 SGTM_GOOGLE_SIGNAL_URL;
    public static final MeasurementFlag2 SGTM_UPLOAD_BACKOFF_HTTP_CODES;
    public static final MeasurementFlag2 MONITORING_SAMPLE_PERIOD_MILLIS;
    public static final MeasurementFlag2 SGTM_BATCH_RETRY_INTERVAL;
    public static final MeasurementFlag2 SGTM_BATCH_RETRY_MAX_COUNT;
    public static final MeasurementFlag2 SGTM_UPLOAD_BATCHES_RETRIEVAL_LIMIT;
    public static final MeasurementFlag2 SGTM_UPLOAD_MIN_DELAY_AFTER_BROADCAST;
    public static final MeasurementFlag2 SGTM_BATCH_LONG_QUEUING_THRESHOLD;
    public static final MeasurementFlag2 UPLOAD_BACKOFF_PERIOD;
    public static final MeasurementFlag2 UPLOAD_INTERVAL;
    public static final MeasurementFlag2 UPLOAD_DEBUG_UPLOAD_INTERVAL;
    public static final MeasurementFlag2 ALARM_MANAGER_MINIMUM_INTERVAL;
    public static final MeasurementFlag2 UPLOAD_REFRESH_BLACKLISTED_CONFIG_INTERVAL;
    public static final MeasurementFlag2 CONFIG_URL_SCHEME;
    public static final MeasurementFlag2 UPLOAD_RETRY_COUNT;
    public static final MeasurementFlag2 UPLOAD_GOOGLE_SIGNAL_MAX_QUEUE_TIME;
    public static final MeasurementFlag2 AUDIENCE_FILTER_RESULT_MAX_COUNT;
    public static final MeasurementFlag2 SERVICE_CLIENT_RECONNECT_MILLIS;
    public static final MeasurementFlag2 TEST_STRING_FLAG;
    public static final MeasurementFlag2 TEST_LONG_FLAG;
    public static final MeasurementFlag2 TEST_INT_FLAG;
    public static final MeasurementFlag2 EXPERIMENT_MAX_IDS;
    public static final MeasurementFlag2 UPLOAD_MAX_EVENT_PARAMETER_VALUE_LENGTH;
    public static final MeasurementFlag2 SDK_ATTRIBUTION_CACHE_TTL;

    static {

        // These indices must match the case labels in flagValue. Swapping two numbers here would
        // swap the values the two constants return.
        APP_UNINSTALLED_AD_ID_CACHE_TIME = new MeasurementFlag2(0);
        EDPB_EVENTS_CACHED_NO_DATA_MODE = new MeasurementFlag2(1);
        STRING_CONFIG_FLAG = new MeasurementFlag2(2);
        MAX_ERROR_EVENTS_PER_DAY = new MeasurementFlag2(3);
        MAX_CONVERSIONS_PER_DAY = new MeasurementFlag2(4);
        MAX_STORED_EVENTS_PER_APP = new MeasurementFlag2(5);
        SGTM_GOOGLE_SIGNAL_URL = new MeasurementFlag2(6);
        SGTM_UPLOAD_BACKOFF_HTTP_CODES = new MeasurementFlag2(7);
        MONITORING_SAMPLE_PERIOD_MILLIS = new MeasurementFlag2(8);
        SGTM_BATCH_RETRY_INTERVAL = new MeasurementFlag2(9);
        SGTM_BATCH_RETRY_MAX_COUNT = new MeasurementFlag2(10);
        SGTM_UPLOAD_BATCHES_RETRIEVAL_LIMIT = new MeasurementFlag2(11);
        SGTM_UPLOAD_MIN_DELAY_AFTER_BROADCAST = new MeasurementFlag2(12);
        SGTM_BATCH_LONG_QUEUING_THRESHOLD = new MeasurementFlag2(13);
        UPLOAD_BACKOFF_PERIOD = new MeasurementFlag2(14);
        UPLOAD_INTERVAL = new MeasurementFlag2(15);
        UPLOAD_DEBUG_UPLOAD_INTERVAL = new MeasurementFlag2(16);
        ALARM_MANAGER_MINIMUM_INTERVAL = new MeasurementFlag2(17);
        UPLOAD_REFRESH_BLACKLISTED_CONFIG_INTERVAL = new MeasurementFlag2(18);
        CONFIG_URL_SCHEME = new MeasurementFlag2(19);
        UPLOAD_RETRY_COUNT = new MeasurementFlag2(20);
        UPLOAD_GOOGLE_SIGNAL_MAX_QUEUE_TIME = new MeasurementFlag2(21);
        AUDIENCE_FILTER_RESULT_MAX_COUNT = new MeasurementFlag2(22);
        SERVICE_CLIENT_RECONNECT_MILLIS = new MeasurementFlag2(23);
        TEST_STRING_FLAG = new MeasurementFlag2(24);
        TEST_LONG_FLAG = new MeasurementFlag2(25);
        TEST_INT_FLAG = new MeasurementFlag2(26);
        EXPERIMENT_MAX_IDS = new MeasurementFlag2(27);
        UPLOAD_MAX_EVENT_PARAMETER_VALUE_LENGTH = new MeasurementFlag2(28);
        // Index 29 has no case label of its own, so this constant is served by the default branch.
        SDK_ATTRIBUTION_CACHE_TTL = new MeasurementFlag2(29);
    }

    /**
     * The constructor is public, so other code can build a holder with any index. One with no
     * matching case, such as 30 or -1, returns the attribution cache TTL value.
     */
    public MeasurementFlag2(int index) {
        this.index = index;
    }

    /**
     * Get Measurement flag value
     */
    @Override
    public final Object flagValue() {
        // The return type depends on the case: Long for values returned as read, String for URL
        // and list keys, and Integer where the Long is narrowed to int.
        switch (this.index) {
            // Default appears first, but Java checks every case label before using it, so this
            // branch runs only for index 29 or an unknown index. Read as milliseconds, the default
            // 604800000 is seven days.
            default:
                List flag = FlagRegistry.flags;
                e3_2.y.get();
                return (Long) g3_2.a.g("measurement.sdk.attribution.cache.ttl", 61, 604800000L).get();
            case 1:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // The default is one comma-separated String, and it is returned without being
                // split into parts here.
                return (String) g3_2.a.i(14, "measurement.edpb.events_cached_in_no_data_mode", "_f,_v,_cmp").get();
            case 0:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // Read as milliseconds, the default 3600000 is one hour.
                return (Long) g3_2.a.g("measurement.app_uninstalled_additional_ad_id_cache_time", 1, 3600000L).get();
            case 2:
                flag = FlagRegistry.flags;
                // This case has no key or default in this method; it returns t3_2.b instead of
                // building a keyed getter through g3_2.
                s3_2 flagSource = (s3_2) r3_2.y.x.x;
                return (String) t3_2.b.get();
            case 3:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // longValue followed by the int cast narrows the Long. A stored value above
                // Integer.MAX_VALUE would wrap, so 2147483648 becomes -2147483648. The default
                // 1000 passes through unchanged and is boxed as an Integer.
                return (int) ((Long) g3_2.a.g("measurement.upload.max_error_events_per_day", 69, 1000L).get()).longValue();
            case 4:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                return (int) ((Long) g3_2.a.g("measurement.upload.max_conversions_per_day", 68, 10000L).get()).longValue();
            case 5:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // The default 100000 fits within int range, so narrowing leaves it at 100000.
                return (int) ((Long) g3_2.a.g("measurement.store.max_stored_events_per_app", 20, 100000L).get()).longValue();
            case 6:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // The default is a full URL with its scheme included, so case 19's url_scheme flag
                // does not affect this value here.
                return (String) g3_2.a.i(16, "measurement.sgtm.google_signal.url", "https://app-measurement.com/s/d").get();
            case 7:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // Four HTTP status codes are returned as one comma-separated String, with no
                // parsing into numbers.
                return (String) g3_2.a.i(45, "measurement.sgtm.upload.backoff_http_codes", "404,429,503,504").get();
            case 8:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // Read as milliseconds, the default 86400000 is 24 hours.
                return (Long) g3_2.a.g("measurement.monitoring.sample_period_millis", 29, 86400000L).get();
            case 9:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // Read as milliseconds, the default 1800000 is 30 minutes.
                return (Long) g3_2.a.g("measurement.sgtm.batch.retry_interval", 41, 1800000L).get();
            case 10:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // Narrowed to int, so the default becomes an Integer of 10.
                return (int) ((Long) g3_2.a.g("measurement.sgtm.batch.retry_max_count", 42, 10L).get()).longValue();
            case 11:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                return (int) ((Long) g3_2.a.g("measurement.sgtm.upload.batches_retrieval_limit", 46, 5L).get()).longValue();
            case 12:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                return (Long) g3_2.a.g("measurement.sgtm.upload.min_delay_after_broadcast", 49, 1000L).get();
            case 13:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // Read as milliseconds, the default 240000 is four minutes.
                return (Long) g3_2.a.g("measurement.sgtm.batch.long_queuing_threshold", 40, 240000L).get();
            case 14:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // Read as milliseconds, the default 43200000 is twelve hours.
                return (Long) g3_2.a.g("measurement.upload.backoff_period", 63, 43200000L).get();
            case 15:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                return (Long) g3_2.a.g("measurement.upload.interval", 65, 3600000L).get();
            case 16:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // The default of 1000 is far smaller than the 3600000 default of the regular
                // upload interval in case 15.
                return (Long) g3_2.a.g("measurement.upload.debug_upload_interval", 9, 1000L).get();
            case 17:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // Read as milliseconds, the default 60000 is one minute.
                return (Long) g3_2.a.g("measurement.alarm_manager.minimum_interval", 27, 60000L).get();
            case 18:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // Same seven-day default, 604800000 milliseconds, as the attribution cache TTL in
                // the default branch.
                return (Long) g3_2.a.g("measurement.upload.refresh_blacklisted_config_interval", 34, 604800000L).get();
            case 19:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // This flag holds only the scheme, with a default of https, and not the rest of a
                // URL.
                return (String) g3_2.a.i(8, "measurement.config.url_scheme", "https").get();
            case 20:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                return (int) ((Long) g3_2.a.g("measurement.upload.retry_count", 76, 6L).get()).longValue();
            case 21:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // Read as milliseconds, the default 605000 is 605 seconds, a little over ten
                // minutes.
                return (Long) g3_2.a.g("measurement.upload.google_signal_max_queue_time", 15, 605000L).get();
            case 22:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                return (int) ((Long) g3_2.a.g("measurement.audience.filter_result_max_count", 22, 200L).get()).longValue();
            case 23:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                return (Long) g3_2.a.g("measurement.service_client.reconnect_millis", 38, 1000L).get();
            case 24:
                flag = FlagRegistry.flags;
                // The test flags read through q4_2 and s4_2 instead of e3_2 and g3_2. Their
                // defaults of ---, -1 and -2 are all different from one another.
                q4_2.y.get();
                return (String) s4_2.a.i(5, "measurement.test.string_flag", "---").get();
            case 25:
                flag = FlagRegistry.flags;
                q4_2.y.get();
                return (Long) s4_2.a.g("measurement.test.long_flag", 4, -1L).get();
            case 26:
                flag = FlagRegistry.flags;
                q4_2.y.get();
                // Narrowing leaves -2 unchanged, so the default returned is an Integer of -2.
                return (int) ((Long) s4_2.a.g("measurement.test.int_flag", 3, -2L).get()).longValue();
            case 27:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // Narrowed to int like the other count flags, with a default of 50.
                return (int) ((Long) g3_2.a.g("measurement.experiment.max_ids", 21, 50L).get()).longValue();
            case 28:
                flag = FlagRegistry.flags;
                e3_2.y.get();
                // Narrowed to int like the other count flags, so the default of 500 is returned as
                // an Integer.
                return (int) ((Long) g3_2.a.g("measurement.upload.max_event_parameter_value_length", 19, 500L).get()).longValue();
        }
    }
}
