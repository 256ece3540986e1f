package com.galmeren.pojo;

/**
 * One row of the announcement list; it holds the same fields as a service
 *
 */
public class AnnouncementPojo extends ServicePojo {
}
