/*
 * One-time initialization for components bound to a MeasurementApp, which counts components
 * created and components successfully initialized.
 */
package app.flags;

public abstract class InitializableComponent
	extends BaseComponent
{
	public
		boolean initialized;
	
	
	
	
	public
	abstract
		boolean onInitialize();
	
	
	
	public final
	void checkInitialized()
	{
		if ( !this.initialized )
		{
			throw new IllegalStateException(
				"Not initialized" );
		}
	}
	
	
	
	public final
	void initialize()
	{
		if ( this.initialized )
		{
			throw new IllegalStateException(
				"Can't initialize twice" );
		}
		
		// Only a false return marks the component initialized and bumps the atomic count; a true
		// return leaves it uninitialized, so initialize may be called again.
		if ( !this.onInitialize() )
		{
			((MeasurementApp) this.app).componentsInitialized.incrementAndGet();
			this.initialized = true;
		}
	}
	
	
	
	public
		InitializableComponent( final MeasurementApp measurementApp )
	{
		super( measurementApp );
		
		((MeasurementApp) this.app).componentsCreated++;
	}
}
