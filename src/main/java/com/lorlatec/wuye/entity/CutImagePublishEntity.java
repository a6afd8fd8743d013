/*
 * Plain holder for an image path and a video path, with a getter and setter for each. The fields
 * start as null until a setter is called.
 */
package com.lorlatec.wuye.entity;

public class CutImagePublishEntity {
    private String imagePah;
    private String videoPath;

    public String getImagePah() {
        return imagePah;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setImagePah(String imagePah) {
        this.imagePah = imagePah;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
