/*
 * Fetches user properties from the measurement service held by a connection, in one of two modes
 * chosen by the constructor. Mode 0 turns the returned properties into a Bundle and passes it to a
 * listener through the app's service client, sending an empty Bundle on failure. Mode 1 stores the
 * raw list in an AtomicReference, or an empty list on failure, then notifies a thread waiting on
 * that reference. Both modes log when the service is absent or throws RemoteException, and call
 * onServiceCallCompleted only after a successful call.
 */
package app.flags;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.y6_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertiesTask implements Runnable
{
	/**
	 * Mode 0: originalListener holds the y6_2 that receives the Bundle; s becomes packageName and
	 * s2 becomes origin.
	 */
	public UserPropertiesTask( final MeasurementConnection connection, final String s, final String s2, final AppMetadata appMetadata, final boolean includeInternal, final y6_2 originalListener )
	{
		this.mMode = 0;
		this.packageName = s;
		this.origin = s2;
		this.appMetadata = appMetadata;
		this.includeInternal = includeInternal;
		this.originalListener = originalListener;
		this.connection = connection;
	}
	
	/**
	 * Mode 1: originalListener is the AtomicReference the result is written to and notified on;
	 * the arguments come in a different order from the mode 0 constructor.
	 */
	public UserPropertiesTask( final MeasurementConnection connection, final AtomicReference originalListener, final String packageName, final String origin, final AppMetadata appMetadata, final boolean includeInternal )
	{
		this.mMode = 1;
		this.originalListener = originalListener;
		this.packageName = packageName;
		this.origin = origin;
		this.appMetadata = appMetadata;
		this.includeInternal = includeInternal;
		this.connection = connection;
	}
	
	@Override
	public final void run() {
		switch ( this.mMode )
		{
			case 0:
			{
				// Delivers the user properties to the listener as a Bundle
				final String origin = this.origin;
				final String packageName = this.packageName;
				final y6_2 listener = (y6_2)this.originalListener;
				final MeasurementConnection connection = this.connection;
				// Starts empty, so the finally block has something to send when the service is
				// missing or throws.
				Bundle bundle = new Bundle();
				
				try
				{
					IMeasurementService service = connection.service;
					
					final MeasurementApp app = (MeasurementApp)connection.app;
					
					try
					{
						if ( service == null )
						{
							final
							MeasurementLog log = app.log;
							MeasurementApp.ensureInitialized( log );
							log.error.log(
								"Failed to get user properties; not connected to service",
								packageName,
								origin );
						}
						else
						{
							final List<UserProperty> userProperties =
								service.getUserProperties(
									packageName,
									origin,
									includeInternal,
									appMetadata );
							
							final
							Bundle bundle2 = new Bundle();
							
							// A null list produces an empty bundle rather than an error.
							if ( userProperties != null )
							{
								for ( final UserProperty userProperty : userProperties )
								{
									final
									String name = userProperty.name;
									final
									String stringValue = userProperty.stringValue;
									final
									Long longValue = userProperty.longValue;
									final
									Double doubleValue = userProperty.doubleValue;
									
									// Only the first non-null value is kept, checked as string,
									// then long, then double. A property whose three values are
									// all null is skipped. A later property with the same name
									// overwrites the earlier entry.
									if ( stringValue != null )
									{
										bundle2.putString(
											name,
											stringValue );
									}
									else if ( longValue != null )
									{
										bundle2.putLong(
											name,
											longValue.longValue() );
									}
									else if ( doubleValue != null )
									{
										bundle2.putDouble(
											name,
											doubleValue.doubleValue() );
									}
								}
							}
							
							// Replaces the empty bundle only after the loop finishes, so an
							// exception inside the loop still sends an empty bundle.
							bundle = bundle2;
							connection.onServiceCallCompleted();
						}
					}
					catch ( final RemoteException e )
					{
						final
						MeasurementLog log = app.log;
						MeasurementApp.ensureInitialized( log );
						log.error.log(
							"Failed to get user properties; remote exception",
							packageName,
							e );
					}
				}
				finally
				{
					// Runs on every way out of the try, so the listener gets a bundle even after
					// an error.
					final
					ServiceClient serviceClient = ((MeasurementApp)connection.app).serviceClient;
					MeasurementApp.ensureCreated( serviceClient );
					serviceClient.sendBundle( listener, bundle );
					
				}
				
				break;
			}
			default:
			{
				// Stores the user properties in the AtomicReference and wakes up the waiting caller
				final AtomicReference reference = (AtomicReference)this.originalListener;
				// The whole fetch runs while holding the reference's monitor, so a waiter woken by
				// notify sees the value set here.
				synchronized ( reference )
				{
					try
					{
						final MeasurementConnection connection = this.connection;
						final IMeasurementService service = connection.service;
						
						if ( service != null )
						{
							if ( TextUtils.isEmpty( null ) )
							{
								reference.set(
									service.getUserProperties(
										this.packageName,
										this.origin,
										this.includeInternal,
										this.appMetadata ) );
							}
							else
							{
								reference.set(
									service.getUserPropertiesByName(
										null,
										this.packageName,
										this.origin,
										this.includeInternal ) );
							}
							
							connection.onServiceCallCompleted();
						}
						else
						{
							final
							MeasurementLog log = ((MeasurementApp)connection.app).log;
							MeasurementApp.ensureInitialized( log );
							log.error.logExtended(
								"(legacy) Failed to get user properties; not connected to service",
								null,
								this.packageName,
								this.origin );
							// Failure paths store an empty list, so the waiter never reads a stale
							// or null result from this task.
							reference.set( Collections.EMPTY_LIST );
						}
					}
					catch ( final RemoteException e )
					{
						final
						MeasurementLog log = ((MeasurementApp)this.connection.app).log;
						MeasurementApp.ensureInitialized( log );
						log.error.logExtended(
							"(legacy) Failed to get user properties; remote exception",
							null,
							this.packageName,
							e );
						reference.set( Collections.EMPTY_LIST );
					}
					finally
					{
						// Runs in every outcome, including unchecked exceptions, and wakes a
						// single waiting thread.
						reference.notify();
					}
				}
				
				break;
			}
		}
	}
	
	public final
		AppMetadata appMetadata;
	
	/**
	 * Holds a y6_2 in mode 0 and an AtomicReference in mode 1; run casts it according to mMode.
	 */
	public final
		Object originalListener;
	
	public final
		MeasurementConnection connection;
	
	public final
		boolean includeInternal;
	
	public
	final
		String packageName;
	
	public
	final
		String origin;
	
	/**
	 * 0 selects the Bundle path; any other value selects the AtomicReference path (the second
	 * constructor sets it to 1).
	 */
	public
	final
		int mMode;
	
}
