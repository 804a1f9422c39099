/*
 * Plain data holder for an attached file's metadata: size, display name, extension, an MD5 string,
 * a local path, a remote URL and a free-form extra string. Each field has a getter and setter, and
 * none is validated. ImageMsgBody builds on this class, and ChatAdapter tests for it when choosing
 * which send-status widgets to update.
 */
package com.talsavex.translate.mvp.adapter.feedback;

public class FileMsgBody extends MsgBody {
    private long size;
    private String displayName;
    private String ext;
    private String md5;
    private String localPath;
    private String remoteUrl;
    private String extra;

    public String getDisplayName() {
        return displayName;
    }

    public String getExt() {
        return ext;
    }

    public String getExtra() {
        return extra;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMd5() {
        return md5;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public long getSize() {
        return size;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
