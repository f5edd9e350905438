package com.brarano.sindu.models;

import java.io.File;

/**
 * Stream urls of a song and, once it is downloaded, the path of its local file.
 */
public class Types {

    private String hq;
    private String lq;
    private String localPath;

    /**
     * The local file when downloaded, else the high quality url, falling back to the low one.
     */
    public String url() {
        if (isDownloaded()) return localPath;
        return hq != null ? hq : lq;
    }

    /**
     * True only while the local file exists.
     */
    public boolean isDownloaded() {
        return localPath != null && new File(localPath).exists();
    }

    public String getHq() {
        return hq;
    }

    public void setHq(String hq) {
        this.hq = hq;
    }

    public String getLq() {
        return lq;
    }

    public void setLq(String lq) {
        this.lq = lq;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
