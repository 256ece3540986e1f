/*
 * Holds one item for the services, updates and events lists, and through AnnouncementPojo, which
 * adds nothing, for announcements too.
 */
package com.galmeren.pojo;

/**
 * One row of the services, masjid updates and events lists
 *
 */
public class ServicePojo {

    /**
     * The id is an int, unlike the long ids of the other item classes.
     */
    private int id;
    private String title;
    private String detail;
    /**
     * ServiceAdapter's rows show this field rather than detail, and nothing here fills one from
     * the other.
     */
    private String detailNoTag;
    private String logoImage;
    private String bannerImage;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetailNoTag() {
        return detailNoTag;
    }

    public void setDetailNoTag(String detailNoTag) {
        this.detailNoTag = detailNoTag;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }
}
