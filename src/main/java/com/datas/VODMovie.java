/*
 * A Parcelable movie entry of a list, stored as a row of DBMgr's movie table. The Parcel
 * constructor reads fields in the order writeToParcel writes them.
 */
package com.datas;

import android.os.Parcel;
import android.os.Parcelable;

/** A movie of a list. playPos: -1 never played, else the index of the last episode played. */
public class VODMovie implements Parcelable {

    /**
     * Primary key of the movie table; DBMgr's updates and lookups match on it.
     */
    public int mid;
    public int kid;
    public int pid;
    public String title;
    public String img;
    /**
     * The -1 from the initializer marks a movie new to the store. insertVodMovies stores it only
     * for a mid not yet held, and getPlayedMovies selects only rows at 0 or above.
     */
    public int playPos = -1;

    public VODMovie() {}

    protected VODMovie(Parcel in) {
        mid = in.readInt();
        kid = in.readInt();
        pid = in.readInt();
        title = in.readString();
        img = in.readString();
        // The parcelled value replaces the -1 default, so a played position survives the trip.
        playPos = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mid);
        dest.writeInt(kid);
        dest.writeInt(pid);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeInt(playPos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VODMovie> CREATOR = new Creator<VODMovie>() {
        @Override
        public VODMovie createFromParcel(Parcel in) {
            return new VODMovie(in);
        }

        @Override
        public VODMovie[] newArray(int size) {
            return new VODMovie[size];
        }
    };

    public int getMid() { return mid; }

    public void setMid(int mid) { this.mid = mid; }

    public int getKid() { return kid; }

    public void setKid(int kid) { this.kid = kid; }

    public int getPid() { return pid; }

    public void setPid(int pid) { this.pid = pid; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getImg() { return img; }

    public void setImg(String img) { this.img = img; }

    public int getPlayPos() { return playPos; }

    public void setPlayPos(int playPos) { this.playPos = playPos; }

    @Override
    public String toString() {
        return "VODMovie{mid=" + mid + ", kid=" + kid + ", pid=" + pid + ", title=" + title + ", img=" + img
                + ", playPos=" + playPos + "}";
    }
}
