/*
 * Holds collection settings for a component. It keeps the application context and the two bounds
 * as given. When a settings object is supplied, it also copies that object's flag, timestamp and
 * identifier, and reads a default-enabled boolean from its bundle.
 */
package app.flags;

import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.internal.measurement.g7_2;

public final class CollectionSettings
{
	public
		CollectionSettings(
		final Context context,
		final g7_2 settings,
		final Long lowerBound,
		final Long upperBound )
	{
		// Defaults to true, so collection stays enabled when settings is null.
		this.enabled = true;
		
		validation.Checks.checkNotNull(
			context );
		
		final
		Context applicationContext = context.getApplicationContext();
		validation.Checks.checkNotNull(
			applicationContext );
		
		this.context = applicationContext;
		
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		
		if ( settings != null )
		{
			this.settings = settings;
			this.enabled = settings.C;
			this.timestamp = settings.y;
			this.identifier = settings.P;
			
			final
			BaseBundle bundle = settings.L;
			
			// Without a bundle, dataCollectionEnabled stays null; a bundle lacking the key yields
			// true.
			if ( bundle != null )
			{
				this.dataCollectionEnabled =
					Boolean.valueOf( bundle
					.getBoolean(
						"dataCollectionDefaultEnabled",
						true ) );
			}
		}
	}
	
	public
	g7_2
		settings;
	
	public final
	Context
		context;
	
	public
	final
	Long lowerBound;
	
	public final
	Long
		upperBound;
	
	public
	boolean
		enabled;
	
	public
	long
		timestamp;
	
	public
	String
		identifier;
	
	public
	Boolean
		dataCollectionEnabled;
}
