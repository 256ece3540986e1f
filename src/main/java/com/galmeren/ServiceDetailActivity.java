/*
 * Shows one service's details passed in through the launching Intent: title text, an HTML body in
 * a WebView and a banner image loaded from a URL. initComponents binds the views and tints them
 * from colour and alpha strings read through SPMasjid. initListiners then wires the side-bar
 * items, each of which starts or returns to another screen and finishes this one.
 * dialogForRegistration builds a volunteer form whose fields are checked on submit and posted by
 * RegistrationAsyncTask. The form's EditTexts and Dialog are kept in fields so the task can read
 * them and close the form, and onDestroy cancels a running task and closes its progress dialog.
 */
package com.galmeren;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.Webimageloader.ImageLoader;
import com.galmeren.imageloader.MasjidImageLoader;
import com.galmeren.utill.CustomHttpClient;
import com.galmeren.utill.EmailValidator;
import com.galmeren.utill.NetworkConnection;
import com.galmeren.utill.SPMasjid;
import com.galmeren.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ServiceDetailActivity extends BaseActivity {

	private TextView tvServiceTitle, tvAppLabel, tvServiceText;
	private WebView webView;
	private ImageView ivBannerService, ivHome;
	private LinearLayout llPrayer, llEvents, llServices, llBannerDetailContainer;
	private LinearLayout llDonate;
	private MasjidImageLoader imageLoader;
	private ImageLoader webImageLoader;
	private Button btnRegister;
	/**
	 * Registration form dialog, set by dialogForRegistration; the cancel button or
	 * RegistrationAsyncTask.onPostExecute dismisses it after a server reply.
	 */
	private Dialog dialog;
	/**
	 * Form inputs, set only once dialogForRegistration has run; RegistrationAsyncTask reads them
	 * in onPreExecute, so the form must be built before a task starts.
	 */
	private EditText etFirstname, etEmail, etMobile;
	private TextView tvTExtHeader;
	private NetworkConnection networkConnection;
	/**
	 * Most recently started registration task, or null if none has started; onDestroy uses it to
	 * cancel the task and close its progress dialog.
	 */
	private RegistrationAsyncTask registrationAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);

		// Views must be bound by initComponents before initListiners and the lines below use them,
		// or those calls hit null fields.
		initComponents();
		initListiners();
		initSideBar();
		Intent intentService = getIntent();
		tvServiceTitle.setText(intentService.getStringExtra("ServiceTitle"));

		// The ServiceDetail extra is rendered as an HTML page decoded as UTF-8, not shown as plain
		// text.
		webView.loadData(intentService.getStringExtra("ServiceDetail"),
				"text/html", "UTF-8");
		WebSettings webSettings = webView.getSettings();
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultFontSize(20);

		imageLoader = new MasjidImageLoader(this);
		webImageLoader = new ImageLoader(this);

		// If the ServiceBannerImage extra is absent, getStringExtra returns null and toString
		// throws; the catch logs it and the banner stays empty while the rest of the screen still
		// shows.
		try {
			String imageUrl = intentService.getStringExtra(
					"ServiceBannerImage").toString();

			webImageLoader.DisplayImage(imageUrl, ivBannerService);
		} catch (Exception e) {
			System.out.println("Error :  Image URL " + e);
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Binds every view used later, then styles them from SPMasjid strings, reading each setting
	 * again for every test and every use.
	 */
	private void initComponents() {
		networkConnection = new NetworkConnection();
		ivHome = (ImageView) findViewById(R.id.iv_home);
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);
		tvServiceTitle = (TextView) findViewById(R.id.tv_service_title);

		btnRegister = (Button) findViewById(R.id.btn_register_volunter_service);

		ivBannerService = (ImageView) findViewById(R.id.iv_banner_service_detail);
		webView = (WebView) findViewById(R.id.webview_servide_detail);
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		tvServiceText = (TextView) findViewById(R.id.tv_serviice_text);
		llBannerDetailContainer = (LinearLayout) findViewById(R.id.ll_banner_detail_container);
		tvAppLabel.setText(SPMasjid.getValue(ServiceDetailActivity.this,
				"masjid_name"));
		// Each styling block applies a stored setting only when its string is non-empty. A value
		// that Color.parseColor or Float.parseFloat cannot read throws, and nothing in this method
		// catches it.
		if (SPMasjid.getValue(this, "inner_header_navigation_BackColor")
				.length() != 0
				&& !SPMasjid.getValue(this,
						"inner_header_navigation_BackColor").equalsIgnoreCase(
						null)) {
			tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid
					.getValue(getApplicationContext(),
							"inner_header_navigation_BackColor")));
		}
		if (SPMasjid.getValue(this, "inner_header_navigation_BackAlpha")
				.length() != 0
				&& !SPMasjid.getValue(this,
						"inner_header_navigation_BackAlpha").equalsIgnoreCase(
						null)) {
			// Alpha is applied only when above zero, so "0.6" gives alpha 0.6 while "0" or a
			// negative value leaves the view's existing alpha.
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(),
					"inner_header_navigation_BackAlpha")) > 0) {
				tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(
						getApplicationContext(),
						"inner_header_navigation_BackAlpha")));
			}
		}
		if (SPMasjid.getValue(this, "inner_header_navigation_ForeColor")
				.length() != 0
				&& !SPMasjid.getValue(this,
						"inner_header_navigation_ForeColor").equalsIgnoreCase(
						null)) {
			tvServiceText.setTextColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(),
					"inner_header_navigation_ForeColor")));
		}

		// The home_banner settings style the banner container and the service title, while the
		// inner_header ones above style the heading text.
		if (SPMasjid.getValue(this, "home_banner_navigation_BackColor")
				.length() != 0
				&& !SPMasjid.getValue(this, "home_banner_navigation_BackColor")
						.equalsIgnoreCase(null)) {
			llBannerDetailContainer
					.setBackgroundColor(Color.parseColor(SPMasjid.getValue(this,
							"home_banner_navigation_BackColor")));
		}
		if (SPMasjid.getValue(this, "home_banner_navigation_BackAlpha")
				.length() != 0
				&& !SPMasjid.getValue(this,
						"home_banner_navigation_BackAlpha").equalsIgnoreCase(
						null)) {
			if (Float.parseFloat(SPMasjid.getValue(this,
					"home_banner_navigation_BackAlpha")) > 0) {
				llBannerDetailContainer.setAlpha(Float.parseFloat(SPMasjid
						.getValue(this, "home_banner_navigation_BackAlpha")));
			}
		}
		if (SPMasjid.getValue(this, "home_banner_navigation_ForeColor")
				.length() != 0
				&& !SPMasjid.getValue(this, "home_banner_navigation_ForeColor")
						.equalsIgnoreCase(null)) {
			tvServiceTitle.setTextColor(Color.parseColor(SPMasjid.getValue(this,
					"home_banner_navigation_ForeColor")));
		}

		// The application_btn settings style the register button with the same non-empty and
		// above-zero alpha tests as above.
		if (SPMasjid.getValue(this, "application_btn_BackColor")
				.length() != 0
				&& !SPMasjid.getValue(this, "application_btn_BackColor")
						.equalsIgnoreCase(null)) {
			btnRegister.setBackgroundColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(), "application_btn_BackColor")));
		}
		if (SPMasjid.getValue(this, "application_btn_alpha")
				.length() != 0
				&& !SPMasjid.getValue(this, "application_btn_alpha")
						.equalsIgnoreCase(null)) {
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(),
					"application_btn_alpha")) > 0) {
				btnRegister.setAlpha(Float.parseFloat(SPMasjid.getValue(
						getApplicationContext(), "application_btn_alpha")));
			}
		}
		if (SPMasjid.getValue(this, "application_btn_ForeColor")
				.length() != 0
				&& !SPMasjid.getValue(this,
						"application_btn_ForeColor").equalsIgnoreCase(
						null)) {
			btnRegister.setTextColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(),
					"application_btn_ForeColor")));
		}

	}

	private void initListiners() {
		ivHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns RESULT_OK with an Intent naming ServiceActivity to the screen that
				// started this one, if it did so for a result, then closes; llPrayer below does
				// the same.
				ServiceDetailActivity.this.setResult(RESULT_OK, new Intent(
						ServiceDetailActivity.this, ServiceActivity.class));
				finish();
			}
		});
		llPrayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ServiceDetailActivity.this.setResult(RESULT_OK, new Intent(
						ServiceDetailActivity.this, ServiceActivity.class));
				finish();
			}
		});
		llEvents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Events and Services start a new screen and then finish this one, so going back
				// from there does not return here.
				Intent event = new Intent(ServiceDetailActivity.this,
						EventActivity.class);
				startActivity(event);
				finish();
			}
		});
		llServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent service = new Intent(ServiceDetailActivity.this,
						ServiceActivity.class);
				startActivity(service);
				finish();
			}
		});
		llDonate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// donation_type 0 opens DonateActivity and 1 opens DonateReasonGrid; any other
				// value starts nothing, yet this screen still finishes.
				if (SPMasjid.getIntValue(ServiceDetailActivity.this,
						"donation_type") == 0) {
					Intent donate = new Intent(ServiceDetailActivity.this,
							DonateActivity.class);
					startActivity(donate);
				} else if (SPMasjid.getIntValue(ServiceDetailActivity.this,
						"donation_type") == 1) {
					Intent donate = new Intent(ServiceDetailActivity.this,
							DonateReasonGrid.class);
					startActivity(donate);
				}
				finish();

			}
		});
		btnRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The register button opens ContactUsListActivity and closes this screen.
				startActivity(new Intent(ServiceDetailActivity.this, ContactUsListActivity.class));
				finish();
			}
		});

	}

	/**
	 * Builds and shows the volunteer form and stores its inputs in fields for
	 * RegistrationAsyncTask; the header and both buttons share the header_* colours.
	 */
	protected void dialogForRegistration() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_registration);
		tvTExtHeader = (TextView) dialog.findViewById(R.id.tv_text_header);
		etFirstname = (EditText) dialog.findViewById(R.id.et_name);
		etEmail = (EditText) dialog.findViewById(R.id.et_email);
		etMobile = (EditText) dialog.findViewById(R.id.et_mobile);
		Button btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
		Button btncancal = (Button) dialog.findViewById(R.id.btn_cancal);
		tvTExtHeader.setText("Become a volunteer");

		if (SPMasjid.getValue(this, "header_BackColor").length() != 0
				&& !SPMasjid.getValue(this, "header_BackColor").equalsIgnoreCase(
						null)) {
			tvTExtHeader.setBackgroundColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(), "header_BackColor")));
			btnSubmit.setBackgroundColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(), "header_BackColor")));
			btncancal.setBackgroundColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(), "header_BackColor")));

		}
		
		// Unlike the alpha settings in initComponents, this value is applied without a
		// greater-than-zero test, so "0" makes the header and both buttons fully transparent.
		if (SPMasjid.getValue(this, "header_BackAlpha").length() != 0
				&& !SPMasjid.getValue(this, "header_BackAlpha").equalsIgnoreCase(
						null)) {
			tvTExtHeader.setAlpha(Float.parseFloat(SPMasjid.getValue(
					getApplicationContext(), "header_BackAlpha")));
			btnSubmit.setAlpha(Float.parseFloat(SPMasjid.getValue(
					getApplicationContext(), "header_BackAlpha")));
			btncancal.setAlpha(Float.parseFloat(SPMasjid.getValue(
					getApplicationContext(), "header_BackAlpha")));
		}
		
		if (SPMasjid.getValue(this, "header_ForeColor").length() != 0
				&& !SPMasjid.getValue(this, "header_ForeColor").equalsIgnoreCase(
						null)) {
			tvTExtHeader.setTextColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(), "header_ForeColor")));
			btnSubmit.setTextColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(), "header_ForeColor")));
			btncancal.setTextColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(), "header_ForeColor")));
		}

		dialog.show();

		btncancal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failure is reported: name, then email
				// presence and format, then phone. The phone must be exactly 10 characters after
				// trimming, so " 0123456789 " passes while "012345678" fails; the untrimmed text
				// is what gets sent.
				if (etFirstname.getText().toString().length() == 0) {
					showMsgDialog("Please enter first name");
				} else if (etEmail.getText().toString().length() == 0) {
					showMsgDialog("Please enter E-mail.");
				} else if (!EmailValidator.isValid(etEmail.getText().toString())) {
					showMsgDialog("please enter valid E-mail.");
				} else if (etMobile.getText().toString().length() == 0) {
					showMsgDialog("Please enter phone number.");
				} else if (etMobile.getText().toString().trim().length() != 10) {
					showMsgDialog("Please enter valid phone number.");
				} else if (networkConnection
						.isOnline(getApplicationContext())) {
					// execute calls onPreExecute on this thread before returning, so the task's
					// progressDialog already exists by the time onDestroy can read it through this
					// field.
					registrationAsyncTask = (RegistrationAsyncTask) new RegistrationAsyncTask().execute();
				} else {
					Toast.makeText(getBaseContext(),
							"Please check your network connection.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	// AlertDialog to show message
	public void showMsgDialog(String msg) {
		// Builds a message alert with one OK button that just cancels it; used both for form
		// errors and for the server's reply.
		new AlertDialog.Builder(this)
				.setMessage(msg)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create().show();
	}

	@Override
	protected void onDestroy() {
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (registrationAsyncTask != null) {
			// cancel(false) does not interrupt the HTTP post already in progress, but AsyncTask
			// then calls onCancelled instead of onPostExecute, so no message dialog or toast
			// appears.
			registrationAsyncTask.cancel(false);
			registrationAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Posts the form off the UI thread. onPreExecute gathers the parameters and shows progress,
	 * doInBackground stores the raw reply in response, and onPostExecute reads that reply on the
	 * UI thread.
	 */
	class RegistrationAsyncTask extends AsyncTask<Void, Void, Void> {

		private String response;
		private ArrayList<NameValuePair> urlParameter;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// EditText values are read here on the UI thread, because doInBackground must not
			// touch views. Along with the form values it sends masjid_id "20" and type "service"
			// as they stand.
			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("masjid_id", "20"));
			urlParameter
					.add(new BasicNameValuePair("firstname", etFirstname
							.getText().toString()));
			urlParameter.add(new BasicNameValuePair("email", etEmail.getText()
					.toString()));
			urlParameter.add(new BasicNameValuePair("mobile", etMobile.getText()
					.toString()));
			urlParameter.add(new BasicNameValuePair("type", "service"));
			progressDialog = new ProgressDialog(ServiceDetailActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			Log.v("URL PArameter Registration", "" + urlParameter);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// CustomHttpClient's result is kept in the response field; onPostExecute treats a null
			// there as a network failure.
			response = CustomHttpClient.executeHttpPost(
					WebUrl.SignUpVoluentierUrl, urlParameter);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				if (response != null) {
					Log.v("Response=", response);
					JSONObject objectRegister = new JSONObject(response);
					// Both branches show the server's message and close the form. optBoolean gives
					// false when status is missing, and optString gives an empty string when
					// message is missing.
					if (objectRegister.optBoolean("status")) {

						showMsgDialog(objectRegister.optString("message"));
						dialog.dismiss();
					} else {

						showMsgDialog(objectRegister.optString("message"));
						dialog.dismiss();
					}
				} else {
					Toast.makeText(ServiceDetailActivity.this,
							"Network error", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Reached when the reply is not valid JSON, because new JSONObject throws
				// JSONException; the user sees the same toast as for a null reply, and the form
				// stays open.
				e.printStackTrace();
				Toast.makeText(ServiceDetailActivity.this, "Network error", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
