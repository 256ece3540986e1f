/*
 * Names the keys for one private SharedPreferences file called "USER" and wraps the typed reads
 * and writes on it, so every caller that passes a Context sees the same stored values. Each setter
 * commits before it returns and ignores commit's boolean result. Each getter returns a fixed
 * default when the key is absent. A key must be read with the same type it was written with,
 * because SharedPreferences throws ClassCastException on a mismatch. The stored key is the
 * constant's string, so renaming a constant is harmless, but changing its string leaves earlier
 * saved values unread.
 */
package com.galmeren.utill;

import android.content.Context;

/**
 * Shared preference class
 *
 */
public class SPMasjid {

  /**
   * All keys share one namespace in the "USER" file, so each string value must stay unique across
   * this class; two constants with equal text would overwrite each other.
   */
  public static final String MASJID_ID = "masjid_id";
  public static final String MASJID_TOKEN = "token";
  public static final String MASJID_ARRAY = "masjidArray";
public static final String MASJID_ARRAY_COUNT = "masjidArray_count";


public static final String MasjidSyncDate = "masjid_sync_date";
public static final String PrayerSyncDate = "prayer_sync_date";
public static final String RamdanSyncDate = "ramdan_sync_date";
public static final String ThemeSyncDate = "theme_sync_date";
public static final String ServiceSyncDate = "service_sync_date";
    
    public static final String GCM_Installation_ID="gcm_install_id";

    /**
     * NAME, the address keys below, Masjid_Name, the Ramadan label and date, the location keys,
     * the stream and social URLs and BANNER_IMAGE are written together when a row is tapped in
     * MasjidAddressAdapter.
     */
    public static final String NAME ="name";


    public static final String STREET ="street";
    public static final String CITY ="city";
    public static final String STATE ="state";
    public static final String ZIPCODE ="zipcode";
    public static final String MOBLIE_NO ="mobile";
    public static final String Masjid_Name ="masjid_name";


    /**
     * This flag is written with setIntValue, while its neighbours are written with setValue; for
     * example, it must be read with getIntValue, and getValue on the same key would throw.
     */
    public static final String RAMDAN_COUNTDOWN_FLAG ="countdown_flag";
    public static final String RAMDAN_LABEL ="ramdan_label";
    public static final String RAMDAN_DATE ="ramdan_date";
    public static final String RAMDAN_DATE_ORIGINAL ="original_ramdanstart_date";

    /**
     * Latitude and longitude are stored as strings through setValue, so reading them with
     * getFloatValue would throw rather than convert.
     */
    public static final String LATITUDE ="lattitude";
    public static final String LONGITUDE ="longitude";

    /**
     * URL_TWITTER and BANNER_IMAGE_ARRAYLIST are not among the keys written by the adapter's tap
     * handler.
     */
    public static final String URL_Youtube_Stream="you_tube_stream";
    public static final String URL_Youtube_CHANNEL="you_tube_channel";
    public static final String URL_FACEBOOK="facebook_url";
    public static final String URL_TWITTER="twitter_url";
    public static final String BANNER_IMAGE="banner_image";
    public static final String BANNER_IMAGE_ARRAYLIST="banner_image_arraylist";


    public static final String BaseUrl = "base_url";
    public static final String BaseUrlFlag = "base_url_flag";
  public static final String DATABASE_VERSION = "version1";
  public static final String TOKEN_CHECK = "token_check";
  public static final String DEVICE_ID = "device_id";
  public static final String STATUS = "user_status";
  public static final String FCM_ANDROID_TOKEN = "android_fcm_token";
  public static final String Broad_Cast_Noti="broad_cast_noti";


    /**
     * These values are capitalised words such as "Fajr", unlike the lowercase keys elsewhere; none
     * of them equals another constant's value, so they would not collide if stored as keys.
     */
    public static final String SUNRISE_TEXT ="Sunrise";
    public static final String MAGRID_TEXT ="Magrib";
    public static final String SALAT_LABEL ="salat_label";
    public static final String FAJR_TEXT ="Fajr";
    public static final String ISHA_TEXT ="Isha";
    public static final String KHUTBA_LABEL ="khutba_label";
    public static final String ADHAN_LABEL ="adhan_label";
    public static final String IQAMAH_LABEL ="iqamah_label";
    /**
     * The value is "Zawal", and code that reads this constant gets that exact string.
     */
    public static final String DHUHR_TEXT ="Zawal";
    public static final String ASR_TEXT ="Asr";



