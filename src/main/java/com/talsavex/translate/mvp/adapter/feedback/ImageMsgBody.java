/*
 * Extends the file body with thumbnail data for picture messages: a local thumbPath, a remote
 * thumbUrl, a compress flag and a pixel width and height. ChatAdapter shows thumbPath when it
 * names an existing file and otherwise loads thumbUrl.
 */
package com.talsavex.translate.mvp.adapter.feedback;

public class ImageMsgBody extends FileMsgBody {
    private String thumbPath;
    private String thumbUrl;
    private boolean compress;
    private int height;
    private int width;

    /**
     * Both strings must be non-null, since toString is called on each before the three-argument
     * constructor stores them; width and height stay 0 until set.
     */
    public static ImageMsgBody obtain(String thumbPath, String thumbUrl, boolean compress) {
        return new ImageMsgBody(thumbPath.toString(), thumbUrl.toString(), compress);
    }

    public int getHeight() {
        return height;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Prints only this class's fields; the inherited file metadata is left out.
     */
    @Override
    public String toString() {
        return "ImageMsgBody{" +
                "thumbPath='" + thumbPath + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", compress=" + compress +
                ", height=" + height +
                ", width=" + width +
                '}';
    }

    public ImageMsgBody(String thumbPath, String thumbUrl, boolean compress) {
        this.thumbPath = thumbPath;
        this.thumbUrl = thumbUrl;
        this.compress = compress;
    }

    /**
     * Leaves the thumbnail strings null, the flag false and the sizes 0, to be filled through the
     * setters.
     */
    public ImageMsgBody(){
        super();
    }
}
