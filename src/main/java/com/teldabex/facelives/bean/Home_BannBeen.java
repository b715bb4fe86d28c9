/*
 * Holds a single banner read from one JSON object: a slogan, an end time, a name, an image path, a
 * link and a discount text. newInstanceList reads the six keys named in Attr and passes them to
 * the full constructor. end_time is the only numeric field and is read as a long; the rest stay as
 * text.
 */
package com.teldabex.facelives.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_BannBeen {
    /**
     * biaoyu	string	标语
     * end_time	unix时间戳	结束时间
     * name	string	名称
     * src	string	图片路径
     * url	string	url
     * zhekou	string	折扣
     */
    private String biaoyu;
    /**
     * Read with optLong, so a missing or non-numeric end_time becomes 0 rather than causing a
     * failure.
     */
    private long end_time;
    private String name;
    private String src;
    private String url;
    private String zhekou;

    public Home_BannBeen() {
    }

    public Home_BannBeen(String biaoyu, long end_time, String name, String src, String url, String zhekou) {
        this.biaoyu = biaoyu;
        this.end_time = end_time;
        this.name = name;
        this.src = src;
        this.url = url;
        this.zhekou = zhekou;
    }

    /**
     * Returns null in two cases: the text is not a JSON object (the JSONException is printed), or
     * the object has no keys, as with {}. Any non-empty object gives a bean even if none of the
     * six keys is present; that bean has empty strings and end_time 0. Callers must check for null
     * before use.
     */
    public static Home_BannBeen newInstanceList(String json) {
        Home_BannBeen bean = null;
        try {
            JSONObject obj = new JSONObject(json);
            if(obj.length()>0){
                String biaoyu = obj.optString(Home_BannBeen.Attr.BIAOYU);
                long end_time = obj.optLong(Home_BannBeen.Attr.END_TIME);
                String name = obj.optString(Home_BannBeen.Attr.NAME);
                String src = obj.optString(Home_BannBeen.Attr.SRC);
                String url = obj.optString(Home_BannBeen.Attr.URL);
                String zhekou = obj.optString(Home_BannBeen.Attr.ZHEKOU);

                bean = new Home_BannBeen(biaoyu, end_time, name, src, url, zhekou);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static class Attr {
        public static final String BIAOYU = "biaoyu";
        public static final String END_TIME= "end_time";
        public static final String NAME ="name";
        public static final String SRC ="src";
        public static final String URL ="url";
        public static final String ZHEKOU ="zhekou";

    }

    public String getBiaoyu() {
        return biaoyu;
    }

    public void setBiaoyu(String biaoyu) {
        this.biaoyu = biaoyu;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Unlike the other setters, this returns the stored value, so the call can be used inside an
     * expression.
     */
    public String setUrl(String url) {
        this.url = url;
        return url;
    }

    public String getZhekou() {
        return zhekou;
    }

    public void setZhekou(String zhekou) {
        this.zhekou = zhekou;
    }

    @Override
    public String toString() {
        return "Home_BannBeen [biaoyu=" + biaoyu + ", end_time=" + end_time + ", name=" + name + ", src=" + src + ", url=" + url + ", zhekou=" + zhekou + "]";
    }
}
