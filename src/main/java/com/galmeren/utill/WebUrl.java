package com.galmeren.utill;

/**
 * Urls of the masjid's server. Every url is built on one base url, read from the system property
 * "masjid.server.url"; by default it is the stand-in server on this machine (stubs/masjidserver).
 */
public class WebUrl {

    /**
     * Read once, when the class first loads; setting the property later changes none of these
     * urls, so tests set it before anything touches WebUrl.
     */
    public static final String BASE_URL = System.getProperty("masjid.server.url",
            "http://localhost:8765/");

    /**
     * Each path is appended directly, so the base must end with a slash; a base ending in a slash
     * plus "events" gives the events url.
     */
    public static final String GetMasjidAddress = BASE_URL + "masjid_address";
    public static final String ANNOUNCEMENT = BASE_URL + "announcements";
    public static final String MasjidUpdate = BASE_URL + "masjid_updates";
    public static final String ServiceUrl = BASE_URL + "services";
    public static final String EventUrl = BASE_URL + "events";
    public static final String GET_MASJID_LOCAL_BUSINESS = BASE_URL + "local_business";
    public static final String GetCategory = BASE_URL + "categories";
    public static final String GetAllQuestionAnswer = BASE_URL + "questions";
    public static final String SaveAskImamQuestion = BASE_URL + "ask_question";
    public static final String GetContactSubject = BASE_URL + "contact_subjects";
    public static final String Save_ContactAS = BASE_URL + "contact";
    public static final String SignUpVoluentierUrl = BASE_URL + "volunteer";
    public static final String GetPaymentDetail = BASE_URL + "payment_detail";
}
