package com.lorlarix.jxbb.entity;

import android.net.Uri;

/**
 * Immutable media record set once in the constructor: a pic string, a video string and an
 * android.net.Uri. Each keeps whatever the caller passed, including null.
 */
public class MediaEntity {

    private String pic;
    private String video;
    private Uri uri;

    public MediaEntity(String pic, String video, Uri uri) {
        this.pic = pic;
        this.video = video;
        this.uri = uri;
    }

    public String getPic() {
        return pic;
    }

    public String getVideo() {
        return video;
    }

    public Uri getUri() {
        return uri;
    }
}
