/*
 * Parcelable that carries no data: writeToParcel writes nothing and CREATOR returns a fresh empty
 * instance, so a parcel round trip always yields a new, empty object.
 */
package com.mivorio.dev637672.app691307;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {

        public final AudioItem createFromParcel(Parcel parcel)
        {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }

    };

    public final int describeContents()
    {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags)
    {
    }

    AudioItem() {
    }


}
