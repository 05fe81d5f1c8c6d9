/*
 * Resolves one measurement configuration value per instance. Each constant at the bottom carries a
 * fixed index, and get() switches on that index to run the matching lookup and return its result
 * boxed as an Object. Most cases first call e3_2.y.get(), then ask g3_2.a for a named key through
 * g, whose result is cast to Long, or through i, whose result is cast to String. Indexes 24, 26
 * and 27 go through q4_2 and s4_2 instead. Index 27 builds its flag lazily in a slot of a shared
 * AtomicReferenceArray, and an instance holds no state beyond its index.
 */
package app.flags;

import com.google.android.gms.internal.measurement.cd_2;
import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.e4_2;
import com.google.android.gms.internal.measurement.f4;
import com.google.android.gms.internal.measurement.f6_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.p6_2;
import com.google.android.gms.internal.measurement.q4_2;
import com.google.android.gms.internal.measurement.r3_2;
import com.google.android.gms.internal.measurement.s3_2;
import com.google.android.gms.internal.measurement.s4_2;
import com.google.android.gms.internal.measurement.t3_2;
import com.google.android.gms.internal.measurement.zc_2;

import flagsource.FlagSource;

import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class MeasurementFlag implements FlagHolder {

	/**
	 * Selects the switch branch in get(). It is set once in the constructor and never changes.
	 */
	public final int index;

	/**
	 * Any int is accepted without a range check. An index outside 0 to 28 reaches the lookup after
	 * the switch, so 29, 30 and -1 all read the same key.
	 */
	public MeasurementFlag(int index) {
		this.index = index;
	}

	/**
	 * The runtime type depends on the index, so callers must cast to the one their index yields:
	 * Boolean (0, 24), String (1-3, 6, 7, 25), Integer (4, 5, 11, 22, 28 and the fallback), Long
	 * (8-10, 12-21, 23, 26) or Double (27).
	 */
	@Override
	public final Object get() {
		switch (index) {
			case 0 -> {
				// The cast result is discarded, but the cast still throws ClassCastException if
				// the object is not an e4_2.
				e4_2 flagAType = (e4_2) d4_2.y.x.x;
				// Unboxing throws NullPointerException if the value is null. The value is then
				// reboxed into a new Boolean object on each call.
				boolean booleanValue = (Boolean) f4.a.get();
				return new Boolean(booleanValue);
			}
			case 1 -> {
				// The list is unused, but reading a static field runs FlagRegistry's class
				// initialization before the lookup if it has not run yet.
				List geoIpServers = FlagRegistry.flags;
				// The return value is ignored, so only the call's effects matter, and it always
				// runs before the g3_2 lookup.
				e3_2.y.get();
				return (String) g3_2.a.i(4, "measurement.gbraid_campaign.campaign_params_triggering_info_update", "gclid,gbraid,gad_campaignid").get();
			}
			case 2 -> {
				List geoIpServers = FlagRegistry.flags;
				s3_2 flagAType = (s3_2) r3_2.y.x.x;
				// Cases 2 and 3 differ only in which t3_2 field they read, a or c.
				return (String) t3_2.a.get();
			}
			case 3 -> {
				List geoIpServers = FlagRegistry.flags;
				s3_2 flagAType = (s3_2) r3_2.y.x.x;
				return (String) t3_2.c.get();
			}
			case 4 -> {
				List geoIpServers = FlagRegistry.flags;
				e3_2.y.get();
				// Narrowing the Long to int keeps the low 32 bits. For example, 50000L becomes the
				// Integer 50000, but a value above Integer.MAX_VALUE would wrap around.
				return (int) ((Long) g3_2.a.g("measurement.upload.max_public_events_per_day", 72, 50000L).get()).longValue();
			}
			case 5 -> {
				List geoIpServers = FlagRegistry.flags;
				e3_2.y.get();
				return (int) ((Long) g3_2.a.g("measurement.upload.max_realtime_events_per_day", 74, 10L).get()).longValue();
			}
			case 6 -> {
				List geoIpServers = FlagRegistry.flags;
				e3_2.y.get();
				return (String) g3_2.a.i(78, "measurement.upload.url", "https://app-measurement.com/a").get();
			}
			case 7 -> {
				List geoIpServers = FlagRegistry.flags;
				e3_2.y.get();
				return (String) g3_2.a.i(44, "measurement.sgtm.service_upload_apps_list", "").get();
			}
			case 8 -> {
				List geoIpServers = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.sgtm.upload.retry_interval", 51, 600_000L).get();
			}
			case 9 -> {
				List geoIpServers = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.sgtm.upload.retry_max_wait", 52, 21_600_000L).get();
			}
			case 10 -> {
				List geoIpServers = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.sgtm.batch.retry_max_wait", 43, 21_600_000L).get();
			}
			case 11 -> {
				List geoIpServers = FlagRegistry.flags;
				e3_2.y.get();
				return (int) ((Long) g3_2.a.g("measurement.sgtm.upload.max_queued_batches", 47, 5000L).get()).longValue();
			}
			case 12 -> {
				List geoIpServers = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.sgtm.upload.min_delay_after_startup", 50, 5000L).get();
			}
			case 13 -> {
				List geoIpServers = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.sgtm.upload.min_delay_after_background", 48, 600_000L).get();
			}
			case 14 -> {
				List geoIpServers = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.config.cache_time", 5, 86_400_000L).get();
			}
			case 15 -> {
				List geoipUrl = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.upload.window_interval", 79, 3_600_000L).get();
			}
			case 16 -> {
				List geoipUrl = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.upload.realtime_upload_interval", 33, 10_000L).get();
			}
			case 17 -> {
				List geoipUrl = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.upload.minimum_delay", 28, 500L).get();
			}
			case 18 -> {
				List geoipUrl = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.upload.stale_data_deletion_interval", 53, 86_400_000L).get();
			}
			case 19 -> {
				List geoipUrl = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.upload.initial_upload_delay_time", 64, 15_000L).get();
			}
			case 20 -> {
				List geoipUrl = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.upload.retry_time", 77, 1_800_000L).get();
			}
			case 21 -> {
				List geoipUrl = FlagRegistry.flags;
				e3_2.y.get();
				return (Long) g3_2.a.g("measurement.upload.max_queue_time", 73, 518_400_000L).get();
			}
			case 22 -> {
				List geoipUrl = FlagRegistry.flags;
				e3_2.y.get();
				return (int) ((Long) g3_2.a.g("measurement.lifetimevalue.max_currency_tracked", 17, 4L).get()).longValue();
			}
			case 23 -> {
				List geoipUrl = FlagRegistry.flags;
				e3_2.y.get();
				// This is the only key whose name states a unit, milliseconds.
				return (Long) g3_2.a.g("measurement.service_client.idle_disconnect_millis", 36, 5000L).get();
			}
			case 24 -> {
				List geoipUrl = FlagRegistry.flags;
				// The test keys at indexes 24, 26 and 27 use q4_2 and s4_2 rather than e3_2 and
				// g3_2.
				q4_2.y.get();
				return (Boolean) s4_2.a.c(0, "measurement.test.boolean_flag", false).get();
			}
			case 25 -> {
				List geoipUrl = FlagRegistry.flags;
				e3_2.y.get();
				return (String) g3_2.a.i(7, "measurement.config.url_authority", "app-measurement.com").get();
			}
			case 26 -> {
				List geoipUrl = FlagRegistry.flags;
				q4_2.y.get();
				return (Long) s4_2.a.g("measurement.test.cached_long_flag", 1, -1L).get();
			}
			case 27 -> {
				List geoipUrl = FlagRegistry.flags;
				q4_2.y.get();
				f6_2 configCacheTime = s4_2.a;
				// Slot 2 of this shared array holds the double flag for every caller.
				// configCacheTime here is just the local alias of s4_2.a.
				AtomicReferenceArray flagArray = (AtomicReferenceArray) configCacheTime.y;
				// Lazily create the flag in slot 2; another thread may have stored one first
				cd_2 double_flag = (cd_2) flagArray.get(2);
				if (double_flag == null) {
					// The new flag is built from the FlagSource held in the C field, unwrapped
					// through p6_2.
					FlagSource defaultCompany = (FlagSource) ((p6_2) configCacheTime.C).y;
					double_flag = new zc_2("measurement.test.double_flag", defaultCompany);

					// Suppose two threads both see null and both build a flag. Only one
					// compareAndSet from null succeeds. The loser rereads slot 2 and uses the
					// winner's object, so every caller ends up with the same instance.
					boolean company = flagArray.compareAndSet(2, null, double_flag);
					if (!company) {
						double_flag = (cd_2) flagArray.get(2);
						// compareAndSet fails only when the slot is non-null, so a null here means
						// the slot was cleared between the two reads.
						if (double_flag == null) {
							throw new NullPointerException();
						}
					}
				}
				return (Double) double_flag.get();
			}
			case 28 -> {
				List geoipUrl = FlagRegistry.flags;
				e3_2.y.get();
				return (int) ((Long) g3_2.a.g("measurement.upload.max_item_scoped_custom_parameters", 23, 27L).get()).longValue();
			}

		}

		// This is the fallback for index 29 and for any index with no case. It narrows the Long
		// result to int the same way cases 4 and 28 do.
		List geoipUrl = FlagRegistry.flags;
		e3_2.y.get();
		return (int) ((Long) g3_2.a.g("measurement.max_bundles_per_iteration", 3, 100L).get()).longValue();
	}

	/**
	 * Each constant's argument is the index its get() dispatches on. The fields run in case order
	 * from 0 to 29, so a new flag needs both a case and a constant with a matching index.
	 */
	public static final MeasurementFlag defaultBooleanFlag = new MeasurementFlag(0);
	public static final MeasurementFlag gbraidCampaignParams = new MeasurementFlag(1);
	public static final MeasurementFlag stringFlagA = new MeasurementFlag(2);
	public static final MeasurementFlag stringFlagB = new MeasurementFlag(3);
	public static final MeasurementFlag maxPublicEventsPerDay = new MeasurementFlag(4);
	public static final MeasurementFlag maxRealtimeEventsPerDay = new MeasurementFlag(5);
	public static final MeasurementFlag uploadUrl = new MeasurementFlag(6);
	public static final MeasurementFlag sgtmServiceUploadAppsList = new MeasurementFlag(7);
	public static final MeasurementFlag sgtmRetryInterval = new MeasurementFlag(8);
	public static final MeasurementFlag sgtmRetryMaxWait = new MeasurementFlag(9);
	public static final MeasurementFlag sgtmBatchRetryMaxWait = new MeasurementFlag(10);
	public static final MeasurementFlag sgtmMaxQueuedBatches = new MeasurementFlag(11);
	public static final MeasurementFlag sgtmMinDelayAfterStartup = new MeasurementFlag(12);
	public static final MeasurementFlag sgtmMinDelayAfterBackground = new MeasurementFlag(13);
	public static final MeasurementFlag configCacheTime = new MeasurementFlag(14);
	public static final MeasurementFlag uploadWindowInterval = new MeasurementFlag(15);
	public static final MeasurementFlag realtimeUploadInterval = new MeasurementFlag(16);
	public static final MeasurementFlag uploadMinimumDelay = new MeasurementFlag(17);
	public static final MeasurementFlag staleDataDeletionInterval = new MeasurementFlag(18);
	public static final MeasurementFlag initialUploadDelayTime = new MeasurementFlag(19);
	public static final MeasurementFlag uploadRetryTime = new MeasurementFlag(20);
	public static final MeasurementFlag uploadMaxQueueTime = new MeasurementFlag(21);
	public static final MeasurementFlag maxCurrencyTracked = new MeasurementFlag(22);
	public static final MeasurementFlag serviceClientIdleDisconnectMillis = new MeasurementFlag(23);
	public static final MeasurementFlag testBooleanFlag = new MeasurementFlag(24);
	public static final MeasurementFlag configUrlAuthority = new MeasurementFlag(25);
	public static final MeasurementFlag testCachedLongFlag = new MeasurementFlag(26);
	public static final MeasurementFlag testDoubleFlag = new MeasurementFlag(27);
	public static final MeasurementFlag maxItemScopedCustomParameters = new MeasurementFlag(28);
	/**
	 * Index 29 has no case of its own and is served by the code after the switch.
	 */
	public static final MeasurementFlag maxBundlesPerIteration = new MeasurementFlag(29);
}
