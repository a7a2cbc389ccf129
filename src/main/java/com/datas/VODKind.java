/*
 * A Parcelable record of one kind: its ids, name and six paging counters, passed between
 * components by Parcel and stored as a row of DBMgr's kind table. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. A new field must be added at the same
 * position in both, or every later field is read shifted.
 */
package com.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A kind (category) of movies and the paging state of its list: the UI page shown and the server
 * ("cache") page held, both counted by MovieListParser.
 */
public class VODKind implements Parcelable {

    /**
     * getVodKinds selects kinds by this value.
     */
    public int pid;
    /**
     * Primary key of the kind table; insertVodKinds replaces rows by it and updateVodKind matches
     * rows by it.
     */
    public int kid;
    public String name;
    /**
     * This and the counters below are stored and restored unchanged by DBMgr; nothing shown checks
     * their ranges.
     */
    public int uiPageIndex;
    public int cachePageMod;
    public int cachePageIndex;
    public int cachePageTotalNum;
    public int uiPageTotalNum;
    public int totalMovieNum;

    public VODKind() {}

    /**
     * readString gives back null for a name that was written as null.
     */
    protected VODKind(Parcel in) {
        pid = in.readInt();
        kid = in.readInt();
        name = in.readString();
        uiPageIndex = in.readInt();
        cachePageMod = in.readInt();
        cachePageIndex = in.readInt();
        cachePageTotalNum = in.readInt();
        uiPageTotalNum = in.readInt();
        totalMovieNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeInt(kid);
        dest.writeString(name);
        dest.writeInt(uiPageIndex);
        dest.writeInt(cachePageMod);
        dest.writeInt(cachePageIndex);
        dest.writeInt(cachePageTotalNum);
        dest.writeInt(uiPageTotalNum);
        dest.writeInt(totalMovieNum);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable to rebuild instances; newArray lets Parcel create typed arrays.
     */
    public static final Creator<VODKind> CREATOR = new Creator<VODKind>() {
        @Override
        public VODKind createFromParcel(Parcel in) {
            return new VODKind(in);
        }

        @Override
        public VODKind[] newArray(int size) {
            return new VODKind[size];
        }
    };

    public int getPid() { return pid; }

    public void setPid(int pid) { this.pid = pid; }

    public int getKid() { return kid; }

    public void setKid(int kid) { this.kid = kid; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getUiPageIndex() { return uiPageIndex; }

    public void setUiPageIndex(int uiPageIndex) { this.uiPageIndex = uiPageIndex; }

    public int getCachePageMod() { return cachePageMod; }

    public void setCachePageMod(int cachePageMod) { this.cachePageMod = cachePageMod; }

    public int getCachePageIndex() { return cachePageIndex; }

    public void setCachePageIndex(int cachePageIndex) { this.cachePageIndex = cachePageIndex; }

    public int getCachePageTotalNum() { return cachePageTotalNum; }

    public void setCachePageTotalNum(int cachePageTotalNum) { this.cachePageTotalNum = cachePageTotalNum; }

    public int getUiPageTotalNum() { return uiPageTotalNum; }

    public void setUiPageTotalNum(int uiPageTotalNum) { this.uiPageTotalNum = uiPageTotalNum; }

    public int getTotalMovieNum() { return totalMovieNum; }

    public void setTotalMovieNum(int totalMovieNum) { this.totalMovieNum = totalMovieNum; }

    @Override
    public String toString() {
        // Pairs each index with its total, as in uiPage=2/5.
        return "VODKind{pid=" + pid + ", kid=" + kid + ", name=" + name + ", uiPage=" + uiPageIndex + "/" + uiPageTotalNum
                + ", cachePage=" + cachePageIndex + "/" + cachePageTotalNum + ", cachePageMod=" + cachePageMod
                + ", total=" + totalMovieNum + "}";
    }
}
