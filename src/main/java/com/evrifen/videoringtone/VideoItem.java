/*
 * Serializable value holder for one video entry, which lets it be put into an Intent or Bundle.
 * The constructor stores every field as given. Only name, title, tags and url can be read back,
 * and url is exposed through getPath.
 */
package com.evrifen.videoringtone;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoItem implements Serializable {
    private ArrayList<String> tags;
    private int position;
    private String name;
    private String title;
    private String thumbnail;
    private boolean selected;
    private long duration;
    private String url;

    /**
     * The tags list is stored by reference, so later changes the caller makes to it show through
     * getTags; setTags replaces the reference the same way.
     */
    public VideoItem(int position, String name, String title, ArrayList<String> tags, boolean selected, String thumbnail, long duration, String url) {
        this.thumbnail = thumbnail;
        this.position = position;
        this.name = name;
        this.title = title;
        this.tags = tags;
        this.selected = selected;
        this.duration = duration;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}
