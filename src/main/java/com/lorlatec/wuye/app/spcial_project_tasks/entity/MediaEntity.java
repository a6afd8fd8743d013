package com.lorlatec.wuye.app.spcial_project_tasks.entity;

import java.io.Serializable;

/**
 * 图片或视频附件: src is the file (a photo, or a video), thumb its preview image; both are paths
 * under the server's media prefix (ApiUrls.baseUrl).
 */
public class MediaEntity implements Serializable {

    private String src;
    private String thumb;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /** 1 photo, 2 video (thumb is then its preview) */
    private int file_type;

    public int getFile_type() {
        return file_type;
    }
}
