package com.mivorio.dev637672.app691307;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries no state across a parcel: writeToParcel writes nothing and createFromParcel reads
 * nothing, so each unparcelled item is a new, empty instance.
 */
public final class AudioItem implements Parcelable
{

    public static final android.os.Parcelable.Creator<AudioItem> CREATOR = new android.os.Parcelable.Creator() {

        public final Object createFromParcel(Parcel parcel)
        {
            return new AudioItem((byte)0);
        }

        public final Object[] newArray(int i)
        {
            return new AudioItem[i];
        }

    };

    public final int describeContents()
    {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
    }

    AudioItem(byte byte0)
    {
        this();
    }

    private AudioItem() {
    }


}
