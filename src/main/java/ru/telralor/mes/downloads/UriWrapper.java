/*
 * Carries one Uri through a Parcel: writeToParcel writes it and the protected constructor reads it
 * back with the Uri class loader, which is how CREATOR rebuilds instances and arrays.
 */
package ru.telralor.mes.downloads;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class UriWrapper implements Parcelable {
    private final Uri uri;

    protected UriWrapper(Parcel soundWrapperSrc) {
        uri = soundWrapperSrc.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<UriWrapper> CREATOR = new Creator<UriWrapper>() {
        @Override
        public UriWrapper createFromParcel(Parcel in) {
            return new UriWrapper(in);
        }

        @Override
        public UriWrapper[] newArray(int size) {
            return new UriWrapper[size];
        }
    };
}
