/*
 * Describes one image, video or ad entry and lets it pass between activities as a Parcelable.
 */
package app.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    public static final int TYPE_IMG = 0;
    public static final int TYPE_VID = 1;
    public static final int TYPE_AD = 2;

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel parcel) {
            return new MediaItem(parcel);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public long lastModified;
    public int type;
    public String name;
    public String path;
    public Uri uri;

    /**
     * Fields are read in the same order that writeToParcel writes them: type, name, path, uri.
     * lastModified is not in the parcel, so an item rebuilt this way has it at 0.
     */
    private MediaItem(Parcel parcel) {
        type = parcel.readInt();
        name = parcel.readString();
        path = parcel.readString();
        uri = parcel.readParcelable(Uri.class.getClassLoader());
    }

    public MediaItem() { }

    public MediaItem(int type, String name, String path, Uri uri) {
        this.type = type;
        this.name = name;
        this.path = path;
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Ad entries print as "Ad"; others print their name, which is null for an item made with
        // the no-argument constructor.
        return (this.type != TYPE_AD) ? this.name : "Ad";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeString(name);
        parcel.writeString(path);
        parcel.writeParcelable(uri, flags);
    }
}
