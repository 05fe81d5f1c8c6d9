/*
 * Client-side binder proxy for the measurement service. Each method takes a fresh parcel from e(),
 * writes its arguments in a fixed order and sends the parcel with a transaction code. Methods
 * returning nothing pass the parcel to G; methods returning data call d, unpack the returned
 * parcel into a list, byte array, string or result object, and recycle it before returning.
 * Parcelable arguments are written with l6_2.b and callback objects with l6_2.c. For each code,
 * the order written here is what goes over the wire.
 */
package app.flags;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.j6_2;
import com.google.android.gms.internal.measurement.l6_2;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends j6_2 implements IMeasurementService
{
	public MeasurementServiceProxy( IBinder delegate )
	{
		super( delegate, "com.google.android.gms.measurement.internal.IMeasurementService", 0 );
	}
	
	@Override
	public final void setUserProperty(final UserProperty userProperty, final AppMetadata appMetadata) {
		// Writes the property before the metadata and sends code 2; no reply is read.
		final Parcel obtain = this.e();
		l6_2.b(obtain, userProperty);
		l6_2.b(obtain, appMetadata);
		this.G(obtain, 2);
	}
	
	@Override
	public final List getUserProperties(final String s, final String s2, final boolean b, final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		obtain.writeString(s);
		obtain.writeString(s2);
		// The boolean travels as an int, 1 for true and 0 for false.
		obtain.writeInt(b ? 1 : 0);
		l6_2.b(obtain, appMetadata);
		// Reply for code 14 is read as a typed UserProperty list, and the reply parcel is recycled
		// only after the list has been built from it.
		final Parcel d = this.d(obtain, 14);
		final ArrayList typedArrayList = d.createTypedArrayList(UserProperty.CREATOR);
		d.recycle();
		return typedArrayList;
	}
	
	@Override
	public final void resetData(final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, appMetadata);
		this.G(obtain, 25);
	}
	
	@Override
	public final void setConsent(final Bundle bundle, final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, bundle);
		l6_2.b(obtain, appMetadata);
		this.G(obtain, 19);
	}
	
	@Override
	public final void setDefaultEventParameters(final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, appMetadata);
		this.G(obtain, 26);
	}
	
	@Override
	public final byte[] computeEventBytes(final String s, final EventData eventData) {
		final Parcel obtain = this.e();
		// Event data is written before the string, the reverse of the parameter order.
		l6_2.b(obtain, eventData);
		obtain.writeString(s);
		final Parcel d = this.d(obtain, 9);
		// The reply holds a single byte array, which is copied out before the parcel is recycled.
		final byte[] byteArray = d.createByteArray();
		d.recycle();
		return byteArray;
	}
	
	@Override
	public final String getAppInstanceId(final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, appMetadata);
		final Parcel d = this.d(obtain, 11);
		// Code 11 replies with one string.
		final String string = d.readString();
		d.recycle();
		return string;
	}
	
	@Override
	public final void endSession(final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, appMetadata);
		this.G(obtain, 20);
	}
	
	@Override
	public final List getUserPropertiesByName(final String s, final String s2, final String s3, final boolean b) {
		final Parcel obtain = this.e();
		obtain.writeString(null);
		obtain.writeString(s2);
		obtain.writeString(s3);
		obtain.writeInt(b ? 1 : 0);
		final Parcel d = this.d(obtain, 15);
		final ArrayList typedArrayList = d.createTypedArrayList(UserProperty.CREATOR);
		d.recycle();
		return typedArrayList;
	}
	
	@Override
	public final List getConditionalUserProperties(final String s, final String s2, final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		obtain.writeString(s);
		obtain.writeString(s2);
		l6_2.b(obtain, appMetadata);
		final Parcel d = this.d(obtain, 16);
		// Code 16 replies with a list of ConditionalUserProperty rather than UserProperty.
		final ArrayList typedArrayList = d.createTypedArrayList(ConditionalUserProperty.CREATOR);
		d.recycle();
		return typedArrayList;
	}
	
	@Override
	public final void logEvent(final EventData eventData, final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, eventData);
		l6_2.b(obtain, appMetadata);
		this.G(obtain, 1);
	}
	
	@Override
	public final void startSession(final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, appMetadata);
		this.G(obtain, 6);
	}
	
	@Override
	public final void fetchTriggerUris(final AppMetadata appMetadata, final Bundle bundle, final TriggerUrisCallback triggerUrisCallback) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, appMetadata);
		l6_2.b(obtain, bundle);
		// The callback goes through l6_2.c, unlike the parcelables before it, so it is sent as an
		// object the service can call back later.
		l6_2.c(obtain, triggerUrisCallback);
		this.G(obtain, 31);
	}
	
	@Override
	public final AnalyticsResult getSessionInfo(final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, appMetadata);
		final Parcel d = this.d(obtain, 21);
		// The reply for code 21 is read as one object through AnalyticsResult.CREATOR.
		final AnalyticsResult analyticsResult = (AnalyticsResult) l6_2.a(d, AnalyticsResult.CREATOR);
		d.recycle();
		return analyticsResult;
	}
	
	@Override
	public final void logTimedEvent(final long n, final String s, final String s2, final String s3) {
		final Parcel obtain = this.e();
		// Sends no app metadata: the long comes first, then the three strings in parameter order.
		obtain.writeLong(n);
		obtain.writeString(s);
		obtain.writeString(s2);
		obtain.writeString(s3);
		this.G(obtain, 10);
	}
	
	@Override
	public final void setConsentSettings(final AppMetadata appMetadata, final ConsentSettings consentSettings) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, appMetadata);
		// Metadata is written before the consent settings here, whereas setConsent writes the
		// bundle first.
		l6_2.b(obtain, consentSettings);
		this.G(obtain, 30);
	}
	
	@Override
	public final void setConditionalUserProperty(final ConditionalUserProperty conditionalUserProperty, final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, conditionalUserProperty);
		l6_2.b(obtain, appMetadata);
		this.G(obtain, 12);
	}
	
	@Override
	public final List getConditionalUserPropertiesByOrigin(final String s, final String s2, final String s3) {
		final Parcel obtain = this.e();
		obtain.writeString(null);
		obtain.writeString(s2);
		obtain.writeString(s3);
		final Parcel d = this.d(obtain, 17);
		final ArrayList typedArrayList = d.createTypedArrayList(ConditionalUserProperty.CREATOR);
		d.recycle();
		return typedArrayList;
	}
	
	@Override
	public final void unregisterApp(final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, appMetadata);
		this.G(obtain, 4);
	}
	
	@Override
	public final void clearEvents(final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, appMetadata);
		this.G(obtain, 27);
	}
	
	@Override
	public final void finishSession(final AppMetadata appMetadata) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, appMetadata);
		this.G(obtain, 18);
	}
	
	@Override
	public final void performAction(final AppMetadata appMetadata, final EventParameters eventParameters, final EventCallback eventCallback) {
		final Parcel obtain = this.e();
		l6_2.b(obtain, appMetadata);
		l6_2.b(obtain, eventParameters);
		// The same pattern as fetchTriggerUris: two parcelables, then a callback written with
		// l6_2.c, under code 29.
		l6_2.c(obtain, eventCallback);
		this.G(obtain, 29);
	}
}
