/*
 * Shows the reasons a donation can be given for in a grid, loaded from the server when the screen
 * opens. onCreate finds the views and styles the header and pay button from stored theme values,
 * wires the bottom navigation, then starts GetPaymentDetail only if a connection is reported. That
 * task posts the masjid id and token, parses the reasons into ReasonPojo items on the UI thread
 * and sets them as the grid's adapter. The running task is held in a field so onDestroy can cancel
 * it and close its progress dialog.
 */
package com.galmeren;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.adapter.ReasonGridAdapter;
import com.galmeren.pojo.ReasonPojo;
import com.galmeren.utill.CustomHttpClient;
import com.galmeren.utill.NetworkConnection;
import com.galmeren.utill.SPMasjid;
import com.galmeren.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DonateReasonGrid extends BaseActivity {

	private ImageView ivHome;
	private LinearLayout llPrayer, llEvents, llServices, llDonate;
	private TextView tvAppLabel, tvEventText;
	private TextView tvDontionText;
	private GridView gridReason;
	private EditText etDonationAmount, etEmail;
	private Button btnPayNow;
	/**
	 * Rebuilt from scratch on each successful response and passed to the grid adapter; null before
	 * that.
	 */
	ArrayList<ReasonPojo> listdata;
	/**
	 * Set from data.donation_page_text when the load succeeds; null until then.
	 */
	public String donationPageText;
	private String ammount,reasonValue;
	private String deviceId, id, shortDescription, currencyCode, platform,
			createTime;
	private NetworkConnection networkConnection;
	/**
	 * Null when the device was offline in onCreate, which is why onDestroy checks it.
	 */
	private GetPaymentDetail getPaymentDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donate_reason_grid);
		initComponents();
		initListiners();
		initSideBar();

		TelephonyManager telephonyManager;
		telephonyManager = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();

		if (networkConnection.isOnline(getApplicationContext())) {
			getPaymentDetail = (GetPaymentDetail) new GetPaymentDetail().execute();
		} else {
			Toast.makeText(getBaseContext(),
					"Please check your network connection.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each theme key is applied only when its stored string is non-empty, so an unset key keeps
	 * the layout's default; colors go through Color.parseColor, which throws
	 * IllegalArgumentException on a malformed value.
	 */
	private void initComponents() {
		networkConnection = new NetworkConnection();
		ivHome = (ImageView) findViewById(R.id.iv_home);
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);
		gridReason = (GridView) findViewById(R.id.gridview_reason);
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		tvEventText = (TextView) findViewById(R.id.tv_event_text);
		btnPayNow = (Button) findViewById(R.id.btn_pay_now);
		tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));
		
		if (SPMasjid.getValue(this, "inner_header_navigation_BackColor")
				.length() != 0
				&& !SPMasjid.getValue(this,
						"inner_header_navigation_BackColor").equalsIgnoreCase(
						null)) {

			tvEventText
					.setBackgroundColor(Color.parseColor(SPMasjid
							.getValue(getApplicationContext(),
									"inner_header_navigation_BackColor")));
		}

		if (SPMasjid.getValue(this, "inner_header_navigation_BackAlpha")
				.length() != 0
				&& !SPMasjid.getValue(this, "inner_header_navigation_BackAlpha")
						.equalsIgnoreCase(null)) {
			// An alpha of 0 or below is skipped rather than hiding the header, and a non-numeric
			// value makes parseFloat throw NumberFormatException.
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(),
					"inner_header_navigation_BackAlpha")) > 0.0f) {
				tvEventText
						.setAlpha(Float.parseFloat(SPMasjid.getValue(
								getApplicationContext(),
								"inner_header_navigation_BackAlpha")));
			}
		}

		if (SPMasjid.getValue(this, "inner_header_navigation_ForeColor")
				.length() != 0
				&& !SPMasjid.getValue(this, "inner_header_navigation_ForeColor")
						.equalsIgnoreCase(null)) {
			tvEventText
					.setTextColor(Color.parseColor(SPMasjid.getValue(
							getApplicationContext(), "inner_header_navigation_ForeColor")));

		}
		if (SPMasjid.getValue(this, "donate_btn_BackColor").length() != 0
				&& !SPMasjid.getValue(this, "donate_btn_BackColor")
						.equalsIgnoreCase(null)) {

			btnPayNow.setBackgroundColor(Color.parseColor(SPMasjid
					.getValue(getApplicationContext(), "donate_btn_BackColor")));
		}

		if (SPMasjid.getValue(this, "donate_btn_alpha").length() != 0
				&& !SPMasjid.getValue(this, "donate_btn_alpha")
						.equalsIgnoreCase(null)) {

			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(),
					"donate_btn_alpha")) > 0.0f) {
				btnPayNow
						.setAlpha(Float.parseFloat(SPMasjid.getValue(
								getApplicationContext(), "donate_btn_alpha")));
			}

		}

		
		if (SPMasjid.getValue(this, "donate_btn_ForeColor").length() != 0
				&& !SPMasjid.getValue(this, "donate_btn_ForeColor")
						.equalsIgnoreCase(null)) {
			btnPayNow.setTextColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(), "donate_btn_ForeColor")));

		}
		

	}

	/**
	 * Home, the masjid label and the prayer tab only finish this screen; events and services open
	 * their activity and then finish this one, so going back from there does not return here. The
	 * donate tab's listener is empty, so tapping it leaves the screen as it is.
	 */
	private void initListiners() {
		ivHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		tvAppLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		llPrayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		llEvents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DonateReasonGrid.this,
						EventActivity.class);

				startActivity(intent);
				finish();

			}
		});

		llServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DonateReasonGrid.this,
						ServiceActivity.class);

				startActivity(intent);
				finish();
			}
		});

		llDonate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	@Override
	protected void onDestroy() {
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (getPaymentDetail != null) {
			getPaymentDetail.cancel(false);
			getPaymentDetail.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so only
	 * the network call happens off the UI thread and the response field carries its result across.
	 */
	class GetPaymentDetail extends AsyncTask<Void, Void, Void> {

		private ArrayList<NameValuePair> urlParameter;
		private String response;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			urlParameter = new ArrayList<NameValuePair>();
			// The masjid id is fixed at 20, the same value LatestQAFragment sends with its
			// questions request.
			urlParameter.add(new BasicNameValuePair("masjid_id", "20"));
			urlParameter.add(new BasicNameValuePair("token", "YOUR_API_TOKEN"));
			progressDialog = new ProgressDialog(DonateReasonGrid.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			Log.v("URL PArameter Get payment", "" + urlParameter);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A null response is reported as a network error in onPostExecute.
			response = CustomHttpClient.executeHttpPost(
					WebUrl.GetPaymentDetail, urlParameter);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			progressDialog.dismiss();
			try {
				if (response != null) {
					Log.v("Response=", "" + response);
					JSONObject jsonObject = new JSONObject(response);
					// optBoolean gives false for a missing status, and then the grid is left
					// unchanged with no message.
					if (jsonObject.optBoolean("status")) {
						JSONObject jsObject = jsonObject.optJSONObject("data");

						// If data is missing, jsObject is null and the catch below shows a network
						// error.
						donationPageText = jsObject
								.optString("donation_page_text");

						JSONArray jsonArray = jsObject.optJSONArray("reasons");

						System.out.println(jsObject.optJSONArray("reasons"));
						listdata = new ArrayList<ReasonPojo>();

						// A missing reasons array still sets an adapter, over an empty list, so
						// the grid is cleared.
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {

								// A non-object entry makes jobject null and the next line throws,
								// which the catch turns into a network error; an absent id or
								// title gives 0 or an empty string.
								JSONObject jobject = jsonArray.optJSONObject(i);
								ReasonPojo pojo = new ReasonPojo();
								pojo.setId(jobject.optLong("id"));
								pojo.setTitle(jobject.optString("title"));

								listdata.add(pojo);
							}
						}

						gridReason.setAdapter(new ReasonGridAdapter(
								DonateReasonGrid.this, listdata));
					}

				} else {

					Toast.makeText(DonateReasonGrid.this, "Network error",
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(DonateReasonGrid.this, "Network error",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows message in a dialog whose only button, OK, just cancels it.
	 */
	public void showMsgDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder.create().show();
	}
}
