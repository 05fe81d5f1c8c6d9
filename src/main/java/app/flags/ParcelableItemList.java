/*
 * Parcelable wrapper around a list of items. It writes the list as field 1 inside an object header
 * and is recreated through the shared creator.
 */
package app.flags;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableItemList
	extends model.ParcelableBase
{
	public
	static final
		Parcelable.Creator<ParcelableItemList> CREATOR
		=
		new androidx.fragment.app.b_2(
			24 );
	
	
	public
	final
		List items;
	
	
	
	
	public
		ParcelableItemList( final ArrayList items )
	{
		this.items = items;
	}
	
	
	
	@Override
	public
	final void writeToParcel(
			final Parcel out,
			final int flags )
	{
		// The position returned by beginObject must be passed to finishObject after every field is
		// written.
		final int start = serialization.ParcelWriter.beginObject( out, 20293 );
		serialization.ParcelWriter.writeList( out, 1, this.items );
		serialization.ParcelWriter.finishObject( out, start );
	}
}
