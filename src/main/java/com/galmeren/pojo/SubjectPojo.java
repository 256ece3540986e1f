/*
 * Holds one contact subject's id and name; GetSubjectAdapter shows the name as a row's text.
 */
package com.galmeren.pojo;

/**
 * One contact subject
 *
 */
public class SubjectPojo {

    /**
     * Stays 0 until it is set.
     */
    private long subjectId;
    private String subjectName;

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
