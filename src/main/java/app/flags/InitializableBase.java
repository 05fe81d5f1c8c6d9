/*
 * Enforces one-time initialization: initialize() runs the subclass hook once and counts it on the
 * shared AppContext, and checkInitialized() rejects use before that.
 */
package app.flags;

public abstract class InitializableBase extends ComponentBase
{
	public abstract void onInitialize();
	
	public final void checkInitialized()
	{
		if (!initialized)
		{
			throw new IllegalStateException("Not initialized");
		}
	}
	
	public final void initialize()
	{
		if (initialized) throw new IllegalStateException("Can't initialize twice");
		
		// The flag is set only after onInitialize returns, so a throwing hook leaves the component
		// uninitialized.
		onInitialize();
		appContext.initializedComponents++;
		initialized = true;
	}
	
	public InitializableBase(AppContext appContext)
	{
		super(appContext);
		this.appContext.createdComponents++;
	}
	
	public boolean initialized;
}
