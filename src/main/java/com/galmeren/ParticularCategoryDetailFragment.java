/*
 * Shows the questions and answers of one category in a list, lets the user narrow them by question
 * text, and opens a screen for asking a new question. onCreateView reads the category id from the
 * arguments and styles the ask button from stored settings. When online, it starts
 * QuestionAnswerAsyncTask, which posts the category to the server and, on success, replaces
 * alQueAnsList and the list adapter. Typed search text goes through SearchQuestionFilter, which
 * matches against that same shared list on a worker thread and swaps in an adapter over the
 * matches; clearing the box shows the full list again. onDestroy cancels a running download, and a
 * successful return from the ask screen finishes the host activity.
 */
package com.galmeren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.adapter.QuestionAnswerAdapter;
import com.galmeren.pojo.QuesAnsPojo;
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
public class ParticularCategoryDetailFragment extends Fragment{
	
	private TextView tvAskQuestion;
	private ListView listView;
	private long categoryId;
	private QuestionAnswerAdapter adapter;
	/**
	 * Replaced as a whole by the download rather than changed in place; volatile makes the new
	 * list visible to the filter's worker thread.
	 */
	private volatile ArrayList<QuesAnsPojo> alQueAnsList = new ArrayList<QuesAnsPojo>();
	private NetworkConnection networkConnection;
	private ShowDialog showMessage;
	private EditText etSearch;
	/**
	 * Kept so onDestroy can cancel it; stays null when the fragment was created while offline.
	 */
	private QuestionAnswerAsyncTask questionAnswerAsyncTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.fragment_latest_qa, container, false);
		
		networkConnection = new NetworkConnection();
		
		showMessage = new ShowDialog();
		
		listView = (ListView)v.findViewById(R.id.listview_latest_qa);
		tvAskQuestion = (TextView)v.findViewById(R.id.tv_ask_question);
		etSearch = (EditText)v.findViewById(R.id.et_search);
		// retrieve the category id from the fragment arguments
		categoryId = this.getArguments().getLong("CATEGORY_ID",0);
		
		//set BACKCOLOR of the AskQuestion Button
		if(SPMasjid.getValue(getActivity(), "application_btn_BackColor").length() != 0 &&
				!SPMasjid.getValue(getActivity(), "application_btn_BackColor").equalsIgnoreCase(null))
		{
			// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", for example
			// "#FF0000" for red.
			tvAskQuestion.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getActivity(), "application_btn_BackColor")));
		}
		//set ALPHA of the AskQuestion Button
		if(SPMasjid.getValue(getActivity(), "application_btn_alpha").length() != 0 &&
				!SPMasjid.getValue(getActivity(), "application_btn_alpha").equalsIgnoreCase(null) && 
				Float.parseFloat(SPMasjid.getValue(getActivity(), "application_btn_alpha")) > 0.0f)
		{
			// Alpha is applied only when it is above zero, so a stored "0" leaves the button at
			// its layout opacity while "0.5" makes it half transparent.
			tvAskQuestion.setAlpha(Float.parseFloat(SPMasjid.getValue(getActivity(), "application_btn_alpha")));
		}
		//set FORECOLOR of the AskQuestion Button
		if(SPMasjid.getValue(getActivity(), "application_btn_ForeColor").length() != 0 &&
				!SPMasjid.getValue(getActivity(), "application_btn_ForeColor").equalsIgnoreCase(null))
		{
			tvAskQuestion.setTextColor(Color.parseColor(SPMasjid.getValue(getActivity(), "application_btn_ForeColor")));
		}
		
		tvAskQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AskQuestionActivity.class);
				// Request code 0 is what onActivityResult checks before closing the host activity.
				startActivityForResult(intent, 0);  
			}
		});
		
		
		etSearch.addTextChangedListener(new TextWatcher() {
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	if(s.equals("") || s.length() == 0){
		    		
		    		// An empty search box restores the full list loaded by the background task; if
		    		// that task has not finished yet, alQueAnsList is still empty here.
		    		listView.setAdapter(new QuestionAnswerAdapter(getActivity(), alQueAnsList));
		    	}else{
		    	
		    		getFilter().filter(s.toString()); // runs SearchQuestionFilter.performFiltering()
		    	}
		    }
		
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		
		    public void afterTextChanged(Editable s) {
		    }
		});
		
		// check connection availability
		if(networkConnection.isOnline(getActivity())) 
			questionAnswerAsyncTask = (QuestionAnswerAsyncTask) new QuestionAnswerAsyncTask().execute();
		else
			Toast.makeText(getActivity(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
		return v;
	}
	
	private SearchQuestionFilter filter;

	/**
	 * Creates the filter on first use and then reuses the same instance, so its last match list
	 * survives between searches.
	 */
	public Filter getFilter() {
	    if (filter == null) {
	        filter = new SearchQuestionFilter();
	    }
	    return filter;
	}
	/* SearchQuestionFilter, to filter the questions */
	private class SearchQuestionFilter extends Filter {
	 
		private ArrayList<QuesAnsPojo> search;
		/**
		 * Matches from the latest non-empty search; the else branch in performFiltering hands this
		 * list back again.
		 */
		private ArrayList<QuesAnsPojo> arrayListTemp;

		@Override
	    protected  FilterResults performFiltering(CharSequence constraint) {
	    	// Lower-casing both the constraint and each question makes the match case-insensitive,
	    	// so "fast" finds "How to Fast?".
	    	constraint = constraint.toString().toLowerCase();
	    	FilterResults result = new FilterResults();
	    	if(constraint != null && constraint.toString().length() > 0 && !constraint.equals(""))
	        {
	    		arrayListTemp = new ArrayList<QuesAnsPojo>();
	    		// Reads alQueAnsList on the filter's worker thread; a search typed before the
	    		// download finishes reads an empty list.
	    		int l = alQueAnsList.size();
	        	for(int i=0; i < l; i++){
	        		if (alQueAnsList.get(i).getQuestion().toString().toLowerCase().contains(constraint)){
	        			arrayListTemp.add(alQueAnsList.get(i));
	        		}
	        	}
	        	result.count = arrayListTemp.size();
	        	result.values = arrayListTemp;
	        }else{
		        // Only reached for an empty constraint, which the text watcher handles itself
		        // instead of filtering, so this just re-offers the previous matches.
		        synchronized (this) {
		            result.values = arrayListTemp;
		            result.count = arrayListTemp.size();
		        }
	     }
	  return result;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// A result that comes after the box was cleared would hide the full list shown for it
		if (etSearch.getText().length() == 0)
			return;
		try {
			// Filter calls publishResults on the main thread, so setting the adapter here is
			// allowed.
			search = (ArrayList<QuesAnsPojo>) results.values;
			Log.v("results.count", "="+ results.count);
		    listView.setAdapter(new QuestionAnswerAdapter(getActivity(), search));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	}

    @Override
    public void onDestroy() {
        // A task still running when the screen goes has its dialog closed and its result dropped
        if (questionAnswerAsyncTask != null) {
            // cancel(false) lets the request finish but makes AsyncTask skip onPostExecute, so the
            // list and dialog are not touched after the fragment is gone.
            questionAnswerAsyncTask.cancel(false);
            questionAnswerAsyncTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    class QuestionAnswerAsyncTask extends AsyncTask<Void, Void, Void>
	{
		private ArrayList<NameValuePair> urlParameter;
		private String response;
		private ProgressDialog progressDialog;
		private QuesAnsPojo pojo;
		private JSONObject jsObject;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			urlParameter = new ArrayList<NameValuePair>();
			// The category id comes from the fragment arguments read in onCreateView.
			urlParameter.add(new BasicNameValuePair("category_id", ""+categoryId));
			urlParameter.add(new BasicNameValuePair("masjid_id", "20"));
			
			// Shown on the main thread before the request starts; it is closed in onPostExecute,
			// or in onDestroy if the task is cancelled.
			progressDialog  =  new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			
			Log.v("URL PArameter Registration", ""+urlParameter);
		}

		@Override
		protected Void doInBackground(Void... arg0) 
		{
			// Runs off the main thread; onPostExecute treats a null response as a network error.
			response = CustomHttpClient.executeHttpPost(WebUrl.GetAllQuestionAnswer, urlParameter);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			progressDialog .dismiss();
			try{
				
				//check the response 
				if (response!=null) 
				{
					Log.v("Response=", response);
					
					JSONObject jsonObject = new JSONObject(response);
					// A false or missing "status" shows the server's "message" and leaves the
					// current list unchanged.
					if(jsonObject.optBoolean("status"))
					{
						JSONArray jsonArray = jsonObject.optJSONArray("result");
						
						ArrayList<QuesAnsPojo> alLoaded = new ArrayList<QuesAnsPojo>();
										
							
							// If "result" is absent, optJSONArray returns null and the loop
							// throws; the catch below shows a network error and the list stays as it was.
							for (int i = 0; i < jsonArray.length(); i++) 
							{
								// The opt* getters return 0 or an empty string for missing fields
								// instead of throwing.
								jsObject = jsonArray.optJSONObject(i); //get the JSONobject from JSONArray
								
								pojo = new QuesAnsPojo();						//Create object of the QuesAnsPojo class
								pojo.setId(jsObject.optLong("id"));
								pojo.setQuestion(jsObject.optString("question"));
								pojo.setAnswer(jsObject.optString("answer"));
								pojo.setEmail(jsObject.optString("email"));
								pojo.setCategoryId(jsObject.optInt("category_id"));
								
								alLoaded.add(pojo);
							}
							// The search filter reads the list on its own thread, so it gets it whole
							alQueAnsList = alLoaded;
							
							
							adapter = new QuestionAnswerAdapter(getActivity(), alQueAnsList);
							listView.setAdapter(adapter);
							
							
					}
					else 
					{
						showMessage.showMsg(getActivity(), jsonObject.optString("message"));
					}	
				}
				else
				{
					Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
				}					
			}catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
			}
		}

	}
    
  //To receive the callBack 
  	@Override
  	public void onActivityResult(int requestCode, int resultCode, Intent data) {
  		
  		// Only a RESULT_OK reply to the ask button's request closes the activity hosting this
  		// fragment; backing out of the ask screen leaves it open.
  		if(resultCode == Activity.RESULT_OK && requestCode == 0)
  		{
  			getActivity().finish();
  		}
  		super.onActivityResult(requestCode, resultCode, data);
  	}
}
