/*
 * Shows a masjid's local business listing as HTML in a WebView, under a header whose colors and
 * alpha come from values stored through SPMasjid. onCreate builds the screen in order:
 * initComponents finds the views, styles the header and, when online, starts
 * GetMasjidLocalBusinessAsyncTask; initListiners wires the bottom bar; initSideBar comes from
 * BaseActivity. The task posts a masjid_id to the business URL off the UI thread. Back on the UI
 * thread, it loads the returned "data" markup or reports an empty or failed result. Every
 * navigation tap closes this screen, and onDestroy cancels a task that is still running.
 */
package com.galmeren;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.utill.CustomHttpClient;
import com.galmeren.utill.NetworkConnection;
import com.galmeren.utill.SPMasjid;
import com.galmeren.utill.ShowDialog;
import com.galmeren.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AdvertisementActivity extends BaseActivity {
	private ImageView ivHome;
	private TextView tvAppLabel;

	private LinearLayout llPrayer, llEvents, llServices, llDonate;

	private WebView webView;
	/** Network connection */
	private NetworkConnection networkConnection;

	private TextView tvAdvertisementText;

	private ShowDialog showMessage;
	/**
	 * Holds the started fetch so onDestroy can cancel it and close its dialog; it stays null when
	 * the device was offline at start.
	 */
	private GetMasjidLocalBusinessAsyncTask getMasjidLocalBusinessAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		// initComponents must run first because it assigns the views that initListiners attaches
		// click handlers to.
		initComponents();
		initListiners();
		initSideBar();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	private void initComponents() {
		networkConnection = new NetworkConnection();

		ivHome = (ImageView) findViewById(R.id.iv_home);
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);

		webView = (WebView) findViewById(R.id.webview_advertisement);
		tvAdvertisementText = (TextView) findViewById(R.id.tv_advertisement_text);

		tvAppLabel.setText(SPMasjid.getValue(AdvertisementActivity.this,
				"masjid_name"));

		// Initializing show message dialog
		showMessage = new ShowDialog();

		/** Set back ground color on masjid header text */
		if (SPMasjid
				.getValue(AdvertisementActivity.this,
						"inner_header_navigation_BackColor").length() != 0
				&& !SPMasjid
						.getValue(AdvertisementActivity.this,
								"inner_header_navigation_BackColor")
						.equalsIgnoreCase(null)) {
			// Color.parseColor accepts forms such as "#336699" or "#80336699" and throws
			// IllegalArgumentException otherwise, so a non-empty stored value must be in one of
			// those forms.
			tvAdvertisementText.setBackgroundColor(Color.parseColor(SPMasjid
					.getValue(getApplicationContext(),
							"inner_header_navigation_BackColor")));
		}

		/** Set back ground alpha on masjid header text */
		if (SPMasjid
				.getValue(AdvertisementActivity.this,
						"inner_header_navigation_BackAlpha").length() != 0
				&& !SPMasjid
						.getValue(AdvertisementActivity.this,
								"inner_header_navigation_BackAlpha")
						.equalsIgnoreCase(null)) {
			// Alpha is applied only when above zero: a stored "0.5" gives a half-transparent
			// header, while "0" or a negative value leaves the view's own alpha. The stored text
			// must parse as a float.
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(),
					"inner_header_navigation_BackAlpha")) > 0) {
				tvAdvertisementText.setAlpha(Float.parseFloat(SPMasjid
						.getValue(getApplicationContext(),
								"inner_header_navigation_BackAlpha")));
			}
		}

		/** Set fore ground color on masjid header text */
		if (SPMasjid
				.getValue(AdvertisementActivity.this,
						"inner_header_navigation_ForeColor").length() != 0
				&& !SPMasjid
						.getValue(AdvertisementActivity.this,
								"inner_header_navigation_ForeColor")
						.equalsIgnoreCase(null)) {
			tvAdvertisementText.setTextColor(Color.parseColor(SPMasjid
					.getValue(getApplicationContext(),
							"inner_header_navigation_ForeColor")));
		}

		// Checking internet connection
		if (networkConnection.isOnline(getApplicationContext()))
			getMasjidLocalBusinessAsyncTask = (GetMasjidLocalBusinessAsyncTask) new GetMasjidLocalBusinessAsyncTask().execute();
		else
			Toast.makeText(getBaseContext(),
					"Please check your network connection.", Toast.LENGTH_SHORT)
					.show();
	}

	private void initListiners() {
		ivHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Home and prayer hand RESULT_OK back before closing; the intent carries only a
				// target class, and a caller that started this screen for a result receives it in
				// its onActivityResult.
				setResult(RESULT_OK, new Intent(AdvertisementActivity.this,
						AdvertisementActivity.class));
				finish();
			}
		});

		llPrayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent(AdvertisementActivity.this,
						AnnouncementActivity.class));
				finish();
			}
		});

		llEvents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Events and services open their screen and close this one, so this page does not
				// stay on the back stack.
				Intent intent = new Intent(AdvertisementActivity.this,
						EventActivity.class);
				startActivity(intent);
				finish();
			}
		});

		llServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdvertisementActivity.this,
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
				if (SPMasjid.getIntValue(AdvertisementActivity.this,
						"donation_type") == 0) {
					Intent intent = new Intent(AdvertisementActivity.this,
							DonateActivity.class);
					startActivity(intent);
				} else if (SPMasjid.getIntValue(AdvertisementActivity.this,
						"donation_type") == 1) {
					Intent intent = new Intent(AdvertisementActivity.this,
							DonateReasonGrid.class);
					startActivity(intent);
				}

				// Any donation_type other than 0 or 1 opens no screen, yet this one still closes.
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (getMasjidLocalBusinessAsyncTask != null) {
			// cancel(false) does not interrupt the HTTP call in progress; it only makes AsyncTask
			// skip onPostExecute once doInBackground returns.
			getMasjidLocalBusinessAsyncTask.cancel(false);
			getMasjidLocalBusinessAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Inner task, so it reaches the activity's webView and showMessage directly; each execute call
	 * runs it once.
	 */
	class GetMasjidLocalBusinessAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private String response;
		private ArrayList<NameValuePair> urlParameter;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			urlParameter = new ArrayList<NameValuePair>();
			// The masjid id is a fixed form field and the only parameter posted.
			urlParameter.add(new BasicNameValuePair("masjid_id", "20"));
			Log.v("urlParameter", "" + urlParameter);

			progressDialog = new ProgressDialog(AdvertisementActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs on a worker thread; onPostExecute reports a null response as a network error.
			response = CustomHttpClient.executeHttpPost(
					WebUrl.GET_MASJID_LOCAL_BUSINESS, urlParameter);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog is closed before parsing so it goes away on every path, including a JSON
			// failure.
			progressDialog.dismiss();

			try {
				if (response != null) {
					Log.v("Response=", response);

					JSONObject jsonObject = new JSONObject(response);

					// A missing or false "status" shows nothing at all; only a true status with
					// non-empty "data" fills the WebView.
					if (jsonObject.optBoolean("status")) {
						if (jsonObject.optString("data").length() > 0) {
							// loadData treats the string as the page markup itself rather than a
							// URL; zoom support, far default zoom and a default font size of 20
							// are then set on the same WebView.
							webView.loadData(jsonObject.optString("data"),
									"text/html", "UTF-8");
							WebSettings webSettings = webView.getSettings();
							webView.getSettings().setDefaultZoom(
									WebSettings.ZoomDensity.FAR);

							// Enable zooming in web view
							webSettings.setBuiltInZoomControls(true);
							webSettings.setSupportZoom(true);
							webSettings.setDefaultFontSize(20);
						} else
							showMessage.showMsg(AdvertisementActivity.this,
									"No Business Found.");
					}
				} else
					Toast.makeText(AdvertisementActivity.this,
							"Network error", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// Any parse error, such as a body that is not JSON, is shown with the same toast
				// as a missing response.
				e.printStackTrace();
				Toast.makeText(AdvertisementActivity.this, "Network error", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds and shows a one-button dialog whose OK button just dismisses it.
	 */
	public void showMsgDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AdvertisementActivity.this);
		builder.setMessage(msg).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
