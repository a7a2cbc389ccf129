/*
 * The full detail of one movie, a plain holder written and read as one row of DBMgr's detail
 * table. Unlike VODKind and VODMovie, it is not Parcelable.
 */
package com.datas;

import java.util.ArrayList;

/** A movie's detail; pageTitles name its episode pages of 40 ("1-40", "41-45"). */
public class VODMovieDetail {

    /**
     * Primary key of the detail table; storing a second detail with the same mid replaces the
     * first.
     */
    public int mid;
    public String title;
    public String year;
    public String area;
    public String language;
    public String director;
    public String actor;
    public String content;
    public String imgUrl;
    public String duration;
    /**
     * Stored as given; nothing here ties it to the number of VODMovieUrl rows held for the movie.
     */
    public int playUrlNum;
    /**
     * Starts as an empty list so insertVodMovieDetail can join it without a null check. An empty
     * list is stored as an empty string and read back empty.
     */
    public ArrayList<String> pageTitles = new ArrayList<>();

    public int getMid() { return mid; }

    public void setMid(int mid) { this.mid = mid; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getYear() { return year; }

    public void setYear(String year) { this.year = year; }

    public String getArea() { return area; }

    public void setArea(String area) { this.area = area; }

    public String getLanguage() { return language; }

    public void setLanguage(String language) { this.language = language; }

    public String getDirector() { return director; }

    public void setDirector(String director) { this.director = director; }

    public String getActor() { return actor; }

    public void setActor(String actor) { this.actor = actor; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getImgUrl() { return imgUrl; }

    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public String getDuration() { return duration; }

    public void setDuration(String duration) { this.duration = duration; }

    public int getPlayUrlNum() { return playUrlNum; }

    public void setPlayUrlNum(int playUrlNum) { this.playUrlNum = playUrlNum; }

    /**
     * Returns the live list, so a caller's changes alter this detail.
     */
    public ArrayList<String> getPageTitles() { return pageTitles; }

    public void setPageTitles(ArrayList<String> pageTitles) { this.pageTitles = pageTitles; }

    @Override
    public String toString() {
        // content and imgUrl are left out.
        return "VODMovieDetail{mid=" + mid + ", title=" + title + ", year=" + year + ", area=" + area + ", language="
                + language + ", director=" + director + ", actor=" + actor + ", duration=" + duration
                + ", playUrlNum=" + playUrlNum + ", pageTitles=" + pageTitles + "}";
    }
}
