/*
 * Shows one announcement passed in by the launching screen: the intent's "Title" fills the header,
 * "Detail" is rendered as HTML in a zoomable WebView, and "Banner_Image" is downloaded in the
 * background into the banner. onCreate inflates the layout before initComponents looks up views,
 * and initListiners and initSideBar need those views to exist. The header strip takes its colors
 * and alpha from values stored through SPMasjid. The bottom tabs either hand a result back to the
 * caller or open another screen and close this one.
 */
package com.galmeren;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeren.Webimageloader.ImageLoader;
import com.galmeren.utill.SPMasjid;

@SuppressLint("NewApi")
public class AnnouncementDetailActivity extends BaseActivity {
	private ImageView ivHome, ivBannerAnnouncement;
	private TextView tvAppLabel, tvProgramText, tvAnnouncementTitle;
	private LinearLayout llPrayer, llEvents, llServices, llDonate;
	private WebView webView;
	/**
	 * Created in onCreate and used once, to fetch the banner image.
	 */
	private ImageLoader webImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run first, because every findViewById in initComponents and
		// initSideBar searches this layout.
		setContentView(R.layout.activity_announcement_detail);
		initComponents();
		initListiners();
		initSideBar();

		Intent intent = getIntent();
		tvAnnouncementTitle.setText(intent.getStringExtra("Title"));
		// With a null base URL, relative links or image paths inside the HTML have nothing to
		// resolve against.
		webView.loadDataWithBaseURL(null, intent.getStringExtra("Detail"),
				"text/html", "UTF-8", null);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		webImageLoader = new ImageLoader(this);
		try {
			// A missing "Banner_Image" extra makes toString() throw on null; the catch logs it and
			// the banner keeps the image the layout gives it.
			String imgUrl = intent.getStringExtra("Banner_Image").toString();
			webImageLoader.DisplayImage(imgUrl, ivBannerAnnouncement);
		} catch (Exception e) {
			System.out.println("Error :  Image URL " + e);
			e.printStackTrace();
		}
	}

	private void initComponents() {
		ivHome = (ImageView) findViewById(R.id.iv_home);
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		tvProgramText = (TextView) findViewById(R.id.tv_program_text);
		tvAnnouncementTitle = (TextView) findViewById(R.id.tv_announcement_title);
		ivBannerAnnouncement = (ImageView) findViewById(R.id.iv_banner_announcement);
		webView = (WebView) findViewById(R.id.webview_announcement_detail);
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);

		tvAppLabel.setText(SPMasjid.getValue(AnnouncementDetailActivity.this,
				"masjid_name"));

		/**Set back ground color on masjid header text*/
		if(SPMasjid.getValue(AnnouncementDetailActivity.this, "inner_header_navigation_BackColor").length()!=0 && !SPMasjid.getValue(AnnouncementDetailActivity.this, "inner_header_navigation_BackColor").equalsIgnoreCase(null)){
			// Color.parseColor accepts text such as "#RRGGBB" or "#AARRGGBB"; other text throws
			// IllegalArgumentException.
			tvProgramText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
		}

		/**Set back ground alpha on masjid header text*/
		if(SPMasjid.getValue(AnnouncementDetailActivity.this, "inner_header_navigation_BackAlpha").length()!=0 && !SPMasjid.getValue(AnnouncementDetailActivity.this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)){
			// Only a positive alpha is applied: "0.5" makes the header half transparent, while "0"
			// or a negative value leaves the view's own alpha. Non-numeric text makes parseFloat
			// throw NumberFormatException.
			if(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")) > 0){
				tvProgramText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
			}
		}

		/**Set fore ground color on masjid header text*/
		if(SPMasjid.getValue(AnnouncementDetailActivity.this, "inner_header_navigation_ForeColor").length()!=0 && !SPMasjid.getValue(AnnouncementDetailActivity.this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null)){
			tvProgramText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
		}
	}

	private void initListiners() {
		// Home and prayer return RESULT_OK, so the announcement list closes as well.
		ivHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intent only travels as result data to the screen that started this one;
				// finish() delivers it.
				setResult(RESULT_OK, new Intent(AnnouncementDetailActivity.this,
						AnnouncementActivity.class));
				finish();
			}
		});

		// Prayer behaves exactly like home.
		llPrayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent(AnnouncementDetailActivity.this,
						AnnouncementActivity.class));
				finish();
			}
		});

		llEvents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the next tab and then finishing keeps this detail screen off the back
				// stack, so back from events does not return here.
				Intent intent = new Intent(AnnouncementDetailActivity.this,
						EventActivity.class);
				startActivity(intent);
				finish();
			}
		});

		llServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AnnouncementDetailActivity.this,
						ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});

		llDonate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * Check donation type: 0 opens the donation screen, 1 opens
				 * the donation reason grid
				 */
				if (SPMasjid.getIntValue(AnnouncementDetailActivity.this,
						"donation_type") == 0) {
					Intent intent = new Intent(AnnouncementDetailActivity.this,
							DonateActivity.class);
					startActivity(intent);
				} else if (SPMasjid.getIntValue(AnnouncementDetailActivity.this,
						"donation_type") == 1) {
					Intent intent = new Intent(AnnouncementDetailActivity.this,
							DonateReasonGrid.class);
					startActivity(intent);
				}

				// finish() runs for every donation_type, so a value other than 0 or 1 just closes
				// this screen without opening another.
				finish();
			}
		});
	}
}
