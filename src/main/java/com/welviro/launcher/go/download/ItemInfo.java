package com.welviro.launcher.go.download;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemInfo implements Parcelable {

    /**
     * The id of download item
     */
    public long itemId;

    /**
     * The type of download
     */
    public int type;

    /**
     * Download url
     */
    public String url;

    /**
     * The name of download item
     */
    public String name;

    /**
     * The icon of download item
     */
    public String iconUrl;

    /**
     * The totalsize of download item
     */
    public long totalSize;

    /**
     * Save path
     */
    public String savePath;

    /**
     * Download progress
     */
    public int progress;

    /**
     * The update time of item
     */
    public long updateTime;
    
    /**
     * The version of item
     */
    public String version;

    public ItemInfo() {}

    ItemInfo(Parcel parcel) {
    	itemId = parcel.readLong();
    	type = parcel.readInt();
    	url = parcel.readString();
    	name = parcel.readString();
    	iconUrl = parcel.readString();
    	totalSize = parcel.readLong();
    	savePath = parcel.readString();
    	progress = parcel.readInt();
    	updateTime = parcel.readLong();
    	version = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
    	parcel.writeLong(itemId);
    	parcel.writeInt(type);
    	parcel.writeString(url);
    	parcel.writeString(name);
    	parcel.writeString(iconUrl);
    	parcel.writeLong(totalSize);
    	parcel.writeString(savePath);
    	parcel.writeInt(progress);
    	parcel.writeLong(updateTime);
    	parcel.writeString(version);
    }

    public static final Parcelable.Creator CREATOR = new ItemInfoCreator();

}
