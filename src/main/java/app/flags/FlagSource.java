/*
 * Supplies typed configuration values and tab-indicator geometry from one class. Each shared
 * constant holds only a kind number. getFlag switches on that number and returns one value, as a
 * Long, Integer, String or Boolean, looked up by a flag name or through a static flag field. The
 * class also works as a Clock backed by SystemClock. For a TabLayout, getTabBounds measures one
 * tab, and setIndicatorBounds mixes the bounds of two tabs to place the indicator drawable
 * part-way between them.
 */
package app.flags;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.internal.measurement.a4_2;
import com.google.android.gms.internal.measurement.a5_2;
import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.gms.internal.measurement.b5_2;
import com.google.android.gms.internal.measurement.c4_2;
import com.google.android.gms.internal.measurement.c5_2;
import com.google.android.gms.internal.measurement.d5_2;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.e5_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.g4_2;
import com.google.android.gms.internal.measurement.h3_2;
import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.i4_2;
import com.google.android.gms.internal.measurement.j3_2;
import com.google.android.gms.internal.measurement.p5_2;
import com.google.android.gms.internal.measurement.q5_2;
import com.google.android.gms.internal.measurement.r5_2;
import com.google.android.gms.internal.measurement.t4_2;
import com.google.android.gms.internal.measurement.v4_2;
import com.google.android.gms.internal.measurement.x3_2;
import com.google.android.gms.internal.measurement.y3_2;
import com.google.android.gms.internal.measurement.z3_2;
import com.google.android.gms.internal.measurement.z4_2;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import animation.Interpolators;
import tabs.TabItemView;
import timing.Clock;
import ui.DisplayUnits;

public class FlagSource implements FlagHolder, Clock {
    /**
     * Each constant only fixes the kind that getFlag switches on. Kinds 0 to 24 have their own
     * cases and kind 25 takes the default branch, so a new constant needs its own case or it also
     * falls to the default.
     */
    public static final FlagSource APP_INSTANCE_ID_TTL = new FlagSource(0);
    public static final FlagSource AD_ATTRIBUTION_VERSION = new FlagSource(1);
    public static final FlagSource ATTRIBUTION_URI_SCHEME = new FlagSource(2);
    public static final FlagSource ATTRIBUTION_URI_PATH = new FlagSource(3);
    public static final FlagSource ATTRIBUTION_APP_ALLOWLIST = new FlagSource(4);
    public static final FlagSource ATTRIBUTION_EVENT_PARAMS = new FlagSource(5);
    public static final FlagSource UPLOAD_MAX_BATCH_SIZE = new FlagSource(6);
    public static final FlagSource ATTRIBUTION_MAX_RETRY_DELAY = new FlagSource(7);
    public static final FlagSource ATTRIBUTION_MAX_TRIGGER_URIS = new FlagSource(8);
    public static final FlagSource BUNDLE_FOR_ALL_APPS = new FlagSource(9);
    public static final FlagSource ATTRIBUTION_NOTIFY_DELAY = new FlagSource(10);
    public static final FlagSource AD_ID_CACHE_FLAG = new FlagSource(11);
    public static final FlagSource REDACTION_FLAG_A = new FlagSource(12);
    public static final FlagSource REDACTION_FLAG_B = new FlagSource(13);
    public static final FlagSource ATTRIBUTION_CLIENT_FLAG = new FlagSource(14);
    public static final FlagSource ATTRIBUTION_LONG_FLAG = new FlagSource(15);
    public static final FlagSource ATTRIBUTION_CONFIG_FLAG = new FlagSource(16);
    public static final FlagSource UPLOAD_MAX_EVENTS = new FlagSource(17);
    public static final FlagSource ATTRIBUTION_SERVICE_FLAG = new FlagSource(18);
    public static final FlagSource ATTRIBUTION_UUID_FLAG = new FlagSource(19);
    public static final FlagSource ATTRIBUTION_MAX_TRIGGER_ENABLE = new FlagSource(20);
    public static final FlagSource ATTRIBUTION_TRIGGER_PRIORITY = new FlagSource(21);
    public static final FlagSource ATTRIBUTION_SOURCE_FLAG = new FlagSource(22);
    public static final FlagSource AD_ID_CACHE_TIME = new FlagSource(23);
    public static final FlagSource BOOLEAN_FLAG_A = new FlagSource(24);
    public static final FlagSource BOOLEAN_FLAG_B = new FlagSource(25);

