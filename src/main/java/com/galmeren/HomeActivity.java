/*
 * Home screen: shows the masjid name, today's date from DateHigri in the header strip, and a list
 * of masjid addresses fetched once from the server when the screen is created.
 * MasjidAddressAsyncTask posts the masjid id, parses the "result" array into MasjidPojo rows and
 * hands the whole list to a MasjidAddressAdapter. Unlike the other tab screens, this one never
 * finishes itself when a tab is tapped, so it stays beneath the screens it opens. The header uses
 * the home_header_navigation values rather than the inner ones.
 */
package com.galmeren;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.adapter.MasjidAddressAdapter;
import com.galmeren.pojo.MasjidPojo;
import com.galmeren.utill.CustomHttpClient;
import com.galmeren.utill.NetworkConnection;
import com.galmeren.utill.SPMasjid;
import com.galmeren.utill.WebUrl;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class HomeActivity extends BaseActivity {
	private TextView tvAppLabel, tvIslamicDate;
	private LinearLayout llEvents, llServices, llDonate;
	private ListView lvMasjidAddress;
	/**
	 * Rebuilt whole each time the task completes, never appended to.
	 */
	private ArrayList<MasjidPojo> alMasjidAddress;
	private MasjidAddressAdapter adapter;
	private NetworkConnection networkConnection;
	/**
	 * Kept for onDestroy; it stays null if the device was offline at creation.
	 */
	private MasjidAddressAsyncTask masjidAddressAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initComponents();
		initListiners();
		initSideBar();

		// Checking internet connection
		if (networkConnection.isOnline(getApplicationContext()))
			masjidAddressAsyncTask = (MasjidAddressAsyncTask) new MasjidAddressAsyncTask().execute();
		else
			Toast.makeText(getBaseContext(),
					"Please check your network connection.", Toast.LENGTH_SHORT)
					.show();
	}

	private void initComponents() {
		networkConnection = new NetworkConnection();

		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		tvIslamicDate = (TextView) findViewById(R.id.tv_islamic_date);
		lvMasjidAddress = (ListView) findViewById(R.id.lv_masjid_address);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);

		tvAppLabel.setText(SPMasjid.getValue(HomeActivity.this, "masjid_name"));

		/** Today's Islamic date; the month is zero-based, as Calendar gives it */
		Calendar calendar = Calendar.getInstance();
		// The date is computed once, when the screen is created, so a screen left open past
		// midnight keeps showing the previous day.
		tvIslamicDate.setText(DateHigri.writeIslamicDate(
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.YEAR)));

		/**Set back ground color on the home header text*/
		if(SPMasjid.getValue(HomeActivity.this, "home_header_navigation_BackColor").length()!=0 && !SPMasjid.getValue(HomeActivity.this, "home_header_navigation_BackColor").equalsIgnoreCase(null)){
			// The home keys style the date strip; an empty stored value leaves the layout's color.
			tvIslamicDate.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_BackColor")));
		}

		/**Set back ground alpha on the home header text*/
		if(SPMasjid.getValue(HomeActivity.this, "home_header_navigation_BackAlpha").length()!=0 && !SPMasjid.getValue(HomeActivity.this, "home_header_navigation_BackAlpha").equalsIgnoreCase(null)){
			// A positive alpha such as "0.6" is applied; "0" or less is ignored, and non-numeric
			// text throws NumberFormatException.
			if(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_BackAlpha")) > 0){
				tvIslamicDate.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_BackAlpha")));
			}
		}

		/**Set fore ground color on the home header text*/
		if(SPMasjid.getValue(HomeActivity.this, "home_header_navigation_ForeColor").length()!=0 && !SPMasjid.getValue(HomeActivity.this, "home_header_navigation_ForeColor").equalsIgnoreCase(null)){
			// The color text must be in a form Color.parseColor accepts, such as "#RRGGBB" or
			// "#AARRGGBB".
			tvIslamicDate.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_ForeColor")));
		}
	}

	/**
	 * Home and prayer are this screen, so only events, services and donate open another one.
	 */
	private void initListiners() {
		llEvents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No finish() here: Home stays on the back stack, and the event screen's home and
				// prayer buttons, which call finish(), bring the user back to it.
				Intent intent = new Intent(HomeActivity.this, EventActivity.class);
				startActivity(intent);
			}
		});

		llServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, ServiceActivity.class);
				startActivity(intent);
			}
		});

		llDonate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * Check donation type: 0 opens the donation screen, 1 opens
				 * the donation reason grid
				 */
				if (SPMasjid.getIntValue(HomeActivity.this, "donation_type") == 0) {
					Intent intent = new Intent(HomeActivity.this, DonateActivity.class);
					startActivity(intent);
				} else if (SPMasjid.getIntValue(HomeActivity.this, "donation_type") == 1) {
					Intent intent = new Intent(HomeActivity.this, DonateReasonGrid.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (masjidAddressAsyncTask != null) {
			// cancel(false) does not stop the post in progress, but a cancelled task skips
			// onPostExecute, so the list is not filled after the screen is gone.
			masjidAddressAsyncTask.cancel(false);
			// The dialog is non-null because execute() runs onPreExecute before it returns.
			masjidAddressAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	class MasjidAddressAsyncTask extends AsyncTask<Void, Void, Void> {
		private String response;
		private ArrayList<NameValuePair> urlParameter;
		private ProgressDialog progressDialog;
		private JSONObject jsObject;
		private MasjidPojo pojo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			urlParameter = new ArrayList<NameValuePair>();
			// The request carries only masjid_id and no page number, so all addresses come back in
			// one response.
			urlParameter.add(new BasicNameValuePair("masjid_id", "20"));
			Log.v("urlParameter", "" + urlParameter);

			progressDialog = new ProgressDialog(HomeActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			response = CustomHttpClient.executeHttpPost(WebUrl.GetMasjidAddress,
					urlParameter);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog is closed first, so every outcome below, success or failure, leaves no
			// dialog on screen.
			progressDialog.dismiss();

			try {
				if (response != null) {
					Log.v("Response", response);
					JSONObject jsonObject = new JSONObject(response);

					// A missing or non-boolean "status" reads as false, so the list stays empty
					// and no message appears.
					if (jsonObject.optBoolean("status")) {
						// A missing "result" gives null here, and the length() call then throws
						// into the catch, which shows a network error.
						JSONArray jsonArray = jsonObject.optJSONArray("result");
						alMasjidAddress = new ArrayList<MasjidPojo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							jsObject = jsonArray.optJSONObject(i);
							pojo = new MasjidPojo();
							pojo.setName(jsObject.optString("name"));
							pojo.setMasjid_name(jsObject.optString("masjid_name"));
							pojo.setStreet(jsObject.optString("street"));
							pojo.setCity(jsObject.optString("city"));
							pojo.setState(jsObject.optString("state"));
							pojo.setZipcode(jsObject.optString("zipcode"));
							pojo.setLattitude(jsObject.optString("lattitude"));
							pojo.setLongitude(jsObject.optString("longitude"));
							// optInt gives 0 and optString gives "" for absent keys, so a partial
							// record still becomes a row.
							pojo.setRamdanCountdown(jsObject.optInt("countdown_flag"));
							pojo.setCountdownLabel(jsObject.optString("ramdan_label"));
							pojo.setRamdanstartDate(jsObject.optString("ramdan_date"));
							pojo.setYoutubeLiveStreamUrl(jsObject.optString("you_tube_stream"));
							pojo.setYoutubeUrl(jsObject.optString("you_tube_channel"));
							pojo.setFacebookUrl(jsObject.optString("facebook_url"));
							pojo.setBannerImage(jsObject.optString("banner_image"));

							alMasjidAddress.add(pojo);
						}
						// A fresh adapter is set each time the task completes, replacing any
						// earlier one.
						adapter = new MasjidAddressAdapter(HomeActivity.this, alMasjidAddress);
						lvMasjidAddress.setAdapter(adapter);
					}
				} else
					Toast.makeText(HomeActivity.this, "Network error",
							Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(HomeActivity.this, "Network error", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
