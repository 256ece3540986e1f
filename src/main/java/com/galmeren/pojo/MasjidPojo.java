/*
 * Holds one masjid's address, names, countdown, coordinates, links and banner image as plain
 * fields, each with a getter and a setter and no checks or conversion between them. Strings stay
 * null and the countdown stays 0 until they are set.
 */
package com.galmeren.pojo;

/**
 * One masjid address with the details stored when it is chosen
 *
 */
public class MasjidPojo {

    private String street;
    private String city;
    private String state;
    private String zipcode;
    private String name;
    /**
     * This is a separate field from name, and neither setter touches the other.
     */
    private String masjid_name;
    /**
     * Because this is an int, an unset countdown reads as 0 and cannot be told apart from a real
     * 0.
     */
    private int ramdanCountdown;
    private String countdownLabel;
    /**
     * Kept as text; no date parsing happens in this class.
     */
    private String ramdanstartDate;
    /**
     * Both coordinates are strings, so a reader that needs numbers must parse them and handle a
     * null or unparsable value itself.
     */
    private String lattitude;
    private String longitude;
    /**
     * The three link fields hold whatever string is set, and nothing here checks that they are
     * urls.
     */
    private String youtubeLiveStreamUrl;
    private String youtubeUrl;
    private String facebookUrl;
    /**
     * Holds whatever string is set for the banner image; loading it is left to the caller.
     */
    private String bannerImage;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMasjid_name() {
        return masjid_name;
    }

    public void setMasjid_name(String masjid_name) {
        this.masjid_name = masjid_name;
    }

    public int getRamdanCountdown() {
        return ramdanCountdown;
    }

    public void setRamdanCountdown(int ramdanCountdown) {
        this.ramdanCountdown = ramdanCountdown;
    }

    public String getCountdownLabel() {
        return countdownLabel;
    }

    public void setCountdownLabel(String countdownLabel) {
        this.countdownLabel = countdownLabel;
    }

    public String getRamdanstartDate() {
        return ramdanstartDate;
    }

    public void setRamdanstartDate(String ramdanstartDate) {
        this.ramdanstartDate = ramdanstartDate;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getYoutubeLiveStreamUrl() {
        return youtubeLiveStreamUrl;
    }

    public void setYoutubeLiveStreamUrl(String youtubeLiveStreamUrl) {
        this.youtubeLiveStreamUrl = youtubeLiveStreamUrl;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }
}
