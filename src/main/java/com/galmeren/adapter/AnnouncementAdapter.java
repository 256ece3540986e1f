package com.galmeren.adapter;

import android.app.Activity;

import com.galmeren.pojo.AnnouncementPojo;

import java.util.ArrayList;

/**
 * adapter class for announcements; the rows are shown as service rows
 *
 */
public class AnnouncementAdapter extends ServiceAdapter {

    /**
     * Announcement rows are drawn exactly as ServiceAdapter draws service rows.
     */
    public AnnouncementAdapter(Activity activity, ArrayList<AnnouncementPojo> alAnnouncement) {
        super(activity, alAnnouncement);
    }
}
