/*
 * Fetches the masjid's payment detail from the server and shows its "donation_page_text" HTML in a
 * WebView. onCreate builds the views and starts GetPaymentDetail only when a connection is
 * reported; offline, a toast is shown and nothing is requested. The task shows a progress dialog,
 * posts in the background, then parses the JSON on the main thread and loads the page. onDestroy
 * cancels the task if the screen closes first. The header strip is styled from the same
 * inner_header_navigation values that the announcement and event screens use.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.utill.CustomHttpClient;
import com.galmeren.utill.NetworkConnection;
import com.galmeren.utill.SPMasjid;
import com.galmeren.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Donation screen: shows the donation page text of the masjid's payment detail
 */
@SuppressLint("NewApi")
public class DonateActivity extends BaseActivity {

	private ImageView ivHome;
	private LinearLayout llPrayer, llEvents, llServices, llDonate;
	private TextView tvAppLabel, tvDonateText;
	private WebView webView;
	private NetworkConnection networkConnection;
	/**
	 * Kept so onDestroy can reach the running task and its dialog; it stays null when the device
	 * was offline at start.
	 */
	private GetPaymentDetail getPaymentDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donate);
		initComponents();
		initListiners();
		initSideBar();

		// The connection is checked only once, so a screen opened offline stays empty until it is
		// opened again.
		if (networkConnection.isOnline(getApplicationContext())) {
			getPaymentDetail = (GetPaymentDetail) new GetPaymentDetail().execute();
		} else {
			Toast.makeText(getBaseContext(),
					"Please check your network connection.",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initComponents() {
		networkConnection = new NetworkConnection();
		ivHome = (ImageView) findViewById(R.id.iv_home);
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);
		webView = (WebView) findViewById(R.id.webview_donate);
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		tvDonateText = (TextView) findViewById(R.id.tv_donate_text);
		tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));

		if (SPMasjid.getValue(this, "inner_header_navigation_BackColor")
				.length() != 0
				&& !SPMasjid.getValue(this,
						"inner_header_navigation_BackColor").equalsIgnoreCase(
						null)) {
			// The background color is set only when the stored value is non-empty; otherwise the
			// layout's color remains.
			tvDonateText
					.setBackgroundColor(Color.parseColor(SPMasjid
							.getValue(getApplicationContext(),
									"inner_header_navigation_BackColor")));
		}

		if (SPMasjid.getValue(this, "inner_header_navigation_BackAlpha")
				.length() != 0
				&& !SPMasjid.getValue(this, "inner_header_navigation_BackAlpha")
						.equalsIgnoreCase(null)) {
			// Only positive alphas are applied: "0.8" is used, while "0" is ignored.
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(),
					"inner_header_navigation_BackAlpha")) > 0.0f) {
				tvDonateText
						.setAlpha(Float.parseFloat(SPMasjid.getValue(
								getApplicationContext(),
								"inner_header_navigation_BackAlpha")));
			}
		}

		if (SPMasjid.getValue(this, "inner_header_navigation_ForeColor")
				.length() != 0
				&& !SPMasjid.getValue(this, "inner_header_navigation_ForeColor")
						.equalsIgnoreCase(null)) {
			tvDonateText
					.setTextColor(Color.parseColor(SPMasjid.getValue(
							getApplicationContext(), "inner_header_navigation_ForeColor")));
		}
	}

	private void initListiners() {
		ivHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Home and prayer just close this screen and return to whichever screen opened it,
				// without setting a result.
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
				Intent intent = new Intent(DonateActivity.this,
						EventActivity.class);
				startActivity(intent);
				finish();
			}
		});

		llServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DonateActivity.this,
						ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// The donate tab is the current screen, so its listener does nothing.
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
			// cancel(false) does not interrupt the post, but a cancelled task skips onPostExecute,
			// so the result never touches the destroyed views.
			getPaymentDetail.cancel(false);
			// The dialog exists whenever the task does, because execute() runs onPreExecute before
			// it returns.
			getPaymentDetail.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	class GetPaymentDetail extends AsyncTask<Void, Void, Void> {

		/**
		 * Filled in onPreExecute on the main thread and read by doInBackground. The response field
		 * moves the other way: it is written in the background and read in onPostExecute.
		 * AsyncTask orders these steps.
		 */
		private ArrayList<NameValuePair> urlParameter;
		private String response;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			urlParameter = new ArrayList<NameValuePair>();
			// masjid_id and token are sent as POST form fields.
			urlParameter.add(new BasicNameValuePair("masjid_id", "20"));
			urlParameter.add(new BasicNameValuePair("token", "YOUR_API_TOKEN"));
			progressDialog = new ProgressDialog(DonateActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			Log.v("URL PArameter Get payment", "" + urlParameter);
		}

		@Override
		protected Void doInBackground(Void... params) {
			response = CustomHttpClient.executeHttpPost(
					WebUrl.GetPaymentDetail, urlParameter);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog is dismissed before parsing, so it closes on every path, including the
			// error paths below.
			progressDialog.dismiss();
			try {
				if (response != null) {
					Log.v("Response=", "" + response);
					JSONObject jsonObject = new JSONObject(response);
					// optBoolean gives false when "status" is missing or not a boolean; then
					// nothing is shown and no toast appears.
					if (jsonObject.optBoolean("status")) {
						JSONObject jsObject = jsonObject.optJSONObject("data");
						// If "data" is absent, jsObject is null and this call throws; the catch
						// reports it as a network error.
						webView.loadData(jsObject.optString("donation_page_text"),
								"text/html", "UTF-8");
					}
				} else {
					// A null response is treated as a failed request.
					Toast.makeText(DonateActivity.this, "Network error",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// JSON that fails to parse lands here too, with the same message as a network
				// failure.
				Toast.makeText(DonateActivity.this, "Network error", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
