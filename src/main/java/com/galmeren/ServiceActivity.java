/*
 * Loads a list of services from a server in pages and shows them in a scrolling list. It also
 * wires a bottom bar that switches to other screens. onCreate binds the views and listeners, then
 * starts a ServiceAsyncTask if the device is online. Each task posts the current pageCount and
 * appends the parsed rows to alService. The canSend flag, shared between the scroll listener and
 * the task, lets only one page request run at a time.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.adapter.ServiceAdapter;
import com.galmeren.pojo.ServicePojo;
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
public class ServiceActivity extends BaseActivity {

	/**
	 * Stays null until the first successful page, then every later page is appended to this same
	 * list. The adapter holds this list, so click positions index it directly.
	 */
	private ArrayList<ServicePojo> alService;
	private ListView listView;
	private ServiceAdapter adapterService;
	private NetworkConnection networkConnection;
	private TextView tvAppLabel;
	private ImageView ivHome;
	/**
	 * Sent as page_number. It starts at 0, so the first request asks for page 0.
	 */
	private int pageCount = 0;
	/**
	 * Starts false, so scrolling cannot request a page until the first task has finished and set
	 * it true.
	 */
	private boolean canSend = false;
	private LinearLayout llPrayer, llEvents, llServices, llDonate;
	private TextView tvServiceText;
	/**
	 * Latest task started; onDestroy uses it to cancel and close its dialog.
	 */
	private ServiceAsyncTask serviceAsyncTask;
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);

		initComponents();
		initListiners();
		initSideBar();

		// When offline here, only a toast is shown and canSend stays false, so the list stays
		// empty and scrolling never retries on this screen.
		if (networkConnection.isOnline(getApplicationContext())) {
			serviceAsyncTask = (ServiceAsyncTask) new ServiceAsyncTask().execute();
		} else {
			Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
		}


	}

	private void initComponents() {

		// Created before onCreate's online check, which reads it, and before the scroll listener
		// uses it.
		networkConnection = new NetworkConnection();
		ivHome = (ImageView) findViewById(R.id.iv_home);
		listView = (ListView) findViewById(R.id.listView);
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		tvServiceText = (TextView) findViewById(R.id.tv_serviice_text);
		tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));

		// Each stored colour or alpha is applied only when its string is non-empty. A value
		// Color.parseColor or Float.parseFloat cannot read throws out of onCreate.
		if (SPMasjid.getValue(this, "inner_header_navigation_BackColor").length() != 0 && !SPMasjid.getValue(this, "inner_header_navigation_BackColor").equalsIgnoreCase(null))
		{
			tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));	                	}
		if (SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").length() != 0 && !SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null))
		{

			// Alpha is applied only when above 0: for example, "0.8" sets 0.8, while "0" leaves
			// the default opacity.
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")) > 0)
				tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));	                	}
		if (SPMasjid.getValue(this, "inner_header_navigation_ForeColor").length() != 0 && !SPMasjid.getValue(this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null))
		{			tvServiceText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));	                	}
	}

	private void initListiners() {

		ivHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(ServiceActivity.this, ServiceDetailActivity.class);
				// The title, detail text and poster image of the tapped row are passed to the
				// detail screen.
				intent.putExtra("ServiceTitle", alService.get(position).getTitle());
				intent.putExtra("ServiceDetail", alService.get(position).getDetail());
				intent.putExtra("ServiceBannerImage", alService.get(position).getBannerImage());
				// Request code 0 is matched in onActivityResult, which closes this screen when the
				// detail screen returns RESULT_OK.
				startActivityForResult(intent, 0);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			// Requests the next page once the list is scrolled near its end
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With 20 rows loaded, this needs firstVisibleItem of 13 or more, since 13 > 20 -
				// 8.
				if (firstVisibleItem > totalItemCount - 8 && canSend) {
					// If the first page holds 10 rows or fewer, this never passes, so no further
					// page is requested.
					if (totalItemCount > 10) {
						// Cleared before the request is sent so repeated scroll callbacks during
						// the same fetch cannot start duplicate tasks. It is set again when the
						// request ends, unless the server has no more pages.
						canSend = false;
						if (networkConnection.isOnline(getApplicationContext())) {
							serviceAsyncTask = (ServiceAsyncTask) new ServiceAsyncTask().execute();
						} else {
							Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
							canSend = true;
						}
					}
				}
			}
		});

		llPrayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen without starting another one.
				finish();
			}
		});

		llEvents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceActivity.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// Services is the current screen, so its tab does nothing.
		llServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		llDonate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 0 opens DonateActivity and type 1 opens DonateReasonGrid. Any other value
				// opens nothing, yet this screen still finishes.
				if (SPMasjid.getIntValue(ServiceActivity.this, "donation_type") == 0) {
					Intent intent = new Intent(ServiceActivity.this, DonateActivity.class);
					startActivity(intent);
				} else if (SPMasjid.getIntValue(ServiceActivity.this, "donation_type") == 1) {
					Intent intent = new Intent(ServiceActivity.this, DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 0) {
			ServiceActivity.this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (serviceAsyncTask != null) {
			serviceAsyncTask.cancel(false);
			serviceAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and may touch views and pageCount. Only
	 * the HTTP post runs in doInBackground, off the UI thread.
	 */
	class ServiceAsyncTask extends AsyncTask<Void, Void, Void> {

		private String response;
		private JSONObject jsObject;
		private ArrayList<NameValuePair> urlParameter;
		private ProgressDialog progressDialog;
		private ServicePojo pojo;
		@Override

		protected void onPreExecute() {
			super.onPreExecute();

			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("masjid_id", "20"));
			// pageCount is read when the task starts, so the request carries the page that was
			// current then.
			urlParameter.add(new BasicNameValuePair("page_number", "" + pageCount));

			Log.v("urlParameter", "" + urlParameter);
			// Kept in a field so onDestroy can dismiss it if the screen closes mid-request.
			progressDialog = new ProgressDialog(ServiceActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A null response is reported in onPostExecute as a network error, and canSend is
			// restored there.
			response = CustomHttpClient.executeHttpPost(WebUrl.ServiceUrl, urlParameter);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			JSONArray jsonArray;
			try {
				if (response != null) {
					Log.v("Response", response);
					JSONObject jsonObject = new JSONObject(response);
					// Stored for any response that parses, whether status is true or false. A
					// missing "date" stores an empty string, the optString default.
					SPMasjid.setValue(ServiceActivity.this, "service_sync_date", jsonObject.optString("date"));
					// When status is false or missing, nothing is added and canSend stays false,
					// so scrolling requests no more pages on this screen.
					if (jsonObject.optBoolean("status")) {
						jsonArray = jsonObject.optJSONArray("result");
						ArrayList<ServicePojo> alPage = new ArrayList<ServicePojo>();
						// If "result" is missing, optJSONArray returns null and this loop throws.
						// The catch below shows it as a network error and lets scrolling ask again.
						for (int i = 0; i < jsonArray.length(); i++) {
							// A missing field becomes "" or 0 through the opt getters rather than
							// failing. An element that is not an object gives null here and throws
							// into the catch below.
							jsObject = jsonArray.optJSONObject(i);
							pojo = new ServicePojo();
							pojo.setId(jsObject.optInt("id"));
							pojo.setTitle(jsObject.optString("title"));
							pojo.setDetail(jsObject.optString("details"));
							pojo.setDetailNoTag(jsObject.optString("detailnotag"));
							pojo.setLogoImage(jsObject.optString("logo_image"));
							pojo.setBannerImage(jsObject.optString("poster_image"));
							alPage.add(pojo);
						}

						// Each page is added after the rows already shown
						if (alService == null) {
							alService = alPage;
							// The adapter is created only once, on the first page; later pages
							// only notify it.
							adapterService = new ServiceAdapter(ServiceActivity.this, alService);
							listView.setAdapter(adapterService);
						} else {
							alService.addAll(alPage);
							adapterService.notifyDataSetChanged();
						}
						// The page number advances only when the server reports success. A failed
						// or null response keeps pageCount, so scrolling asks for the same page again.
						pageCount++;
						canSend = true;
					}
				} else {
					Toast.makeText(ServiceActivity.this, "Network error", Toast.LENGTH_SHORT).show();
					canSend = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Malformed JSON lands here as well. Rows from a page that failed part way are not
				// shown, because alPage is dropped.
				Toast.makeText(ServiceActivity.this, "Network error", Toast.LENGTH_SHORT).show();
				canSend = true;
			}
		}

	}

}