    public static final String IS_RAMADAN ="is_ramadan";
    public static final String SEHR_TIME ="sehr_time";
    public static final String IFTAR_TIME ="iftar_time";
    public static final String TARAVI_TIME ="travi_time";



    public static final String DONATION_TYPE ="donation_type";
    public static final String CallUserSetting="call_user_setting";

    public static final String EventNoti="event_noti";
    public static final String AllNoti="all_noti";
    public static final String PrayerNoti="prayer_noti";
    public static final String SubscribeNews="subscribe_news";
    public static final String Sound_Noti="sound_noti";
    public static final String Announce_Noti="announce_noti";

    public static final String SubscribeEmail="subscribe_email";
    public static final String SubscribeName="subscribe_name";
    public static final String GET_DIRECTION="get_direction";


    public static final String IS_SHOW_ISLAMIC_DATE ="is_show_islamic_date";
    public static final String ISLAMIC_DATE_OFFSET ="islamic_date_offset";

    /**
     * Each themed element uses a back-colour key, a fore-colour key and an alpha key, spelled
     * either alpha or BackAlpha. The value type stored under each key is chosen by whoever writes
     * it.
     */
    public static final String donate_btn_BackColor="donate_btn_BackColor";
    public static final String donate_btn_ForeColor="donate_btn_ForeColor";
    public static final String donate_btn_alpha="donate_btn_alpha";

    public static final String rsvp_btn_BackColor="rsvp_btn_BackColor";
    public static final String rsvp_btn_ForeColor="rsvp_btn_ForeColor";
    public static final String rsvp_btn_alpha="rsvp_btn_alpha";

    public static final String application_btn_BackColor="application_btn_BackColor";
    public static final String application_btn_ForeColor="application_btn_ForeColor";
    public static final String application_btn_alpha="application_btn_alpha";




    public static final String header_BackColor="header_BackColor";
    public static final String header_ForeColor="header_ForeColor";
    public static final String header_BackAlpha="header_BackAlpha";

    public static final String home_fajr_prayer_BackColor="home_fajr_prayer_BackColor";
    public static final String home_fajr_prayer_ForeColor="home_fajr_prayer_ForeColor";
    public static final String home_fajr_prayer_BackAlpha="home_fajr_prayer_BackAlpha";

    public static final String home_sunrise_prayer_BackColor="home_sunrise_prayer_BackColor";
    public static final String home_sunrise_prayer_ForeColor="home_sunrise_prayer_ForeColor";
    public static final String home_sunrise_prayer_BackAlpha="home_sunrise_prayer_BackAlpha";

    public static final String home_dhuhr_prayer_BackColor="home_dhuhr_prayer_BackColor";
    public static final String home_dhuhr_prayer_ForeColor="home_dhuhr_prayer_ForeColor";
    public static final String home_dhuhr_prayer_BackAlpha="home_dhuhr_prayer_BackAlpha";

    public static final String home_asr_prayer_BackColor="home_asr_prayer_BackColor";
    public static final String home_asr_prayer_ForeColor="home_asr_prayer_ForeColor";
    public static final String home_asr_prayer_BackAlpha="home_asr_prayer_BackAlpha";

    public static final String home_maghrib_prayer_BackColor="home_maghrib_prayer_BackColor";
    public static final String home_maghrib_prayer_ForeColor="home_maghrib_prayer_ForeColor";
    public static final String home_maghrib_prayer_BackAlpha="home_maghrib_prayer_BackAlpha";

    public static final String home_isha_prayer_BackColor="home_isha_prayer_BackColor";
    public static final String home_isha_prayer_ForeColor="home_isha_prayer_ForeColor";
    public static final String home_isha_prayer_BackAlpha="home_isha_prayer_BackAlpha";

    public static final String home_jumuah_prayer_BackColor="home_jumuah_prayer_BackColor";
    public static final String home_jumuah_prayer_ForeColor="home_jumuah_prayer_ForeColor";
    public static final String home_jumuah_prayer_BackAlpha="home_jumuah_prayer_BackAlpha";

    public static final String home_btn_services_BackColor="home_btn_services_BackColor";
    public static final String home_btn_services_ForeColor="home_btn_services_ForeColor";
    public static final String home_btn_services_BackAlpha="home_btn_services_BackAlpha";

    public static final String home_btn_prayer_BackColor="home_btn_prayer_BackColor";
    public static final String home_btn_prayer_ForeColor="home_btn_prayer_ForeColor";
    public static final String home_btn_prayer_BackAlpha="home_btn_prayer_BackAlpha";

