/*
 * Subject picker for the contact form: it fetches contact subjects from the server into a
 * ListView, and tapping a row opens ContactUsActivity with that row's subject id. onCreate sets
 * the layout, then initComponents styles the header from SPMasjid values and calls showList, which
 * starts GetSubjectAsyncTask when online. The task fills alSubject and sets the adapter in
 * onPostExecute; the click listener indexes alSubject by row position, so the adapter and the
 * listener rely on the same list. onDestroy cancels a task still kept in getSubjectAsyncTask.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.adapter.GetSubjectAdapter;
import com.galmeren.pojo.SubjectPojo;
import com.galmeren.utill.CustomHttpClient;
import com.galmeren.utill.NetworkConnection;
import com.galmeren.utill.SPMasjid;
import com.galmeren.utill.ShowDialog;
import com.galmeren.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ContactUsListActivity extends BaseActivity {

	private ImageView ivHome;
	private LinearLayout llPrayer;
	private LinearLayout llEvents;
	private LinearLayout llServices;
	private LinearLayout llDonate;
	private NetworkConnection networkConnection;
	private EditText etName, etEmail, etComment, etContact;
	private ShowDialog showMessage;
	private TextView tvAppLabel, tvServiceText;
	private ListView lvSubject;
	private SubjectPojo pojo;
	/**
	 * Filled only by GetSubjectAsyncTask; list rows and this list share positions, which the item
	 * click relies on.
	 */
	private ArrayList<SubjectPojo> alSubject;
	private GetSubjectAdapter adapter;
	private long subjectId;
	/**
	 * Task started by showList; onDestroy uses it to cancel the fetch and close its dialog.
	 */
	private GetSubjectAsyncTask getSubjectAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us_list);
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
		lvSubject = (ListView) findViewById(R.id.lv_contact_us_list);
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		tvServiceText = (TextView) findViewById(R.id.tv_serviice_text);
		tvAppLabel.setText(SPMasjid.getValue(ContactUsListActivity.this, "masjid_name"));
		// A header colour is applied only when a non-empty value is stored; Color.parseColor takes
		// forms such as #RRGGBB, so #FF0000 gives a red background.
		if (SPMasjid.getValue(ContactUsListActivity.this,
				"inner_header_navigation_BackColor").length() != 0
				&& !SPMasjid
						.getValue(ContactUsListActivity.this,
								"inner_header_navigation_BackColor")
						.equalsIgnoreCase(null)) {
			tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid
					.getValue(getApplicationContext(),
							"inner_header_navigation_BackColor")));
		}
		// Alpha is used only when above 0: a stored 0.5 makes the header half transparent, while 0
		// leaves its default opacity of 1.
		if (SPMasjid.getValue(ContactUsListActivity.this,
				"inner_header_navigation_BackAlpha").length() != 0
				&& !SPMasjid
						.getValue(ContactUsListActivity.this,
								"inner_header_navigation_BackAlpha")
						.equalsIgnoreCase(null)
				&& Float.parseFloat(SPMasjid.getValue(getApplicationContext(),
						"inner_header_navigation_BackAlpha")) > 0) {
			tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(
					getApplicationContext(),
					"inner_header_navigation_BackAlpha")));
		}
		if (SPMasjid.getValue(ContactUsListActivity.this,
				"inner_header_navigation_ForeColor").length() != 0
				&& !SPMasjid.getValue(ContactUsListActivity.this,
						"inner_header_navigation_ForeColor")
						.equalsIgnoreCase(null)) {
			tvServiceText
					.setTextColor(Color.parseColor(SPMasjid.getValue(
							getApplicationContext(),
							"inner_header_navigation_ForeColor")));
		}
		
		// The fetch starts only after lvSubject is found, since onPostExecute sets the adapter on
		// it.
		showList();
	}

	private void initListiners() {
		ivHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens HomeActivity and finishes this screen so the list does not remain in the
				// back stack.
				startActivity(new Intent(ContactUsListActivity.this,
						HomeActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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
				startActivity(new Intent(ContactUsListActivity.this,
						HomeActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
		llEvents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ContactUsListActivity.this,
						EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		llServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactUsListActivity.this,
						ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});
		llDonate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// donation_type 0 opens DonateActivity, 1 opens DonateReasonGrid, any other value
				// opens nothing; this screen finishes in every case.
				if (SPMasjid.getIntValue(ContactUsListActivity.this,
						"donation_type") == 0) {
					Intent intent = new Intent(ContactUsListActivity.this,
							DonateActivity.class);
					startActivity(intent);
				} else if (SPMasjid.getIntValue(ContactUsListActivity.this,
						"donation_type") == 1) {
					Intent intent = new Intent(ContactUsListActivity.this,
							DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
			}
		});
		lvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row position indexes alSubject directly; the chosen id travels as the subject_id
				// extra that ContactUsActivity reads into its subjectId.
				startActivity(new Intent(ContactUsListActivity.this,
						ContactUsActivity.class).putExtra("subject_id",
						alSubject.get(position).getSubjectId()));
			}
		});
	}

	private void showList() {
		// Offline, no task starts, the list stays empty and getSubjectAsyncTask stays null, so
		// onDestroy has nothing to cancel.
		if (networkConnection.isOnline(getApplicationContext())) {
			getSubjectAsyncTask = (GetSubjectAsyncTask) new GetSubjectAsyncTask().execute();
		} else {
			Toast.makeText(getBaseContext(),
					"Please check your network connection.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (getSubjectAsyncTask != null) {
			// Passing false does not interrupt the worker thread; a fetch already underway may
			// still complete.
			getSubjectAsyncTask.cancel(false);
			getSubjectAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Loads the subject list once: onPreExecute builds the request and shows the dialog,
	 * doInBackground posts off the UI thread, and onPostExecute builds alSubject and the adapter.
	 */
	class GetSubjectAsyncTask extends AsyncTask<Void, Void, Void> {
		private JSONObject jsObject;
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;
		private String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			urlParameter = new ArrayList<NameValuePair>();
			// The request carries only masjid_id, fixed at 20.
			urlParameter.add(new BasicNameValuePair("masjid_id", "20"));
			Log.v("urlParameter", urlParameter + "");
			progressDialog = new ProgressDialog(ContactUsListActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread, so it touches no views; the reply text waits in response for
			// onPostExecute.
			response = CustomHttpClient.executeHttpPost(
					WebUrl.GetContactSubject, urlParameter);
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
					if (jsonObject.optBoolean("status")) {
						// A missing result array gives null here and the loop's length call
						// throws, landing in the catch as a network error; an empty array yields
						// an empty list.
						JSONArray jsonArray = jsonObject.optJSONArray("result");
						// A fresh list on each successful load, so rows never pile up across
						// loads.
						alSubject = new ArrayList<SubjectPojo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							jsObject = jsonArray.optJSONObject(i);
							pojo = new SubjectPojo();
							// optInt gives 0 for a missing id and optString an empty title, so an
							// element {} becomes subject 0 with no name.
							pojo.setSubjectId(jsObject.optInt("id"));
							pojo.setSubjectName(jsObject.optString("title"));
							alSubject.add(pojo);
						}
						adapter = new GetSubjectAdapter(
								ContactUsListActivity.this, alSubject);
						// Setting the adapter here ties the visible rows to the same alSubject the
						// click listener indexes.
						lvSubject.setAdapter(adapter);
					} else {
						// When status is false or missing, the server's message is shown, or an
						// empty one if it has none.
						showMessage.showMsg(ContactUsListActivity.this,
								jsonObject.optString("message"));
					}
				} else {
					Toast.makeText(ContactUsListActivity.this,
							"Network error", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any parse failure, such as a reply that is not JSON, is also reported as a
				// network error.
				e.printStackTrace();
				Toast.makeText(ContactUsListActivity.this, "Network error", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
