/*
 * Declares accessors for a context, config and settings stores, a logger and a scheduler.
 */
package app.flags;

import android.content.Context;

import config.ConfigStore;
import logging.Logger;

public interface PrefsProvider
{
    Context getContext();

    ConfigStore getConfigStore();

    SettingsStore getSettingsStore();

    Logger getLogger();

    Scheduler scheduler();
}
