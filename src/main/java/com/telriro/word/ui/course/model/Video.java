package com.telriro.word.ui.course.model;

import java.io.Serializable;

/**
 * One video of a course: a row of the video list, and the download task the service and the
 * download_info table hold. course is the folder the file is saved under; state is one of INIT,
 * WAIT, DOWNLOADING, PAUSE, FINISH; progress and total are byte counts as text.
 */
public class Video implements Serializable {
    private String videoId;
    private String videoName;
    private String videoPath;
    private String course;
    private String state = "INIT";
    private int priority;
    private String progress = "0";
    private String total = "0";
    private long downloadSpeed;
    private int position;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
