/*
 * Contact form screen that styles its header and submit button from colours stored in SPMasjid,
 * checks the entered fields, then posts the message to the server on a background task. onCreate
 * sets the layout, then initComponents finds the views and reads the subject id passed by the
 * caller, and initListiners wires navigation and submit. Submit starts ContactUsAsyncTask only
 * when every check passes and the device is online. The task reads the form and subjectId in
 * onPreExecute, posts in doInBackground and shows the reply in onPostExecute. It is kept in a
 * field so onDestroy can cancel it.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.adapter.GetSubjectAdapter;
import com.galmeren.pojo.SubjectPojo;
import com.galmeren.utill.CustomHttpClient;
import com.galmeren.utill.EmailValidator;
import com.galmeren.utill.NetworkConnection;
import com.galmeren.utill.SPMasjid;
import com.galmeren.utill.ShowDialog;
import com.galmeren.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ContactUsActivity extends BaseActivity {

	private Button btnSubmit;
	private ImageView ivHome;
	private LinearLayout llPrayer;
	private LinearLayout llEvents;
	private LinearLayout llServices;
	private LinearLayout llDonate;
	private NetworkConnection networkConnection;
	private EditText etName, etEmail, etComment, etContact;
	private ShowDialog showMessage;
	private TextView tvAppLabel, tvServiceText;
	private SubjectPojo pojo;
	private ArrayList<SubjectPojo> alSubject;
	private GetSubjectAdapter adapter;
	private Spinner spnSubject;
	/**
	 * Subject sent with the form; it comes from the launching intent's subject_id extra and stays
	 * 0 when that extra is absent.
	 */
	private long subjectId;
	/**
	 * Task started by the latest submit; onDestroy uses it to cancel the request and close its
	 * dialog.
	 */
	private ContactUsAsyncTask contactUsAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initComponents, because every findViewById there depends
		// on it.
		setContentView(R.layout.activity_contact_us);
		initComponents();
		initListiners();
		initSideBar();
	}

	private void initComponents() {
		networkConnection = new NetworkConnection();
		showMessage = new ShowDialog();
		ivHome = (ImageView) findViewById(R.id.iv_home);
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);
		etName = (EditText) findViewById(R.id.et_contact_name);
		etEmail = (EditText) findViewById(R.id.et_contact_email);
		etComment = (EditText) findViewById(R.id.et_contact_comment);
		etContact = (EditText) findViewById(R.id.et_contact);
		spnSubject = (Spinner) findViewById(R.id.spn_subject);
		btnSubmit = (Button) findViewById(R.id.btn_contact_submit);
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		tvServiceText = (TextView) findViewById(R.id.tv_serviice_text);
		tvAppLabel.setText(SPMasjid.getValue(ContactUsActivity.this, "masjid_name"));
		// The subject arrives with the intent rather than being chosen on this screen, so the
		// spinner is hidden.
		spnSubject.setVisibility(View.GONE);
		// getExtras returns null when the intent carries no extras; the exception that follows is
		// swallowed and subjectId keeps its default 0.
		try {
			subjectId = getIntent().getExtras().getLong("subject_id", 0);
		} catch (Exception e) {
		}
		// A header colour is applied only when a non-empty value is stored; Color.parseColor takes
		// forms such as #RRGGBB, so a stored #FF0000 gives a red background.
		if (SPMasjid.getValue(ContactUsActivity.this,
				"inner_header_navigation_BackColor").length() != 0
				&& !SPMasjid
						.getValue(ContactUsActivity.this,
								"inner_header_navigation_BackColor")
						.equalsIgnoreCase(null)) {
			tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid
					.getValue(getApplicationContext(),
							"inner_header_navigation_BackColor")));
		}
		// Alpha is parsed as a float and used only when above 0: a stored 0.5 makes the header
		// half transparent, while 0 leaves its default opacity of 1.
		if (SPMasjid.getValue(ContactUsActivity.this,
				"inner_header_navigation_BackAlpha").length() != 0
				&& !SPMasjid
						.getValue(ContactUsActivity.this,
								"inner_header_navigation_BackAlpha")
						.equalsIgnoreCase(null)
				&& Float.parseFloat(SPMasjid.getValue(getApplicationContext(),
						"inner_header_navigation_BackAlpha")) > 0) {
			tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(
					getApplicationContext(),
					"inner_header_navigation_BackAlpha")));
		}
		if (SPMasjid.getValue(ContactUsActivity.this,
				"inner_header_navigation_ForeColor").length() != 0
				&& !SPMasjid.getValue(ContactUsActivity.this,
						"inner_header_navigation_ForeColor")
						.equalsIgnoreCase(null)) {
			tvServiceText
					.setTextColor(Color.parseColor(SPMasjid.getValue(
							getApplicationContext(),
							"inner_header_navigation_ForeColor")));
		}

		// The submit button follows the same three steps as the header: background colour, alpha
		// above 0, then text colour, each only when a value is stored.
		if (SPMasjid.getValue(ContactUsActivity.this,
				"application_btn_BackColor").length() != 0
				&& !SPMasjid.getValue(ContactUsActivity.this,
						"application_btn_BackColor").equalsIgnoreCase(
						null)) {
			btnSubmit.setBackgroundColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(),
					"application_btn_BackColor")));
		}
		if (SPMasjid.getValue(ContactUsActivity.this,
				"application_btn_alpha").length() != 0
				&& !SPMasjid.getValue(ContactUsActivity.this,
						"application_btn_alpha").equalsIgnoreCase(null)
				&& Float.parseFloat(SPMasjid.getValue(getApplicationContext(),
						"application_btn_alpha")) > 0) {
			btnSubmit.setAlpha(Float.parseFloat(SPMasjid.getValue(
					getApplicationContext(), "application_btn_alpha")));
		}
		if (SPMasjid.getValue(ContactUsActivity.this,
				"application_btn_ForeColor").length() != 0
				&& !SPMasjid.getValue(ContactUsActivity.this,
						"application_btn_ForeColor").equalsIgnoreCase(
						null)) {
			btnSubmit.setTextColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(),
					"application_btn_ForeColor")));
		}
	
	}

	private void initListiners() {
		ivHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens HomeActivity and finishes this screen so the form does not remain in the
				// back stack.
				startActivity(new Intent(ContactUsActivity.this,
						HomeActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
		// Tapping the title only closes this screen, returning to whatever started it.
		tvAppLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		llPrayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ContactUsActivity.this,
						HomeActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
		llEvents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ContactUsActivity.this,
						EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		llServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactUsActivity.this,
						ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});
		llDonate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// donation_type picks the donate screen: 0 opens DonateActivity, 1 opens
				// DonateReasonGrid, and any other value opens nothing; this screen finishes in
				// every case.
				if (SPMasjid.getIntValue(ContactUsActivity.this,
						"donation_type") == 0) {
					Intent intent = new Intent(ContactUsActivity.this,
							DonateActivity.class);
					startActivity(intent);
				} else if (SPMasjid.getIntValue(ContactUsActivity.this,
						"donation_type") == 1) {
					Intent intent = new Intent(ContactUsActivity.this,
							DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
			}
		});
		spnSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				subjectId = alSubject.get(position).getSubjectId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure, so with both email and name
				// empty only the email message appears.
				if (etEmail.getText().toString().length() == 0) {
					showMessage.showMsg(ContactUsActivity.this,
							"Please Enter E-mail Id.");
				} else if (!EmailValidator
						.isValid(etEmail.getText().toString())) {
					showMessage.showMsg(ContactUsActivity.this,
							"Please Enter Valid E-mail.");
				} else if (etName.getText().toString().length() == 0) {
					showMessage.showMsg(ContactUsActivity.this,
							"Please Enter Name.");
				} else if (etContact.getText().toString().length() == 0) {
					showMessage.showMsg(ContactUsActivity.this,
							"Please Enter Contact Number.");
				} else if (etComment.getText().toString().length() == 0) {
					showMessage.showMsg(ContactUsActivity.this,
							"Please Enter Comment.");
				} else {
					// Connectivity is checked only after the form passes, so field errors show
					// even when offline.
					if (networkConnection.isOnline(getApplicationContext())) {
						// execute returns the task itself; it is cast back and stored so onDestroy
						// can reach it.
						contactUsAsyncTask = (ContactUsAsyncTask) new ContactUsAsyncTask().execute();
					} else {
						Toast.makeText(getBaseContext(),
								"Please check your network connection.",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (contactUsAsyncTask != null) {
			// Passing false does not interrupt the worker thread, so a post already underway may
			// still reach the server.
			contactUsAsyncTask.cancel(false);
			// The dialog belongs to this activity's window, so it is closed before the activity
			// goes away.
			contactUsAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Posts the contact form once: onPreExecute reads the views on the UI thread, doInBackground
	 * posts off it, and onPostExecute shows the reply back on the UI thread.
	 */
	class ContactUsAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;
		private String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			urlParameter = new ArrayList<NameValuePair>();
			// Four fields are sent: masjid_id fixed at 20, subject_id as decimal text (subjectId 7
			// becomes "7"), the email and the comment.
			urlParameter.add(new BasicNameValuePair("masjid_id", "20"));
			urlParameter.add(new BasicNameValuePair("subject_id", subjectId
					+ ""));
			urlParameter.add(new BasicNameValuePair("email", etEmail
					.getText().toString()));
			urlParameter.add(new BasicNameValuePair("message", etComment
					.getText().toString()));
			Log.v("urlParameter", urlParameter + "");
			// Created on the UI thread and kept up until onPostExecute or onDestroy dismisses it.
			progressDialog = new ProgressDialog(ContactUsActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread, so it touches no views; the reply text waits in response for
			// onPostExecute.
			response = CustomHttpClient.executeHttpPost(
					WebUrl.Save_ContactAS, urlParameter);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				// A null response is reported to the user as a network error.
				if (response != null) {
					JSONObject jsonObject = new JSONObject(response);
					// optBoolean gives false when status is missing, so such replies take the
					// error branch and show the server's message, or an empty one.
					if (jsonObject.optBoolean("status")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ContactUsActivity.this);
						builder.setMessage(jsonObject.optString("message"))
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												// On success the form closes only once the user
												// confirms the dialog.
												finish();
											}
										});
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					} else {
						showMessage.showMsg(ContactUsActivity.this,
								jsonObject.optString("message"));
					}
				} else {
					Toast.makeText(ContactUsActivity.this, "Network error",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any parse failure, such as a reply that is not JSON, is also reported as a
				// network error.
				e.printStackTrace();
				Toast.makeText(ContactUsActivity.this, "Network error", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
