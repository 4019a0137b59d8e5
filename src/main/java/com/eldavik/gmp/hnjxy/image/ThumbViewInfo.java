package com.eldavik.gmp.hnjxy.image;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片信息：an image for PhotoActivity and where its thumbnail sits on the screen.
 */
public class ThumbViewInfo implements Parcelable {

    private final String url;
    private Rect bounds;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    public static final Creator<ThumbViewInfo> CREATOR = new Creator<ThumbViewInfo>() {
        @Override
        public ThumbViewInfo createFromParcel(Parcel source) {
            ThumbViewInfo info = new ThumbViewInfo(source.readString());
            info.setBounds(source.<Rect>readParcelable(Rect.class.getClassLoader()));
            return info;
        }

        @Override
        public ThumbViewInfo[] newArray(int size) {
            return new ThumbViewInfo[size];
        }
    };
}
