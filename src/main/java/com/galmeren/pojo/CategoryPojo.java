/*
 * Holds one Ask Imam category's id, name and count of questions, each with a getter and a setter;
 * nothing here computes the count from a list.
 */
package com.galmeren.pojo;

/**
 * One Ask Imam category with its number of questions
 *
 */
public class CategoryPojo {

    private long categiryId;
    private String categoryName;
    private int categoryCount;

    public long getCategiryId() {
        return categiryId;
    }

    public void setCategiryId(long categiryId) {
        this.categiryId = categiryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }
}
