/*
 * A plain holder for one playable url of a movie, stored as a row of DBMgr's url table.
 */
package com.datas;

/** One play address (episode) of a movie. */
public class VODMovieUrl {

    public int mid;
    public int kid;
    public int pid;
    /**
     * Together with mid, the key of the url table; getVodMovieUrls returns urls sorted by it.
     */
    public int urlIndex;
    /**
     * Stored and returned as text without checks.
     */
    public String url;

    public int getMid() { return mid; }

    public void setMid(int mid) { this.mid = mid; }

    public int getKid() { return kid; }

    public void setKid(int kid) { this.kid = kid; }

    public int getPid() { return pid; }

    public void setPid(int pid) { this.pid = pid; }

    public int getUrlIndex() { return urlIndex; }

    public void setUrlIndex(int urlIndex) { this.urlIndex = urlIndex; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    @Override
    public String toString() {
        return "VODMovieUrl{mid=" + mid + ", kid=" + kid + ", pid=" + pid + ", urlIndex=" + urlIndex + ", url=" + url + "}";
    }
}
