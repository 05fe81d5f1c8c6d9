/*
 * Carries a key string, an int flags value and a long timestamp across a Parcel, written as
 * numbered fields between a begin and finish marker from ParcelWriter.
 */
package app.flags;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import serialization.ParcelWriter;

public final class ParcelableKey extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableKey> CREATOR = new androidx.fragment.app.b_2(21);
    public final String key;
    public final int flags;
    public final long timestamp;

    public ParcelableKey(String key, int flags, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
        this.flags = flags;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int fieldId) {
        // Fields go out as 1 key, 2 timestamp, 3 flags, unlike the constructor's order. Header
        // sizes 8 and 4 match the byte widths of the long and int that follow.
        int i = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, key);
        ParcelWriter.writeHeader(parcel, 2, 8);
        parcel.writeLong(timestamp);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(flags);
        ParcelWriter.finishObject(parcel, i);
    }
}
