/*
 * A plain pair of strings, url and packageName, with getters, setters and a toString that prints
 * both; nothing here checks or uses them.
 */
package com.linklib.data;

public final class UpdateApp {

    public String url;
    public String packageName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "UpdateApp{url=" + url + ", packageName=" + packageName + "}";
    }
}
