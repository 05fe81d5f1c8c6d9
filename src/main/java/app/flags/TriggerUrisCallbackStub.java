/*
 * Receives trigger URI results over binder. A transaction with code 2 is unpacked into a list of
 * ParcelableKey and stored in a shared AtomicReference, and any thread waiting on that reference
 * is woken.
 */
package app.flags;

import android.os.Parcel;

import com.google.android.gms.internal.measurement.k6_2;
import com.google.android.gms.internal.measurement.l6_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class TriggerUrisCallbackStub extends k6_2 implements TriggerUrisCallback
{
	public TriggerUrisCallbackStub(final MeasurementConnection measurementConnection, final AtomicReference result) {
		super("com.google.android.gms.measurement.internal.ITriggerUrisCallback");
		this.result = result;
	}
	
	@Override
	public final boolean c(final int n, final Parcel parcel, final Parcel parcel2) {
		// Any other code returns false without touching the reference.
		if (n == 2) {
			final ArrayList typedArrayList = parcel.createTypedArrayList(ParcelableKey.CREATOR);
			// Called after the list is read and before the list is handed on.
			l6_2.d(parcel);
			this.onTriggerUrisReceived(typedArrayList);
			return true;
		}
		return false;
	}
	
	@Override
	public final void onTriggerUrisReceived(final List list) {
		final AtomicReference result = this.result;
		// Setting and notifying happen under the reference's own monitor, which a waiting thread
		// must also hold for wait to work.
		synchronized (result) {
			result.set(list);
			result.notifyAll();
		}
	}
	
	public final AtomicReference result;
}
