/*
 * Holds a single URL string; nothing here parses JSON, so callers fill it through the constructor
 * or setUrl, which returns the value it stores.
 */
package com.teldabex.facelives.bean;

public class Home_AdsBean {
   private String url;

    public Home_AdsBean() {
    }

    public Home_AdsBean(String url) {
        this.url = url;
    }
    public static class Attr {
        public static final String URL ="url";


    }

    public String getUrl() {
        return url;
    }

    public String setUrl(String url) {
        this.url = url;
        return url;
    }

    @Override
    public String toString() {
        return "Home_AdsBean [url=" + url + "]";
    }
}
