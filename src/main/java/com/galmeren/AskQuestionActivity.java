/*
 * Collects an email address and a question, checks them and posts them to the Ask Imam endpoint,
 * then finishes on success. initComponents looks up views and applies stored colours to the header
 * and the save button, and initListiners wires the side bar and the save button. A tap on save
 * runs the checks in order and, when the device is online, starts AakQuestionAsyncTask. That task
 * reads the fields and shows a dialog on the UI thread, posts in the background, then reports the
 * server's message back on the UI thread. onDestroy cancels a running task so its result never
 * reaches a finished screen.
 */
package com.galmeren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
public class AskQuestionActivity extends BaseActivity{

	private EditText etEmail, etAskQuestion;
	private Button btnSave;
	private NetworkConnection networkConnection;
	private ShowDialog showMessage;
	private ImageView ivHome;
	private LinearLayout llPrayer, llEvents, llServices, llDonate;
	private TextView tvAppLabel;
	private TextView tvServiiceText;
	/**
	 * Holds the task started last, which onDestroy uses to cancel the task and close its dialog;
	 * it stays null until the first send.
	 */
	private AakQuestionAsyncTask aakQuestionAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_imam);
		initComponents();
		initListiners();
		initSideBar();
	}

	private void initComponents(){
		networkConnection = new NetworkConnection();
		showMessage = new ShowDialog();
		ivHome=(ImageView)findViewById(R.id.iv_home);
		llPrayer=(LinearLayout)findViewById(R.id.ll_prayer);
		llEvents=(LinearLayout)findViewById(R.id.ll_events);
		llServices=(LinearLayout)findViewById(R.id.ll_services);
		llDonate=(LinearLayout)findViewById(R.id.ll_donate);
		etEmail=(EditText)findViewById(R.id.et_ask_imam_email);
		etAskQuestion=(EditText)findViewById(R.id.et_ask_imam_ask_question);
		btnSave=(Button)findViewById(R.id.btn_save);
		tvServiiceText = (TextView)findViewById(R.id.tv_serviice_text);
		tvAppLabel=(TextView)findViewById(R.id.tv_masjid_label);
		tvAppLabel.setText(SPMasjid.getValue(AskQuestionActivity.this,"masjid_name"));

		// Header styling follows the same rule as the list screen: each stored value applies only
		// when it is non-empty, and an unreadable colour string makes Color.parseColor throw.
		if(SPMasjid.getValue(AskQuestionActivity.this, "inner_header_navigation_BackColor").length()!=0 && !SPMasjid.getValue(AskQuestionActivity.this, "inner_header_navigation_BackColor").equalsIgnoreCase(null)){
			tvServiiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
		}
		
		if(SPMasjid.getValue(AskQuestionActivity.this, "inner_header_navigation_BackAlpha").length()!=0 && !SPMasjid.getValue(AskQuestionActivity.this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null) && Float.parseFloat(SPMasjid.getValue(getApplicationContext(),"inner_header_navigation_BackAlpha"))>0){
			tvServiiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
		} 
		
		if(SPMasjid.getValue(AskQuestionActivity.this, "inner_header_navigation_ForeColor").length()!=0 && !SPMasjid.getValue(AskQuestionActivity.this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null)){
			tvServiiceText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
		}

		// The save button takes the shared button styling keys; as with the header, its alpha
		// applies only when the stored value is above zero.
		if(SPMasjid.getValue(AskQuestionActivity.this, "application_btn_BackColor").length()!=0 && !SPMasjid.getValue(AskQuestionActivity.this, "application_btn_BackColor").equalsIgnoreCase(null)){
			btnSave.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "application_btn_BackColor")));
		}
		if(SPMasjid.getValue(AskQuestionActivity.this, "application_btn_alpha").length()!=0 && !SPMasjid.getValue(AskQuestionActivity.this, "application_btn_alpha").equalsIgnoreCase(null) && Float.parseFloat(SPMasjid.getValue(getApplicationContext(),"application_btn_alpha"))>0){
			btnSave.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "application_btn_alpha")));
		} 
		
		if(SPMasjid.getValue(AskQuestionActivity.this, "application_btn_ForeColor").length()!=0 && !SPMasjid.getValue(AskQuestionActivity.this, "application_btn_ForeColor").equalsIgnoreCase(null)){
			btnSave.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "application_btn_ForeColor")));
		}
	
	}

	private void initListiners(){
		ivHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK tells a caller that waits on request code 0 to close as well, which
				// AskImamLatestQAActivity does; the tvAppLabel tap below finishes without setting
				// a result, so only this screen closes.
				setResult(Activity.RESULT_OK,new Intent(AskQuestionActivity.this,AskImamLatestQAActivity.class));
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
				setResult(Activity.RESULT_OK,new Intent(AskQuestionActivity.this,AskImamLatestQAActivity.class));
				finish();
			}
		});
		llEvents.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AskQuestionActivity.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		llServices.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AskQuestionActivity.this, ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});

		llDonate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// donation_type chooses the target: 0 opens DonateActivity and 1 opens
				// DonateReasonGrid; any other value starts nothing, but the screen still finishes.
				if(SPMasjid.getIntValue(AskQuestionActivity.this, "donation_type") == 0){
					Intent intent = new Intent(AskQuestionActivity.this, DonateActivity.class);
					startActivity(intent);
				}else if(SPMasjid.getIntValue(AskQuestionActivity.this, "donation_type") == 1){
					Intent intent = new Intent(AskQuestionActivity.this, DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order and only the first failure is shown: an empty email
				// gives "Please enter E-mail." even when the question is also empty, and an
				// invalid email stops before the question is checked.
				if (etEmail.getText().toString().length() == 0) {
					showMessage.showMsg(AskQuestionActivity.this,"Please enter E-mail.");
				} else if (EmailValidator.isValid(etEmail.getText().toString()) == false) {
					showMessage.showMsg(AskQuestionActivity.this,"please enter valid E-mail.");
				} else if(etAskQuestion.getText().toString().length() == 0){
					showMessage.showMsg(AskQuestionActivity.this,"Please enter ask question.");
				}else {

					// When offline, no task is created, so aakQuestionAsyncTask keeps its previous
					// value.
					if (networkConnection.isOnline(getApplicationContext())) {
						aakQuestionAsyncTask = (AakQuestionAsyncTask) new AakQuestionAsyncTask().execute();
					} else {
						Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (aakQuestionAsyncTask != null) {
			// cancel(false) does not interrupt a post already under way, but a cancelled AsyncTask
			// skips onPostExecute, so no toast, dialog or finish follows. progressDialog is set at
			// this point because execute runs onPreExecute before it returns and before the field
			// is assigned.
			aakQuestionAsyncTask.cancel(false);
			aakQuestionAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Sends one question; doInBackground writes response and onPostExecute reads it, and AsyncTask
	 * guarantees that order.
	 */
	class AakQuestionAsyncTask extends AsyncTask<Void, Void, Void>{

		private String response;
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Parameters are gathered here rather than in doInBackground because reading the
			// EditText views belongs on the UI thread; masjid_id is a fixed value, and public is
			// always sent as "no".
			urlParameter=new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("masjid_id","20"));
			urlParameter.add(new BasicNameValuePair("email",etEmail.getText().toString()));
			urlParameter.add(new BasicNameValuePair("question",etAskQuestion.getText().toString()));
			urlParameter.add(new BasicNameValuePair("public","no"));

			progressDialog=new ProgressDialog(AskQuestionActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();

			Log.v("URL PArameter Registration", ""+urlParameter);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only the raw body is kept here; parsing waits for onPostExecute on the UI thread,
			// where a null body is reported as a network error.
			response= CustomHttpClient.executeHttpPost(WebUrl.SaveAskImamQuestion, urlParameter);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog closes before any parsing, so it goes away whatever the outcome.
			progressDialog.dismiss();

			try {
				if(response!=null){
					Log.v("Response=",""+response);
					JSONObject jsonObject=new JSONObject(response);
					// A missing or non-boolean status reads as false, so the server's message
					// (empty if absent) appears in a dialog and the form stays open for another
					// try; true shows the message as a toast and finishes.
					if(jsonObject.optBoolean("status")==true){

						Toast.makeText(getApplicationContext(),jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
						finish();
					}else{
						showMessage.showMsg(AskQuestionActivity.this, jsonObject.optString("message"));
					}
				}else{
					Toast.makeText(AskQuestionActivity.this,"Network error", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				// Any parse failure, such as a body that is not a JSON object, lands here and is
				// shown the same way as a null response.
				e.printStackTrace();
				Toast.makeText(AskQuestionActivity.this, "Network error", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
