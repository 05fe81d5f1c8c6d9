/*
 * Caches one boolean from the owner's SharedPreferences under a fixed key. The first
 * getBooleanValue reads it, with defaultValue if the key is absent. setBooleanValue writes through
 * apply and updates the cached copy.
 */
package app.flags;

import android.content.SharedPreferences;

import common.Checks;

public final class LazyBooleanPref {
    public final String key;
    public final FavoriteColorClickListener owner;
    public final boolean defaultValue;
    /**
     * Stays false until the first read, so the preferences are read at most once per instance.
     */
    public boolean loaded;
    public boolean value;

    public LazyBooleanPref(FavoriteColorClickListener owner, String key, boolean defaultValue) {
        this.owner = owner;
        Checks.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    // Reads the preference once and serves the cached value afterwards.
    public final boolean getBooleanValue() {
        if (!loaded) {
            loaded = true;
            value = owner.getPreferences().getBoolean(key, defaultValue);
        }
        return this.value;
    }

    public final void setBooleanValue(boolean value) {
        SharedPreferences.Editor edit = owner.getPreferences().edit();
        edit.putBoolean(key, value);
        edit.apply();
        // The setter leaves loaded unchanged, so a read after a write with no earlier read still
        // goes to the preferences, which apply has already updated in memory.
        this.value = value;
    }
}
