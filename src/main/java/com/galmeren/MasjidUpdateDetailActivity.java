/*
 * Shows one update passed in through the intent: its title in a header, its detail HTML in a
 * zoomable WebView, and a banner image loaded from a URL. The app label strip and the title bar
 * are styled from separate SPMasjid settings. The home and prayer buttons return RESULT_OK, so the
 * calling MasjidUpdateActivity closes as well; the other bar buttons open their screens and finish
 * this one. A volunteer sign-up dialog checks its fields before RegistrationAsyncTask posts them
 * and shows the server's message.
 */
package com.galmeren;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.Webimageloader.ImageLoader;
import com.galmeren.utill.CustomHttpClient;
import com.galmeren.utill.EmailValidator;
import com.galmeren.utill.NetworkConnection;
import com.galmeren.utill.SPMasjid;
import com.galmeren.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MasjidUpdateDetailActivity extends BaseActivity 
{
	private NetworkConnection networkConnection;
	
	private ImageView ivHome,ivBannerService;
	private LinearLayout llPrayer,llEvents,llServices,llDonate,llTitleContainer;
	private TextView tvServiceTitle;
	private TextView tvAppLabel,tvServiceText;
	private WebView webView;
	
	private ImageLoader webImageLoader;
	
	/**
	 * dialogForRegistration sets these dialog fields and RegistrationAsyncTask reads them, so the
	 * task may start only after the dialog is built.
	 */
	private Dialog dialog;
	private TextView tvTExtHeader;
	private EditText etEmail,etMobile;
	/**
	 * Kept so onDestroy can cancel a running sign-up and close its dialog.
	 */
	private RegistrationAsyncTask registrationAsyncTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masjid_update_detail);
		initComponents();
		initListiners();
		initSideBar();
		
		
		Intent intent =getIntent();
		tvServiceTitle.setText(intent.getStringExtra("ServiceTitle"));
		// The detail is rendered as HTML with no base URL given.
		webView.loadDataWithBaseURL(null, intent.getStringExtra("ServiceDetail"), "text/html", "UTF-8", null);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		
		webImageLoader=new ImageLoader(this);
		try
		{
			// If the extra is missing, getStringExtra returns null and toString throws. The catch
			// lets the screen open without a banner.
			String imgUrl =intent.getStringExtra("ServiceBannerImage").toString();
			webImageLoader.DisplayImage(imgUrl, ivBannerService);
		}
		catch (Exception e) 
		{
			System.out.println("Error :  Image URL "+e);
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		finish();
	}
	
	/**
	 * home_header_* settings style the app label strip, while inner_header_* settings style the
	 * title container and title text. Each is applied only when its stored string is non-empty,
	 * and a malformed value throws from the parse call.
	 */
	private void initComponents() 
	{
		networkConnection=new NetworkConnection();
		
		ivHome=(ImageView) findViewById(R.id.iv_home);
		llPrayer=(LinearLayout) findViewById(R.id.ll_prayer);
		llEvents=(LinearLayout) findViewById(R.id.ll_events);
		llServices=(LinearLayout) findViewById(R.id.ll_services);
		llDonate=(LinearLayout) findViewById(R.id.ll_donate);
		llTitleContainer=(LinearLayout) findViewById(R.id.ll_title_container);
		tvServiceTitle=(TextView) findViewById(R.id.tv_service_title);
		ivBannerService=(ImageView) findViewById(R.id.iv_banner_service_detail);
		webView=(WebView) findViewById(R.id.webview_masjid_update_detail);
		
		tvAppLabel=(TextView) findViewById(R.id.tv_masjid_label);
		tvAppLabel.setText(SPMasjid.getValue(this,"masjid_name"));
		tvServiceText=(TextView) findViewById(R.id.tv_serviice_text);
		
		if (SPMasjid.getValue(this,"home_header_navigation_BackColor").length()!=0 && !SPMasjid.getValue(this,"home_header_navigation_BackColor").equalsIgnoreCase(null)) 
		{
			tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_BackColor")));	
		}
		if (SPMasjid.getValue(this,"home_header_navigation_BackAlpha").length()!=0 && !SPMasjid.getValue(this,"home_header_navigation_BackAlpha").equalsIgnoreCase(null)) 
		{
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(),"home_header_navigation_BackAlpha"))>0) 
			{
				tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(),"home_header_navigation_BackAlpha")));
			}
		}
		if (SPMasjid.getValue(this,"home_header_navigation_ForeColor").length()!=0 && !SPMasjid.getValue(this,"home_header_navigation_ForeColor").equalsIgnoreCase(null)) 
		{
			tvServiceText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_ForeColor")));
		}
		
		if (SPMasjid.getValue(this,"inner_header_navigation_BackColor").length()!=0 && !SPMasjid.getValue(this,"inner_header_navigation_BackColor").equalsIgnoreCase(null)) 
		{
			llTitleContainer.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));	
		}
		if (SPMasjid.getValue(this,"inner_header_navigation_BackAlpha").length()!=0 && !SPMasjid.getValue(this,"inner_header_navigation_BackAlpha").equalsIgnoreCase(null)) 
		{
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(),"inner_header_navigation_BackAlpha"))>0) 
			{
				llTitleContainer.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(),"inner_header_navigation_BackAlpha")));
			}
		}
		if (SPMasjid.getValue(this,"inner_header_navigation_ForeColor").length()!=0 && !SPMasjid.getValue(this,"inner_header_navigation_ForeColor").equalsIgnoreCase(null)) 
		{
			tvServiceTitle.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
		}
	}
	
	private void initListiners() 
	{
		ivHome.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// RESULT_OK tells the update list to finish as well, so going home leaves
				// neither screen on the back stack.
				setResult(RESULT_OK, new Intent(MasjidUpdateDetailActivity.this, MasjidUpdateActivity.class));
				finish();
			}
		});
		
		llPrayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Same result as the home button, so the list screen closes too and both screens
				// leave the back stack.
				setResult(RESULT_OK, new Intent(MasjidUpdateDetailActivity.this, MasjidUpdateActivity.class));
				finish();
			}
		});
		
		llEvents.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(MasjidUpdateDetailActivity.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		llServices.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Services opens ServiceActivity and finishes this screen, so back does not return
				// here.
				Intent intent=new Intent(MasjidUpdateDetailActivity.this, ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		llDonate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// donation_type 0 opens DonateActivity and 1 opens DonateReasonGrid. Any other
				// value opens nothing, but this screen still finishes.
				if (SPMasjid.getIntValue(MasjidUpdateDetailActivity.this, "donation_type")==0) 
				{
					Intent intent=new Intent(MasjidUpdateDetailActivity.this, DonateActivity.class);
					startActivity(intent);
				}
				else if (SPMasjid.getIntValue(MasjidUpdateDetailActivity.this, "donation_type")==1) 
				{
					Intent intent=new Intent(MasjidUpdateDetailActivity.this, DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
			} 
		});
	}
	
	/**
	 * Builds and shows an untitled sign-up dialog. Cancel only dismisses it, and Submit validates
	 * the fields before any request is sent.
	 */
	protected void dialogForRegistration() 
	{
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_registration);
		tvTExtHeader=(TextView) dialog.findViewById(R.id.tv_text_header);
		etEmail=(EditText) dialog.findViewById(R.id.et_email);
		etMobile=(EditText) dialog.findViewById(R.id.et_mobile);
		
		Button btnSubmit=(Button) dialog.findViewById(R.id.btn_submit);
		Button btnCancel=(Button) dialog.findViewById(R.id.btn_cancal);
		
		tvTExtHeader.setText("Become a volunteer");
		
		dialog.show();
		
		btnCancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		
		
		btnSubmit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Checks run in order and stop at the first failure: empty email, email format via
				// EmailValidator, empty mobile, then a trimmed mobile length of exactly 10
				// characters. For example, "0123456789" passes, but " 012345678 " trims to 9
				// characters and is rejected. An all-space mobile is not empty, so it reaches the
				// length check and fails there.
				if (etEmail.getText().toString().length()==0) 
				{
					showMsgDialog("Please enter E-mail.");
				}
				else if (!EmailValidator.isValid(etEmail.getText().toString())) 
				{
					showMsgDialog("please enter valid E-mail.");
				}
				else if (etMobile.getText().toString().length()==0) 
				{
					showMsgDialog("Please enter phone number.");
				}
				else if (etMobile.getText().toString().trim().length()!=10) 
				{
					showMsgDialog("Please enter valid phone number.");
				}
				else 
				{
					if (networkConnection.isOnline(getApplicationContext())) 
					{
						// The task reads the email and mobile fields when it starts, so it must
						// run while the dialog's fields still exist.
						registrationAsyncTask = (RegistrationAsyncTask) new RegistrationAsyncTask().execute();	
					}
					else 
					{
						Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * Shows a message with a single OK button that closes it. The form dialog stays open
	 * underneath.
	 */
	public void showMsgDialog(String message)
	{
		new AlertDialog.Builder(MasjidUpdateDetailActivity.this)
		.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).create().show();
	}
	
	
	@Override
	protected void onDestroy()
	{
		// A task still running when the screen goes has its dialog closed and its result dropped
		if (registrationAsyncTask != null)
		{
			// cancel(false) skips onPostExecute, so a late reply does not try to show dialogs on a
			// destroyed screen.
			registrationAsyncTask.cancel(false);
			registrationAsyncTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Posts the volunteer's email and mobile with type "service" to the sign-up URL and reports
	 * the server's answer.
	 */
	class RegistrationAsyncTask extends AsyncTask<Void,Void, Void> 
	{

		private ProgressDialog progressDialog;
		private String response;
		private ArrayList<NameValuePair> urlParameter;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			urlParameter=new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("masjid_id","20"));
			// The field text is read in onPreExecute on the UI thread, because doInBackground must
			// not touch views.
			urlParameter.add(new BasicNameValuePair("email",etEmail.getText().toString()));
			urlParameter.add(new BasicNameValuePair("mobile",etMobile.getText().toString()));
			urlParameter.add(new BasicNameValuePair("type","service"));
			progressDialog = new ProgressDialog(MasjidUpdateDetailActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			Log.v("URL PArameter Registration", ""+urlParameter);
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			response=CustomHttpClient.executeHttpPost(WebUrl.SignUpVoluentierUrl, urlParameter);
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
					Log.v("Response=", response);
					JSONObject jsonObject=new JSONObject(response);
					// With either status value, the server's message is shown and the form closes.
					// Only a null response or a parse error keeps the form open for a retry.
					if (jsonObject.optBoolean("status")) 
					{
						showMsgDialog(jsonObject.optString("message"));
						dialog.dismiss();
					}
					else 
					{
						showMsgDialog(jsonObject.optString("message"));
						dialog.dismiss();
					}
				}
				else 
				{
					// A null response means the post produced no reply. The form stays open with
					// its input intact.
					Toast.makeText(MasjidUpdateDetailActivity.this, "Network error", Toast.LENGTH_SHORT).show();
			}
			} catch (Exception e) 
			{
				e.printStackTrace();
				Toast.makeText(MasjidUpdateDetailActivity.this, "Network error", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
