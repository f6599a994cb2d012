/*
 * Holds one course download folder as a list row, built by
 * MyDownloadCourseFragment.loadDownloadDirs. That method fills it from a scan of the course
 * download path, sorts the list by name, and lets edit mode and select-all flip its selection flag
 * before a delete.
 */
package com.telriro.word.ui.course.model;

import java.io.Serializable;

public class DirInfo implements Serializable {
    private String name;
    private String path;
    private String picPath;
    /**
     * The fragment counts only names longer than four characters that end in ".mp4". Folders with
     * a count of zero are skipped, so built entries have at least one.
     */
    private int download;//下载的个数
    /**
     * Already formatted as megabytes with two decimals, summed over the counted .mp4 files only.
     * For example, 5,242,880 bytes becomes "5.00".
     */
    private String size;
    /**
     * Not taken by the constructor, so it starts false. Edit mode clears it for every row.
     */
    private boolean isSelect;
    /**
     * The fragment stores the lastModified of the last entry in the folder's listFiles order,
     * counted or not.
     */
    private long lastModified;//最后修改时间

    public DirInfo(){}
    public DirInfo(String name, String path,String picPath,  int download, String size, long lastModified) {
        this.name = name;
        this.path = path;
        this.picPath = picPath;
        this.download = download;
        this.size = size;
        this.lastModified = lastModified;
    }

    public int getDownload() {
        return download;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getSize() {
        return size;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "DirInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", picPath='" + picPath + '\'' +
                ", download=" + download +
                ", size='" + size + '\'' +
                ", isSelect=" + isSelect +
                ", lastModified=" + lastModified +
                '}';
    }
}
