/*
 * Shows the masjid's events as a list that grows page by page while the user scrolls. Each
 * EventAsyncTask posts the current pageCount, parses the "result" array into ServicePojo rows and
 * appends them, then increments pageCount and sets canSend. The scroll listener starts the next
 * task only while canSend is true and clears it first. As a result, at most one page request is in
 * flight and pages arrive in order. Bottom tabs either close this screen or open another and close
 * this one.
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
public class EventActivity extends BaseActivity 
{
	/**
	 * Zero-based number of the next page to request; it advances only after a page is parsed with
	 * status true.
	 */
	private int pageCount=0;
	/**
	 * Gate for the scroll listener: it is false until the first page arrives and while a request
	 * runs. It is set back to true after each success and after each failure except a false
	 * status.
	 */
	private boolean canSend=false;
	
	private NetworkConnection networkConnection;
	
	private ImageView ivHome;
	private ListView listView;
	
	private LinearLayout llPrayer,llEvents,llServices,llDonate;
	private TextView tvAppLabel,tvEventText;
	
	private ArrayList<ServicePojo> alEvent;
	private ServiceAdapter adapterEvent;
	/**
	 * Holds the latest task started. A new one starts only after the previous one has finished, so
	 * this is the only task onDestroy may need to cancel.
	 */
	private EventAsyncTask eventAsyncTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);
		initComponents();
		initListiners();
		initSideBar();
		
		if (networkConnection.isOnline(getApplicationContext())) 
		{
			// The first request asks for page 0; canSend is still false, so scrolling cannot start
			// a second request in the meantime.
			eventAsyncTask = (EventAsyncTask) new EventAsyncTask().execute();	
		}
		else 
		{
			Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initComponents() 
	{
		networkConnection=new NetworkConnection();
		
		ivHome=(ImageView) findViewById(R.id.iv_home);
		listView=(ListView) findViewById(R.id.listView);
		
		llPrayer=(LinearLayout) findViewById(R.id.ll_prayer);
		llEvents=(LinearLayout) findViewById(R.id.ll_events);
		llServices=(LinearLayout) findViewById(R.id.ll_services);
		llDonate=(LinearLayout) findViewById(R.id.ll_donate);
		
		tvAppLabel=(TextView) findViewById(R.id.tv_masjid_label);
		tvAppLabel.setText(SPMasjid.getValue(this,"masjid_name"));
		tvEventText=(TextView) findViewById(R.id.tv_event_text);
		
		if (SPMasjid.getValue(this,"inner_header_navigation_BackColor").length()!=0 && !SPMasjid.getValue(this,"inner_header_navigation_BackColor").equalsIgnoreCase(null)) 
		{
			tvEventText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));	
		}
		if (SPMasjid.getValue(this,"inner_header_navigation_BackAlpha").length()!=0 && !SPMasjid.getValue(this,"inner_header_navigation_BackAlpha").equalsIgnoreCase(null)) 
		{
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(),"inner_header_navigation_BackAlpha"))>0) 
			{
				tvEventText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(),"inner_header_navigation_BackAlpha")));
			}
		}
		if (SPMasjid.getValue(this,"inner_header_navigation_ForeColor").length()!=0 && !SPMasjid.getValue(this,"inner_header_navigation_ForeColor").equalsIgnoreCase(null)) 
		{
			tvEventText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
		}
	}
	
	private void initListiners() 
	{
		ivHome.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{ 
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
			{
				// Load the next page when nearing the end of the list
				if (firstVisibleItem>(totalItemCount-8) && canSend && totalItemCount >10)
				{
					// onScroll fires many times per gesture, so the flag is cleared before the
					// task starts to stop duplicate requests. The test needs more than 10 rows and
					// a first visible row past the last 8: with 20 rows loaded, it fires once
					// firstVisibleItem reaches 13. A list of 10 rows or fewer never asks for
					// another page.
					canSend=false;
					if (networkConnection.isOnline(getApplicationContext())) 
					{
						eventAsyncTask = (EventAsyncTask) new EventAsyncTask().execute();	
					}
					else 
					{
						Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
						// When offline, the flag is restored so a later scroll can try again with
						// the same pageCount.
						canSend=true;
					}
				}
			}
		});

		llPrayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Prayer, like home, just closes this screen.
				finish();
			}
		});
		
		// The events tab does nothing on the screen it already belongs to.
		llEvents.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		llServices.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(EventActivity.this, ServiceActivity.class);
				startActivity(intent);
				// Services opens and this screen closes, so back from services does not come here.
				finish();
			}
		});
		
		llDonate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (SPMasjid.getIntValue(EventActivity.this, "donation_type")==0) 
				{
					Intent intent=new Intent(EventActivity.this, DonateActivity.class);
					startActivity(intent);
				}
				else if (SPMasjid.getIntValue(EventActivity.this, "donation_type")==1) 
				{
					Intent intent=new Intent(EventActivity.this, DonateReasonGrid.class);
					startActivity(intent);
				}
				// finish() runs for every donation_type, so a value other than 0 or 1 just closes
				// the screen.
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (eventAsyncTask != null)
		{
			// cancel(false) lets the post finish but stops onPostExecute, so no rows are added to
			// a destroyed screen. The dialog exists because onPreExecute ran inside execute().
			eventAsyncTask.cancel(false);
			eventAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Loads one page of events for masjid "20" and fills the list from the JSON "result" array.
	 */
	class EventAsyncTask extends AsyncTask<Void,Void, Void> {

		private ProgressDialog progressDialog;
		private String response;
		private ArrayList<NameValuePair> urlParameter;
		private JSONObject jsObject;
		private ServicePojo pojo;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			urlParameter=new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("masjid_id","20"));
			// pageCount is read on the main thread when the task starts, so each task asks for the
			// page number current at that moment.
			urlParameter.add(new BasicNameValuePair("page_number",""+pageCount));
			Log.v("urlParameter", ""+urlParameter);
			progressDialog = new ProgressDialog(EventActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			response=CustomHttpClient.executeHttpPost(WebUrl.EventUrl, urlParameter);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				if (response!=null) 
				{
					Log.v("Response", response);
					JSONObject jsonObject=new JSONObject(response);
					// When status is false, canSend stays false, so scrolling requests no further
					// pages for the life of this screen.
					if (jsonObject.optBoolean("status")) 
					{
						// If "result" is missing, jsonArray is null and length() throws; the catch
						// shows the error and re-enables scrolling.
						JSONArray jsonArray=jsonObject.optJSONArray("result");
						// Rows are collected in a separate list first, so a page that fails
						// partway adds nothing to the rows already shown.
						ArrayList<ServicePojo> alPage = new ArrayList<ServicePojo>();
						for (int i = 0; i < jsonArray.length(); i++)
						{
							jsObject=jsonArray.optJSONObject(i);
							
							pojo=new ServicePojo();
							pojo.setId(jsObject.optInt("id"));
							pojo.setTitle(jsObject.optString("title"));
							pojo.setDetail(jsObject.optString("details"));
							pojo.setDetailNoTag(jsObject.optString("detailnotag"));
							pojo.setLogoImage(jsObject.optString("logo_image"));
							// The server's "poster_image" becomes the row's banner image.
							// optString yields "" and optInt yields 0 for a missing key.
							pojo.setBannerImage(jsObject.optString("poster_image"));
							alPage.add(pojo);
						}
						// Each page is added after the rows already shown
						if (alEvent == null)
						{
							// The first page becomes the list itself, and the adapter is created
							// over it.
							alEvent = alPage;
							adapterEvent = new ServiceAdapter(EventActivity.this, alEvent);
							listView.setAdapter(adapterEvent);
						}
						else
						{
							alEvent.addAll(alPage);
							adapterEvent.notifyDataSetChanged();
						}
						// pageCount advances only here, so a failed page is requested again with
						// the same number on the next scroll.
						pageCount++;
						canSend=true;
					}
				}
				else 
				{
					Toast.makeText(EventActivity.this, "Network error", Toast.LENGTH_SHORT).show();
					canSend=true;
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Toast.makeText(EventActivity.this, "Network error", Toast.LENGTH_SHORT).show();
				canSend=true;
			}
		}
	}
}
