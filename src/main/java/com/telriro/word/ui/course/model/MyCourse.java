/*
 * Serializable holder for one course row; setSelect is its only setter, so the other fields are
 * read-only here.
 */
package com.telriro.word.ui.course.model;

import java.io.Serializable;

/**
 * One purchased course of the "my courses" list. isSelect is the row's selection in edit mode.
 */
public class MyCourse implements Serializable {
    private String courseId;
    private String courseName;
    private String coverPath;
    private String lecturer;
    private String classHours;
    /**
     * False by default, so a new row starts unselected.
     */
    private boolean isSelect;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getLecturer() {
        return lecturer;
    }

    public String getClassHours() {
        return classHours;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