    /**
     * Selects the branch in getFlag; getTabBounds, elapsedRealtime and setIndicatorBounds never
     * read it.
     */
    public final int kind;

    public FlagSource(int kind) {
        this.kind = kind;
    }

    /**
     * A null tab gives an empty rectangle at zero. When the indicator spans the full width, or the
     * view is not a TabItemView, the result is the view's own left, top, right and bottom.
     */
    public static RectF getTabBounds(TabLayout tabLayout, View tab) {
        if (tab == null) return new RectF();
        if (!tabLayout.tabIndicatorFullWidth && tab instanceof TabItemView) {
            // Bounds around the tab content, at least 24dp wide, centred on the tab.
            TabItemView badgedTab = (TabItemView) tab;
            int contentWidth = badgedTab.getContentWidth();
            int contentHeight = badgedTab.getContentHeight();
            int minWidth = (int) DisplayUnits.dpToPx(badgedTab.getContext(), 24);
            // Example: content 40px wide at density 2 makes minWidth 48px, so the width becomes
            // 48; a tab from left 100 to right 200 has centre 150, giving left 126 and right 174.
            int badgeTabWidth = contentWidth < minWidth ? minWidth : contentWidth;
            int badgeTabCenterX = (int) ((badgedTab.getRight() + badgedTab.getLeft()) / 2);
            int badgeTabCenterY = (int) ((badgedTab.getTop() + badgedTab.getBottom()) / 2);
            // Halving uses integer division, so an odd width or height loses a pixel: a content
            // height of 21 gives 10 above and 10 below the centre.
            int badgeTabLeft = badgeTabCenterX - (badgeTabWidth / 2);
            int badgeTabTop = badgeTabCenterY - (contentHeight / 2);
            int badgeTabRight = badgeTabCenterX + (badgeTabWidth / 2);
            int badgeTabBottom = badgeTabCenterY + (contentHeight / 2);
            return new RectF(badgeTabLeft, badgeTabTop, badgeTabRight, badgeTabBottom);
        } else {
            return new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
        }
    }

