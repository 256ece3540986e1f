/*
 * Shows a paged list of updates fetched from a web service, adds each new page as the user scrolls
 * near the end, and opens a detail screen for a tapped row. onCreate starts the first
 * ServiceAsyncTask when online, and the scroll listener starts later ones. pageCount and canSend
 * are shared by the listener and the task: they pick the next page and let only one request run at
 * a time. The task posts masjid_id and page_number, parses the JSON result into ServicePojo rows,
 * builds the adapter on the first page and extends its list on later pages. A tapped row's title,
 * detail and banner go to MasjidUpdateDetailActivity for a result, which can close this screen
 * too.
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
public class MasjidUpdateActivity extends BaseActivity 
{
	/**
	 * Zero-based number of the next page to request. It is raised only after a page with a true
	 * status arrives, so a failed load asks for the same page again.
	 */
	private int pageCount=0;
	/**
	 * Gate for scroll-triggered loads. It starts false, so scrolling loads nothing before the
	 * first page arrives. A reply with a false status leaves it false, which ends paging.
	 */
	private boolean canSend=false;
	
	private NetworkConnection networkConnection;
	
	private ImageView ivHome;
	private ListView listView;
	
	private LinearLayout llPrayer,llEvents,llServices,llDonate;
	private TextView tvAppLabel,tvServiceText;
	
	/**
	 * Rows backing adapterService. It stays null until the first successful page and is then grown
	 * in place, so the adapter sees the new rows.
	 */
	private ArrayList<ServicePojo> alService;
	private ServiceAdapter adapterService;
	/**
	 * The most recently started task, kept so onDestroy can cancel it and close its dialog.
	 */
	private ServiceAsyncTask serviceAsyncTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masjid_update);
		initComponents();
		initListiners();
		initSideBar();
		
		if (networkConnection.isOnline(getApplicationContext())) 
		{
			serviceAsyncTask = (ServiceAsyncTask) new ServiceAsyncTask().execute();	
		}
		else 
		{
			Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Looks up the views and styles the header from SPMasjid settings. Each style is applied only
	 * when its stored string is non-empty, so a missing setting keeps the layout's own look. A
	 * malformed colour or alpha string makes Color.parseColor or Float.parseFloat throw during
	 * onCreate.
	 */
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
		tvServiceText=(TextView) findViewById(R.id.tv_serviice_text);
		
		if (SPMasjid.getValue(this,"inner_header_navigation_BackColor").length()!=0 && !SPMasjid.getValue(this,"inner_header_navigation_BackColor").equalsIgnoreCase(null)) 
		{
			tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));	
		}
		if (SPMasjid.getValue(this,"inner_header_navigation_BackAlpha").length()!=0 && !SPMasjid.getValue(this,"inner_header_navigation_BackAlpha").equalsIgnoreCase(null)) 
		{
			// Only a positive alpha is applied, so "0" or a negative value keeps the default
			// opacity.
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(),"inner_header_navigation_BackAlpha"))>0) 
			{
				tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(),"inner_header_navigation_BackAlpha")));
			}
		}
		if (SPMasjid.getValue(this,"inner_header_navigation_ForeColor").length()!=0 && !SPMasjid.getValue(this,"inner_header_navigation_ForeColor").equalsIgnoreCase(null)) 
		{
			tvServiceText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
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
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				Intent intent=new Intent(MasjidUpdateActivity.this, MasjidUpdateDetailActivity.class);
				// position indexes alService directly, which works because the adapter was built
				// on that same list object.
				intent.putExtra("ServiceTitle", alService.get(position).getTitle());
				intent.putExtra("ServiceDetail", alService.get(position).getDetail());
				intent.putExtra("ServiceBannerImage", alService.get(position).getBannerImage());
				// Request code 0 is the one onActivityResult checks for the close-through result.
				startActivityForResult(intent, 0);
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
				// Worked example: with 20 rows loaded, a load starts once the first visible row
				// index exceeds 12 (20 - 8), that is 13 or more. A list of 10 rows or fewer never
				// asks for more.
				if (firstVisibleItem>(totalItemCount-8) && canSend && totalItemCount >10)
				{
					// Clearing canSend before the request keeps repeated onScroll callbacks from
					// starting duplicate page loads; it is set back when the request ends, unless
					// the server answers with a false status.
					canSend=false;
					if (networkConnection.isOnline(getApplicationContext())) 
					{
						serviceAsyncTask = (ServiceAsyncTask) new ServiceAsyncTask().execute();	
					}
					else 
					{
						Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
						// Offline, so the gate is reopened and a later scroll can try again.
						canSend=true;
					}
				}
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
				
				Intent intent=new Intent(MasjidUpdateActivity.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		llServices.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		llDonate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// donation_type 0 opens DonateActivity and 1 opens DonateReasonGrid. Any other
				// value opens nothing, but this screen still finishes.
				if (SPMasjid.getIntValue(MasjidUpdateActivity.this, "donation_type")==0) 
				{
					Intent intent=new Intent(MasjidUpdateActivity.this, DonateActivity.class);
					startActivity(intent);
				}
				else if (SPMasjid.getIntValue(MasjidUpdateActivity.this, "donation_type")==1) 
				{
					Intent intent=new Intent(MasjidUpdateActivity.this, DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) 
	{
		// A result of RESULT_OK from the detail screen on request 0 means the user chose home
		// or prayer there, so this list closes too and both screens return to the home screen.
		if (resultCode == RESULT_OK && requestCode == 0)
		{finish();}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy()
	{
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (serviceAsyncTask != null)
		{
			// cancel(false) lets doInBackground run to its end but skips onPostExecute, so the
			// finished request touches no views after the screen is gone.
			serviceAsyncTask.cancel(false);
			serviceAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Loads one page. onPreExecute builds the parameters from pageCount and shows a dialog on the
	 * UI thread, doInBackground posts the request, and onPostExecute parses the reply back on the
	 * UI thread.
	 */
	class ServiceAsyncTask extends AsyncTask<Void,Void, Void> {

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
			// The page number is fixed when the task starts, so a pageCount change during the
			// request does not affect it.
			urlParameter.add(new BasicNameValuePair("page_number",""+pageCount));
			Log.v("urlParameter", ""+urlParameter);
			progressDialog = new ProgressDialog(MasjidUpdateActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			response=CustomHttpClient.executeHttpPost(WebUrl.MasjidUpdate, urlParameter);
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
					// A false or missing status adds nothing and leaves canSend false.
					if (jsonObject.optBoolean("status")) 
					{
						// If "result" is absent, jsonArray is null and length() throws. The catch
						// below then shows "Network error" and reopens canSend.
						JSONArray jsonArray=jsonObject.optJSONArray("result");
						// Rows are first gathered in a separate list. A row that fails to parse
						// partway through therefore leaves the shown list unchanged.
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
							pojo.setBannerImage(jsObject.optString("poster_image"));
							alPage.add(pojo);
						}
						// Each page is added after the rows already shown
						if (alService == null)
						{
							alService = alPage;
							adapterService = new ServiceAdapter(MasjidUpdateActivity.this, alService);
							listView.setAdapter(adapterService);
						}
						else
						{
							alService.addAll(alPage);
							adapterService.notifyDataSetChanged();
						}
						// The page counter moves on only after the rows are in the list.
						pageCount++;
						canSend=true;
					}
				}
				else 
				{
					Toast.makeText(MasjidUpdateActivity.this, "Network error", Toast.LENGTH_SHORT).show();
					canSend=true;
				}
			} 
			catch (Exception e) 
			{
				// Malformed JSON or a null row lands here and is treated like a network failure.
				e.printStackTrace();
				Toast.makeText(MasjidUpdateActivity.this, "Network error", Toast.LENGTH_SHORT).show();
				canSend=true;
			}
		}
	}
}
