/*
 * Lists a masjid's announcements page by page and opens a detail screen for a tapped row. onCreate
 * builds the views, styles the header from values stored through SPMasjid, wires navigation and,
 * when online, starts AnnouncementAsyncTask for page 0. Each successful response is appended to
 * alAnnouncement, pageCount advances and canSend reopens, so the scroll listener can fetch the
 * next page once the user nears the end of the list. canSend keeps scrolling from starting another
 * request while one is pending. Detail screens that return RESULT_OK close this screen as well.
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

import com.galmeren.adapter.AnnouncementAdapter;
import com.galmeren.pojo.AnnouncementPojo;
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
public class AnnouncementActivity extends BaseActivity {
	private ImageView ivHome; 
	private TextView tvAppLabel;
	private LinearLayout llPrayer, llEvents, llServices, llDonate; 
	private ListView listView;
	private AnnouncementAdapter adapterAnnouncement;
	private ArrayList<AnnouncementPojo> alAnnouncement;
	private NetworkConnection networkConnection;
	/**
	 * Zero-based page index sent as page_number; it advances only after a page parses with a true
	 * status, so a failed request retries the same page.
	 */
	private int pageCount=0;
	/**
	 * Starts false so scrolling cannot request a page before the first one arrives; it is cleared
	 * while a request runs and set again when it ends, except after a false status, which leaves
	 * paging stopped.
	 */
	private boolean canSend=false;
	private TextView tvProgramText;
	/**
	 * The started task, kept so onDestroy can cancel it and close its dialog.
	 */
	private AnnouncementAsyncTask announcementAsyncTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcement);
		initComponents();
		initListiners(); 
		initSideBar();     

		// Checking internet connection
		if (networkConnection.isOnline(getApplicationContext()))
			announcementAsyncTask = (AnnouncementAsyncTask) new AnnouncementAsyncTask().execute();
		else
			Toast.makeText(getBaseContext(),
					"Please check your network connection.", Toast.LENGTH_SHORT)
					.show();
	}

	private void initComponents() {
		networkConnection = new NetworkConnection();

		ivHome = (ImageView) findViewById(R.id.iv_home);
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		listView = (ListView) findViewById(R.id.listView);
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices=(LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);  
		tvProgramText = (TextView) findViewById(R.id.tv_program_text);


		tvAppLabel.setText(SPMasjid.getValue(AnnouncementActivity.this,
				"masjid_name")); 
		
		/**Set back ground color on masjid header text*/
		if(SPMasjid.getValue(AnnouncementActivity.this, "inner_header_navigation_BackColor").length()!=0 && !SPMasjid.getValue(AnnouncementActivity.this, "inner_header_navigation_BackColor").equalsIgnoreCase(null)){
			// Color.parseColor throws IllegalArgumentException for text that is not a color such
			// as "#336699", so a non-empty stored value must be in that form.
			tvProgramText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
		}
		
		/**Set back ground alpha on masjid header text*/
		if(SPMasjid.getValue(AnnouncementActivity.this, "inner_header_navigation_BackAlpha").length()!=0 && !SPMasjid.getValue(AnnouncementActivity.this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)){
			// Only a value above zero is applied: "0.7" makes the header 70% opaque, while "0"
			// keeps the default alpha.
			if(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")) > 0){
				tvProgramText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));	
			}
		}
		
		/**Set fore ground color on masjid header text*/
		if(SPMasjid.getValue(AnnouncementActivity.this, "inner_header_navigation_ForeColor").length()!=0 && !SPMasjid.getValue(AnnouncementActivity.this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null)){
			tvProgramText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
		} 
	}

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
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows are looked up by position in alAnnouncement, the same list the adapter
				// shows, so positions match; request code 0 ties the reply to onActivityResult.
				Intent intent = new Intent(AnnouncementActivity.this,
						AnnouncementDetailActivity.class);
				intent.putExtra("Title", alAnnouncement.get(position).getTitle());
				intent.putExtra("Detail", alAnnouncement.get(position).getDetail());
				// The banner passed on is the row's poster_image field.
				intent.putExtra("Banner_Image", alAnnouncement.get(position).getBannerImage());
				startActivityForResult(intent, 0);
			}
		});

		llPrayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing this screen returns to the screen that opened it.
				finish();
			}
		});

		llEvents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AnnouncementActivity.this,
						EventActivity.class);
				startActivity(intent);
				finish();
			}
		});

		llServices.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AnnouncementActivity.this, ServiceActivity.class);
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
				if (SPMasjid
						.getIntValue(AnnouncementActivity.this, "donation_type") == 0) {
					Intent intent = new Intent(AnnouncementActivity.this,
							DonateActivity.class);
					startActivity(intent);
				} else if (SPMasjid.getIntValue(AnnouncementActivity.this,
						"donation_type") == 1) {
					Intent intent = new Intent(AnnouncementActivity.this,
							DonateReasonGrid.class);
					startActivity(intent);
				}

				// Any other donation_type value opens no screen, but this one still closes.
				finish();
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Load the next page when nearing the end of the list
				if(firstVisibleItem > ((totalItemCount-8)) && canSend && totalItemCount>10){
					// Cleared before starting the task because onScroll fires many times during
					// one fling. For example, with 20 rows a first visible row of 13 passes 13 >
					// 12 and would otherwise start a request on each call. Lists of 10 rows or
					// fewer never load another page.
					canSend=false;
					// Checking internet connection
					if (networkConnection.isOnline(getApplicationContext()))
						announcementAsyncTask = (AnnouncementAsyncTask) new AnnouncementAsyncTask().execute();
					else {
						Toast.makeText(getBaseContext(),
								"Please check your network connection.", Toast.LENGTH_SHORT)
								.show();
						// Reopened while offline so a later scroll can try again.
						canSend=true;
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A detail screen that returns RESULT_OK closes this list too, so both screens go at once.
		if(resultCode == RESULT_OK && requestCode == 0) {
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (announcementAsyncTask != null) {
			// cancel(false) lets the running HTTP call finish but keeps onPostExecute from
			// touching the list.
			announcementAsyncTask.cancel(false);
			announcementAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Inner task, so it reads pageCount and writes alAnnouncement, adapterAnnouncement and canSend
	 * directly; onPostExecute runs on the UI thread, the same thread as the scroll listener.
	 */
	class AnnouncementAsyncTask extends AsyncTask<Void, Void, Void> {
		private String response;
		private ArrayList<NameValuePair> urlParameter;
		private ProgressDialog progressDialog;
		private JSONObject jsObject;
		private AnnouncementPojo pojo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("masjid_id", "20"));
			// page_number takes pageCount as it stands when the task starts, before any increment
			// from this request.
			urlParameter.add(new BasicNameValuePair("page_number",
					""+ pageCount));
			Log.v("urlParameter", "" + urlParameter);

			progressDialog = new ProgressDialog(AnnouncementActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show(); 

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread; a null response is reported later as a network error.
			response = CustomHttpClient.executeHttpPost(WebUrl.ANNOUNCEMENT,
					urlParameter); 
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Dismissed first so the dialog closes whether parsing succeeds or throws.
			progressDialog.dismiss();

			try {
				if (response != null) {
					Log.v("Response", response);
					JSONObject jsonObject = new JSONObject(response);

					if (jsonObject.optBoolean("status")) {
						// A missing "result" array gives null here; the loop's length call then
						// throws, and the catch shows a network error.
						JSONArray jsonArray = jsonObject.optJSONArray("result");
						// Rows are gathered in a separate list first, so a row that throws midway
						// adds nothing from this page to the shown list.
						ArrayList<AnnouncementPojo> alPage = new ArrayList<AnnouncementPojo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							jsObject = jsonArray.optJSONObject(i);
							// A new pojo for each row, so every list entry is its own object even
							// though the field is reused.
							pojo = new AnnouncementPojo();
							pojo.setId(jsObject.optInt("id"));
							pojo.setTitle(jsObject.optString("title"));
							pojo.setDetail(jsObject.optString("details"));
							pojo.setDetailNoTag(jsObject.optString("detailnotag"));
							pojo.setLogoImage(jsObject.optString("logo_image"));
							pojo.setBannerImage(jsObject.optString("poster_image"));
							
							alPage.add(pojo);
						} 
						// Each page is added after the rows already shown
						if (alAnnouncement == null) {
							// The first page's list becomes the adapter's backing list; later
							// pages are added to that same list, so notifyDataSetChanged is enough
							// to show them.
							alAnnouncement = alPage;
							adapterAnnouncement = new AnnouncementAdapter(AnnouncementActivity.this, alAnnouncement);
							listView.setAdapter(adapterAnnouncement);
						} else {
							alAnnouncement.addAll(alPage);
							adapterAnnouncement.notifyDataSetChanged();
						}
						// Advanced only after the page is in the list, so the next scroll asks for
						// the following page.
						pageCount++;
						canSend=true;
					}
				} else {
					Toast.makeText(AnnouncementActivity.this, "Network error",
							Toast.LENGTH_SHORT).show();
					// After a network failure canSend reopens without advancing pageCount, so the
					// next scroll near the end retries the same page.
					canSend=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(AnnouncementActivity.this, "Network error",
						Toast.LENGTH_SHORT).show();
				// Parse failures also reopen paging, again for a retry of the same page.
				canSend=true;
			}
		}
	} 
}
