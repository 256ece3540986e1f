/*
 * Lists Ask Imam categories inside AskImamLatestQAActivity's fragment container and lets the user
 * open a category or go to the question form. onCreateView inflates the layout, styles the
 * ask-question button from stored keys, wires the clicks and, when the device is online, starts
 * CategoryAsyncTask. That task posts the masjid id, turns the "result" array into CategoryPojo
 * items held in alCategoryList and hands them to a CategoryAdapter. A tap on a row reads that list
 * by position and replaces this fragment with ParticularCategoryDetailFragment, which carries the
 * chosen id.
 */
package com.galmeren;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.adapter.CategoryAdapter;
import com.galmeren.pojo.CategoryPojo;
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

public class CategoriesFragment extends Fragment{

	private NetworkConnection networkConnection;
	private ListView listView;
	/**
	 * Filled only by a successful fetch; item clicks index into this list, and positions match
	 * because the adapter is built from the same list.
	 */
	private ArrayList<CategoryPojo> alCategoryList;
	private CategoryAdapter adapter;
	private ShowDialog showMessage;
	private Fragment fragment;
	private TextView tvAskQuestion;
	private CategoryAsyncTask categoryAsyncTask;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_categories_list, container, false);
		networkConnection = new NetworkConnection();
		showMessage = new ShowDialog();
		listView = (ListView)v.findViewById(R.id.listview_categories);
		tvAskQuestion=(TextView)v.findViewById(R.id.tv_ask_question_cat);
		
		// Button styling: colours apply when the stored value is non-empty and alpha only when it
		// is above zero; an unreadable colour or number string throws from Color.parseColor or
		// Float.parseFloat.
		if(SPMasjid.getValue(getActivity(), "application_btn_BackColor").length()!=0 && !SPMasjid.getValue(getActivity(), "application_btn_BackColor").equalsIgnoreCase(null)){
			tvAskQuestion.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getActivity(), "application_btn_BackColor")));
		}
		if(SPMasjid.getValue(getActivity(), "application_btn_alpha").length()!=0 && !SPMasjid.getValue(getActivity(), "application_btn_alpha").equalsIgnoreCase(null) && Float.parseFloat(SPMasjid.getValue(getActivity(),"application_btn_alpha"))>0){
			tvAskQuestion.setAlpha(Float.parseFloat(SPMasjid.getValue(getActivity(), "application_btn_alpha")));
		} 
		
		if(SPMasjid.getValue(getActivity(), "application_btn_ForeColor").length()!=0 && !SPMasjid.getValue(getActivity(), "application_btn_ForeColor").equalsIgnoreCase(null)){
			tvAskQuestion.setTextColor(Color.parseColor(SPMasjid.getValue(getActivity(), "application_btn_ForeColor")));
		}
		
		tvAskQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the question form on top of the host activity without finishing it, so
				// going back returns to this list.
				Intent intent = new Intent(getActivity(), AskQuestionActivity.class);
				startActivity(intent);	
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The detail fragment replaces this one in the shared container and learns the
				// category only through the "CATEGORY_ID" argument; for example, a row whose item
				// has id 7 sends 7L.
				fragment = new ParticularCategoryDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putLong("CATEGORY_ID",alCategoryList.get(position).getCategiryId());
				fragment.setArguments(bundle);
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_ask_imam,fragment);
				fragmentTransaction.commit();
			}
		});

		if (networkConnection.isOnline(getActivity())) {
			categoryAsyncTask = (CategoryAsyncTask) new CategoryAsyncTask().execute();
		} else {
			Toast.makeText(getActivity(),"Please check your network connection.", Toast.LENGTH_SHORT).show();
		}
		return v;
	}

	@Override
	public void onDestroy() {
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (categoryAsyncTask != null) {
			// cancel(false) suppresses onPostExecute, so no adapter is set on a view that is gone;
			// progressDialog is already set because execute ran onPreExecute before the field was
			// assigned.
			categoryAsyncTask.cancel(false);
			categoryAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	class CategoryAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;
		private String response;
		private JSONObject jsObject;
		private CategoryPojo pojo;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading...");
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Parameters are built in the background here because they need no views; masjid_id is
			// the same fixed value that is sent with questions.
			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("masjid_id", "20"));

			response = CustomHttpClient.executeHttpPost(WebUrl.GetCategory, urlParameter);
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
					if (jsonObject.optBoolean("status") == true) {
						// A status-true reply without a "result" array gives null here, and the
						// length call then throws into the catch, which shows "Network error"; the
						// same happens for an entry that is not an object, while a missing id,
						// title or count reads as 0, "" or 0.
						JSONArray jsonArray=jsonObject.optJSONArray("result");
						alCategoryList= new ArrayList<CategoryPojo>();
						for(int i=0;i<jsonArray.length();i++){
							jsObject=jsonArray.optJSONObject(i);
							pojo=new CategoryPojo();
							pojo.setCategiryId(jsObject.optLong("id"));
							pojo.setCategoryName(jsObject.optString("title"));
							pojo.setCategoryCount(jsObject.optInt("number_of_question"));
							alCategoryList.add(pojo);
						}
						
						// Each fetch builds a new adapter and a new list; an empty array gives an
						// empty list rather than a message.
						adapter = new CategoryAdapter(getActivity(), alCategoryList);
						listView.setAdapter(adapter);
					}else{
						showMessage.showMsg(getActivity(),jsonObject.optString("message"));
					}
				}else{
					Toast.makeText(getActivity(),"Network error", Toast.LENGTH_SHORT).show();	
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
