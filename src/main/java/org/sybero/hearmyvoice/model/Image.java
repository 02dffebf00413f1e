package org.sybero.hearmyvoice.model;

/**
 * Image urls as parsed by Gson: the full size picture and its thumbnail.
 */
public class Image {

    private String full;
    private String thumb;

    public static Image fromUrls(String full, String thumb) {
        Image image = new Image();
        image.setFull(full);
        image.setThumb(thumb);
        return image;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
