/* Stand-in bean of the Efun Facebook proxy: the picture of a friend (Graph picture.data). */
package com.facebook.efun;

public class InviteFriendPicture {

    private int height;
    private int width;
    private String url;
    private boolean is_silhouette;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isIs_silhouette() {
        return is_silhouette;
    }

    public void setIs_silhouette(boolean is_silhouette) {
        this.is_silhouette = is_silhouette;
    }
}
