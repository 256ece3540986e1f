/*
 * Lists questions and their answers for one masjid and lets the user filter them by question text.
 * onCreateView styles the ask button from stored theme values, opens AskQuestionActivity on tap,
 * attaches the search watcher and, when a connection is reported, starts QuestionAnswerAsyncTask.
 * The task builds a new list and replaces alQueAnsList with it in one assignment;
 * SearchQuestionFilter reads that list on its own worker thread and publishResults swaps in an
 * adapter over the matches. Clearing the search box shows the full list again without going
 * through the filter.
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

public class LatestQAFragment extends Fragment {
	private ListView listView;
	private QuestionAnswerAdapter adapter;
	/**
	 * volatile so the filter's worker thread sees the list the load task assigns; it stays empty
	 * until a load succeeds.
	 */
	private volatile ArrayList<QuesAnsPojo> alQueAnsList = new ArrayList<QuesAnsPojo>();
	private NetworkConnection networkConnection;
	private EditText etSearch;
	/**
	 * Created lazily by getFilter and reused for every search.
	 */
	private SearchQuestionFilter filter;
	private ShowDialog showMessage;
	private TextView tvAskQuestion;
	private QuestionAnswerAsyncTask questionAnswerAsyncTask;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_latest_qa, container, false);
		networkConnection = new NetworkConnection();
		showMessage = new ShowDialog();
		listView = (ListView) v.findViewById(R.id.listview_latest_qa);
		tvAskQuestion = (TextView) v.findViewById(R.id.tv_ask_question);
		etSearch = (EditText) v.findViewById(R.id.et_search);
		
		// Each theme key is applied only when its stored string is non-empty, and the alpha only
		// when it parses to more than 0.
		if (SPMasjid.getValue(getActivity(), "application_btn_BackColor")
				.length() != 0
				&& !SPMasjid.getValue(getActivity(),
						"application_btn_BackColor").equalsIgnoreCase(null)) {

			tvAskQuestion
					.setBackgroundColor(Color.parseColor(SPMasjid.getValue(
							getActivity(), "application_btn_BackColor")));
		}

		if (SPMasjid.getValue(getActivity(), "application_btn_alpha")
				.length() != 0
				&& !SPMasjid.getValue(getActivity(), "application_btn_alpha")
						.equalsIgnoreCase(null)) {
			if (Float.parseFloat(SPMasjid.getValue(getActivity(),
					"application_btn_alpha")) > 0.0f) {
				tvAskQuestion
						.setAlpha(Float.parseFloat(SPMasjid.getValue(
								getActivity(), "application_btn_alpha")));
			}
		}
		
		if (SPMasjid.getValue(getActivity(), "application_btn_ForeColor")
				.length() != 0
				&& !SPMasjid.getValue(getActivity(), "application_btn_ForeColor")
						.equalsIgnoreCase(null)) {
			tvAskQuestion
					.setTextColor(Color.parseColor(SPMasjid.getValue(
							getActivity(), "application_btn_ForeColor")));

		}

		tvAskQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AskQuestionActivity.class);
				// Request code 0 is what onActivityResult checks before finishing the host
				// activity.
				startActivityForResult(intent, 0);
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty box shows a fresh adapter over the full list at once; any other text is
				// matched asynchronously and shown later by publishResults.
				if (s.equals("") || s.length() == 0) {
					listView.setAdapter(new QuestionAnswerAdapter(
							getActivity(), alQueAnsList));
				} else {
					getFilter().filter(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		/** CHECK INTERNET IS AVAILALE OR NOT **/
		if (networkConnection.isOnline(getActivity())) {

			// Kept so onDestroy can cancel it; null when offline, and then the list and search
			// stay empty.
			questionAnswerAsyncTask = (QuestionAnswerAsyncTask) new QuestionAnswerAsyncTask().execute();
		} else {
			Toast.makeText(getActivity(),
					"Please check your network connection.",
					Toast.LENGTH_SHORT).show();
		}

		return v;
	}

	@Override
	public void onDestroy() {
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (questionAnswerAsyncTask != null) {
			questionAnswerAsyncTask.cancel(false);
			questionAnswerAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	class QuestionAnswerAsyncTask extends AsyncTask<Void, Void, Void> {

		private ArrayList<NameValuePair> urlParameter;
		private String response;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			urlParameter = new ArrayList<NameValuePair>();
			// category_id is sent empty and masjid_id is fixed at 20, the id DonateReasonGrid also
			// sends.
			urlParameter.add(new BasicNameValuePair("category_id", ""));
			urlParameter.add(new BasicNameValuePair("masjid_id", "20"));

			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			Log.v("URL PArameter Registration", "" + urlParameter);
		};

		@Override
		protected Void doInBackground(Void... params) {
			response = CustomHttpClient.executeHttpPost(
					WebUrl.GetAllQuestionAnswer, urlParameter);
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
					// A false status shows the server's message in a dialog instead of the network
					// error toast.
					if (jsonObject.optBoolean("status")) {
						JSONArray jsonArray = jsonObject.optJSONArray("result");
						JSONObject jsObject = null;
						QuesAnsPojo pojo = null;
						ArrayList<QuesAnsPojo> alLoaded = new ArrayList<QuesAnsPojo>();
						// A missing result array makes jsonArray null, and the catch below shows a
						// network error.
						for (int i = 0; i < jsonArray.length(); i++) {
							jsObject = jsonArray.optJSONObject(i);
							pojo = new QuesAnsPojo();
							// Absent keys fall back to 0 or an empty string; a non-object entry
							// leaves jsObject null and the catch shows a network error.
							pojo.setId(jsObject.optLong("id"));
							pojo.setQuestion(jsObject.optString("question"));
							pojo.setAnswer(jsObject.optString("answer"));
							pojo.setEmail(jsObject.optString("email"));
							pojo.setCategoryId(jsObject.optInt("category_id"));
							alLoaded.add(pojo);
						}
						// The search filter reads the list on its own thread, so it gets it whole
						alQueAnsList = alLoaded;
						adapter = new QuestionAnswerAdapter(getActivity(),
								alQueAnsList);
						listView.setAdapter(adapter);
					} else {
						/** SHOW WEB SERVICE MESSAGE **/
						showMessage.showMsg(getActivity(),
								jsonObject.optString("message"));

					}
				} else {
					Toast.makeText(getActivity(), "Network error",
							Toast.LENGTH_SHORT).show();
				}



			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request 0, the ask-question screen, finishes the host activity; every
		// result is still passed to super.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				getActivity().finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** CLASS FOR FILTER SEARCH **/
	private class SearchQuestionFilter extends Filter {

		/**
		 * Runs on the Filter's worker thread. The query is lower-cased once and searched for as a
		 * substring of each lower-cased question, so 'pray' matches 'When do we Pray?'.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			constraint = constraint.toString().toLowerCase();

			FilterResults result = new FilterResults();

			if (constraint != null && constraint.toString().length() > 0
					&& !constraint.equals("")) {

				// A fresh list for each query, so a list already handed to publishResults is not
				// changed by the next search.
				arrayListTemp = new ArrayList<QuesAnsPojo>();

				// Reads alQueAnsList off the UI thread; it is empty until the load has finished.
				for (int i = 0, l = alQueAnsList.size(); i < l; i++) {
					if (alQueAnsList.get(i)
							.getQuestion()
							.toString()
							.toLowerCase()
							.contains(constraint)) {
						arrayListTemp.add(alQueAnsList.get(i));
					}

				}
				result.count = arrayListTemp.size();
				result.values = arrayListTemp;
			} else {
				// Only reached for an empty query, which the text watcher here never sends; it
				// returns the last match list again.
				synchronized (this) {
					result.values = arrayListTemp;
					result.count = arrayListTemp.size();
				}

			}
			return result;
		}

		/**
		 * Holds the most recent matches between calls.
		 */
		private ArrayList<QuesAnsPojo> arrayListTemp;
		private ArrayList<QuesAnsPojo> search;

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// A result that comes after the box was cleared would hide the full list shown for it
			if (etSearch.getText().length() == 0)
				return;

			try {
				// values is the ArrayList built in performFiltering, so the unchecked cast holds.
				search = (ArrayList<QuesAnsPojo>) results.values;

				Log.v("results.count", "=" + results.count);

				// Each result gets a new adapter; the QuestionAnswerAdapter field keeps pointing
				// at the full list.
				listView.setAdapter(new QuestionAnswerAdapter(getActivity(),
						search));

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Returns the same SearchQuestionFilter on every call, so all searches share its
	 * arrayListTemp.
	 */
	public Filter getFilter() {

		if (filter == null) {

			filter = new SearchQuestionFilter();

		}
		return filter;
	}
}
