/*
 * Describes one downloaded file with its name, path, selection flag, size, duration, progress, a
 * name char array and a priority. Only name, path and selection come from the three-argument
 * constructor. All other fields stay 0 or null until their setters run.
 */
package com.telriro.word.ui.course.model;

import java.io.Serializable;
import java.util.Arrays;

public class DownFile implements Serializable {
    private String name;
    private String path;
    private boolean isSelect;
    private long lastModified;

    /**
     * Kept as a raw long, unlike DirInfo, whose size is a preformatted string.
     */
    private long size;//文件大小
    private long duration;//时长
    private long progress;
    private char[] nameChar;
    //优先级
    private int priority;

    /**
     * 根据文件名、路径和选择状态构建
     */
    public DownFile(String name, String path,boolean itemChooseMode) {
        // itemChooseMode becomes the initial selection state, so a list built while choosing can
        // start with every item selected.
        this.name = name;
        this.path = path;
        this.isSelect = itemChooseMode;
    }

    /**
     * Leaves name, path and nameChar null and every number 0, so callers must use the setters
     * before reading them.
     */
    public DownFile(){};


    public long getDuration() {
        return duration;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public char[] getNameChar() {
        return nameChar;
    }

    public String getPath() {
        return path;
    }

    public int getPriority() {
        return priority;
    }

    public long getProgress() {
        return progress;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameChar(char[] nameChar) {
        // Stores the caller's array itself, so later changes to that array show through
        // getNameChar.
        this.nameChar = nameChar;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the characters of nameChar one by one, or "null" if it was never
        // set.
        return "DownFile{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", isSelect=" + isSelect +
                ", lastModified=" + lastModified +
                ", size=" + size +
                ", duration=" + duration +
                ", progress=" + progress +
                ", nameChar=" + Arrays.toString(nameChar) +
                ", priority=" + priority +
                '}';
    }
}