    public static final String home_btn_event_BackColor="home_btn_event_BackColor";
    public static final String home_btn_event_ForeColor="home_btn_event_ForeColor";
    public static final String home_btn_event_BackAlpha="home_btn_event_BackAlpha";

    public static final String home_btn_donation_BackColor="home_btn_donation_BackColor";
    public static final String home_btn_donation_ForeColor="home_btn_donation_ForeColor";
    public static final String home_btn_donation_BackAlpha="home_btn_donation_BackAlpha";

    public static final String home_header_navigation_BackColor="home_header_navigation_BackColor";
    public static final String home_header_navigation_ForeColor="home_header_navigation_ForeColor";
    public static final String home_header_navigation_BackAlpha="home_header_navigation_BackAlpha";

    public static final String home_banner_navigation_BackColor="home_banner_navigation_BackColor";
    public static final String home_banner_navigation_ForeColor="home_banner_navigation_ForeColor";
    public static final String home_banner_navigation_BackAlpha="home_banner_navigation_BackAlpha";

    /**
     * These remaining-time entries have only a fore-colour key, with no back colour or alpha.
     */
    public static final String home_remain_fajr_prayer_ForeColor="home_remain_fajr_prayer_ForeColor";
    public static final String home_remain_sunrise_prayer_ForeColor="home_remain_sunrise_prayer_ForeColor";
    public static final String home_remain_dhuhr_prayer_ForeColor="home_remain_dhuhr_prayer_ForeColor";
    public static final String home_remain_asr_prayer_ForeColor="home_remain_asr_prayer_ForeColor";
    public static final String home_remain_maghrib_prayer_ForeColor="home_remain_maghrib_prayer_ForeColor";
    public static final String home_remain_isha_prayer_ForeColor="home_remain_isha_prayer_ForeColor";



    public static final String inner_header_navigation_BackColor="inner_header_navigation_BackColor";
    public static final String inner_header_navigation_ForeColor="inner_header_navigation_ForeColor";
    public static final String inner_header_navigation_BackAlpha="inner_header_navigation_BackAlpha";

public static long getLongValue(Context _context, String _key) {
	// getSharedPreferences returns the same cached instance for a given name within the process,
	// so calling it on every access reuses one object; an absent key reads as 0.
	return _context.getSharedPreferences("USER", Context.MODE_PRIVATE)
			.getLong(_key, 0);
}

/**
 * The value is a boxed Long, so passing null fails with a NullPointerException on unboxing before
 * anything is stored.
 */
public static void setLongValue(Context _context, String _key, Long _value) {
	// commit writes to storage on the calling thread, so a call from the UI thread waits until the
	// write is done; the same holds for every setter below.
	_context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
			.putLong(_key, _value).commit();
}

public static String getValue(Context _context, String _key) {
	// An absent key reads as an empty string rather than null, so callers cannot tell a missing
	// key from stored empty text.
	return _context.getSharedPreferences("USER", Context.MODE_PRIVATE)
			.getString(_key, "");
}

public static void setValue(Context _context, String _key, String _value) {
	// Passing null removes the key, after which getValue returns an empty string again; the
	// adapter can pass null fields this way.
	_context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
			.putString(_key, _value).commit();
}

public static int getIntValue(Context _context, String _key) {
	// Example: after setIntValue(ctx, RAMDAN_COUNTDOWN_FLAG, 1) this returns 1; before any write
	// it returns 0, the same as a stored 0.
	return _context.getSharedPreferences("USER", Context.MODE_PRIVATE)
.getInt(_key, 0);
}

public static void setIntValue(Context _context, String _key, int _value) {
	_context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
			.putInt(_key, _value).commit();
}

public static boolean getBooleanValue(Context _context, String _key) {
	// Returns false both when the key is unset and when false was stored.
	return _context.getSharedPreferences("USER", Context.MODE_PRIVATE)
.getBoolean(_key, false);
}

public static void setBooleanValue(Context _context, String _key,
		boolean _value) {
	_context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
			.putBoolean(_key, _value).commit();
}

public static float getFloatValue(Context _context, String _key) {
	// The int literal 0 is widened to 0.0f as the default for an absent key.
	return _context.getSharedPreferences("USER", Context.MODE_PRIVATE)
			.getFloat(_key, 0);
}

public static void setFloatValue(Context _context, String _key, float _value) {
	// A float key written here must be read with getFloatValue; reading it with getIntValue or
	// getLongValue throws.
	_context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
		.putFloat(_key, _value).commit();
}
}