    /**
     * The result is boxed as Object, so callers cast by kind. Kinds 0, 11 and 23 give Long; 1, 6,
     * 7, 8, 10, 15 and 17 give Integer; 2 to 5 give String; all the rest give Boolean.
     */
    @Override
    public Object getFlag() {
        // Most cases read the flag registry first, which makes sure it is initialised.
        switch (this.kind) {
            case 0: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                return (Long) g3_2.a.g("measurement.redaction.app_instance_id.ttl", 62, 7200000L).get();
            }
            case 1: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                // The Long is narrowed with an int cast, so a stored value outside the int range
                // wraps instead of failing; cases 6, 7, 8, 10, 15 and 17 narrow the same way.
                return (int) ((Long) g3_2.a.g("measurement.rb.attribution.client.min_ad_services_version", 26, 7L).get()).longValue();
            }
            case 2: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                // String lookups through i, like boolean ones through c, take the int before the
                // flag name, while the long lookups through g take the name first; keep that order
                // when adding a case.
                return (String) g3_2.a.i(60, "measurement.rb.attribution.uri_scheme", "https").get();
            }
            case 3: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                return (String) g3_2.a.i(58, "measurement.rb.attribution.uri_path", "privacy-sandbox/register-app-conversion").get();
            }
            case 4: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                return (String) g3_2.a.i(32, "measurement.rb.attribution.app_allowlist", "").get();
            }
            case 5: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                return (String) g3_2.a.i(13, "measurement.rb.attribution.event_params", "value|currency").get();
            }
            case 6: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                return (int) ((Long) g3_2.a.g("measurement.upload.max_batch_size", 75, 65536L).get()).longValue();
            }
            case 7: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                return (int) ((Long) g3_2.a.g("measurement.rb.attribution.max_retry_delay_seconds", 54, 16L).get()).longValue();
            }
            case 8: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                return (int) ((Long) g3_2.a.g("measurement.rb.attribution.max_trigger_uris_queried_at_once", 25, 0L).get()).longValue();
            }
            case 9: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                return (Boolean) g3_2.a.c(2, "measurement.config.bundle_for_all_apps_on_backgrounded", true).get();
            }
            case 10: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                return (int) ((Long) g3_2.a.g("measurement.rb.attribution.notify_app_delay_millis", 30, 3000L).get()).longValue();
            }
            case 11: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                // This key is a string of digits rather than a dotted name, and its Long is
                // returned without narrowing.
                return (Long) g3_2.a.g("45769094", 11, 3600000L).get();
            }
            case 12: {
                List registered = FlagRegistry.flags;
                // Cases 12 to 16 and 22 cast a static field to a holder type before reading the
                // value from another static field; the cast throws ClassCastException if that
                // field holds some other type.
                b4_2 holder = (b4_2) a4_2.y.x.x;
                return (Boolean) c4_2.b.get();
            }
            case 13: {
                List registered = FlagRegistry.flags;
                b4_2 holder = (b4_2) a4_2.y.x.x;
                return (Boolean) c4_2.c.get();
            }
            case 14: {
                List registered = FlagRegistry.flags;
                q5_2 holder = (q5_2) p5_2.y.x.x;
                return (Boolean) r5_2.a.get();
            }
            case 15: {
                List registered = FlagRegistry.flags;
                i3_2 holder = (i3_2) h3_2.y.x.x;
                return (int) ((Long) j3_2.a.get()).longValue();
            }
            case 16: {
                List registered = FlagRegistry.flags;
                y3_2 holder = (y3_2) x3_2.y.x.x;
                return (Boolean) z3_2.b.get();
            }
            case 17: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                return (int) ((Long) g3_2.a.g("measurement.upload.max_events_per_bundle", 70, 1000L).get()).longValue();
            }
            case 18: {
                List registered = FlagRegistry.flags;
                t4_2.y.get();
                return (Boolean) v4_2.a.c(6, "measurement.rb.attribution.service", true).get();
            }
            case 19: {
                List registered = FlagRegistry.flags;
                t4_2.y.get();
                return (Boolean) v4_2.a.c(8, "measurement.rb.attribution.uuid_generation", true).get();
            }
            case 20: {
                List registered = FlagRegistry.flags;
                t4_2.y.get();
                return (Boolean) v4_2.a.c(4, "measurement.rb.attribution.service.enable_max_trigger_uris_queried_at_once", true).get();
            }
            case 21: {
                List registered = FlagRegistry.flags;
                t4_2.y.get();
                return (Boolean) v4_2.a.c(2, "measurement.rb.attribution.service.trigger_uris_high_priority", true).get();
            }
            case 22: {
                List registered = FlagRegistry.flags;
                a5_2 holder = (a5_2) z4_2.y.x.x;
                return (Boolean) b5_2.a.get();
            }
            case 23: {
                List registered = FlagRegistry.flags;
                e3_2.y.get();
                return (Long) g3_2.a.g("measurement.ad_id_cache_time", 0, 10000L).get();
            }
            case 24: {
                // Only this case and the default skip the FlagRegistry read. They rebox with new
                // Boolean, so the result is never the same object as Boolean.TRUE or
                // Boolean.FALSE; compare with equals.
                h4_2 holder = (h4_2) g4_2.y.x.x;
                return new Boolean(((Boolean) i4_2.b.get()).booleanValue());
            }
            // Kind 25 and any kind outside 0 to 24 end up here.
            default: {
                d5_2 holder = (d5_2) c5_2.y.x.x;
                return new Boolean(((Boolean) e5_2.a.get()).booleanValue());
            }
        }
    }

    @Override
    public long elapsedRealtime() {
        // Milliseconds since boot, counting deep sleep, so intervals measured with it are
        // unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    /**
     * Moves the indicator's left and right edges linearly from the start tab to the end tab by
     * distanceScrollFraction. Example: start 100 to 200, end 300 to 380, fraction 0.25 gives left
     * 100 + round(50) = 150 and right 200 + round(45) = 245. A null title gives bounds at zero.
     */
    public void setIndicatorBounds(TabLayout tabLayout, View startTitle, View endTitle, float distanceScrollFraction, Drawable indicator) {
        RectF startTitleBounds = getTabBounds(tabLayout, startTitle);
        RectF endTitleBounds = getTabBounds(tabLayout, endTitle);
        int betweenLeft = (int) (((int) endTitleBounds.left) - ((int) startTitleBounds.left));
        LinearInterpolator interpolator = Interpolators.LINEAR;
        int left = ((int) startTitleBounds.left) + Math.round(betweenLeft * distanceScrollFraction);
        // Only left and right move; top and bottom are kept from the drawable's current bounds.
        int top = indicator.getBounds().top;
        int betweenRight = ((int) endTitleBounds.right) - ((int) startTitleBounds.right);
        int right = ((int) startTitleBounds.right) + Math.round(distanceScrollFraction * betweenRight);
        indicator.setBounds(left, top, right, indicator.getBounds().bottom);
    }
}
