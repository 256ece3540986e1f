/*
 * Hosts the Ask Imam screen, where a two-button toggle swaps a latest-questions list and a
 * category list into one fragment container, and a side bar of links leads to other screens.
 * onCreate inflates the layout and then calls initComponents, which looks up views, applies stored
 * header colours and shows LatestQAFragment. It then calls initListiners, which wires the links
 * and the toggle, and initSideBar runs last. Each toggle change builds a fresh fragment and
 * replaces whatever sits in R.id.fragment_ask_imam. Most links start their target screen and then
 * finish this one so it does not stay beneath it.
 */
package com.galmeren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmeren.utill.NetworkConnection;
import com.galmeren.utill.SPMasjid;
import com.galmeren.utill.ShowDialog;

@SuppressLint("NewApi")
public class AskImamLatestQAActivity extends BaseActivity{

	private RadioGroup radioGroup;
	private RadioButton rbLatestQA, rbCategory;
	/**
	 * Holds the fragment placed most recently; every toggle change overwrites it with a new
	 * instance and never reuses an old one.
	 */
	private Fragment fragment;
	private LinearLayout llPrayer, llEvents, llServices, llDonate;
	private TextView tvAppLabel;
	private NetworkConnection networkConnection;
	private ShowDialog showMessage;
	private ImageView ivHome;
	private TextView tvServiceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_imam_latest_qa);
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

		tvAppLabel=(TextView)findViewById(R.id.tv_masjid_label);
		tvAppLabel.setText(SPMasjid.getValue(AskImamLatestQAActivity.this,"masjid_name"));
		tvServiceText = (TextView)findViewById(R.id.tv_serviice_text);
		
		radioGroup=(RadioGroup)findViewById(R.id.radiogroup);
		rbCategory=(RadioButton)findViewById(R.id.rb_categories);
		rbLatestQA=(RadioButton)findViewById(R.id.rb_latest_qa);
		// Latest questions starts selected, so its left half gets the green drawable and the
		// categories half gets the white one; the checked listeners keep this pairing in step.
		rbLatestQA.setBackgroundResource(R.drawable.left_green);
		rbCategory.setBackgroundResource(R.drawable.right_white);
		
		
		
		// Each stored header value is applied only when it is non-empty; a string that
		// Color.parseColor cannot read throws IllegalArgumentException, and nothing here catches
		// it.
		if(SPMasjid.getValue(AskImamLatestQAActivity.this, "inner_header_navigation_BackColor").length()!=0 && !SPMasjid.getValue(AskImamLatestQAActivity.this, "inner_header_navigation_BackColor").equalsIgnoreCase(null)){
			tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
		}
		
		// Alpha is applied only when the stored number is above zero: "0.6" dims the header to
		// 0.6, while "0" leaves the view's own alpha; text that is not a number makes
		// Float.parseFloat throw.
		if(SPMasjid.getValue(AskImamLatestQAActivity.this, "inner_header_navigation_BackAlpha").length()!=0 && !SPMasjid.getValue(AskImamLatestQAActivity.this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null) && Float.parseFloat(SPMasjid.getValue(getApplicationContext(),"inner_header_navigation_BackAlpha"))>0){
			tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
		} 
		
		if(SPMasjid.getValue(AskImamLatestQAActivity.this, "inner_header_navigation_ForeColor").length()!=0 && !SPMasjid.getValue(AskImamLatestQAActivity.this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null)){
			tvServiceText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
		}

		// The list opens on latest questions here because the checked listeners are attached
		// later, in initListiners, so nothing else would fill the container at start.
		fragment = new LatestQAFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_ask_imam,fragment);
		fragmentTransaction.commit();
	}

	private void initListiners(){

		ivHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Closes this screen without starting another one.
		llPrayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		llEvents.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AskImamLatestQAActivity.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		llServices.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AskImamLatestQAActivity.this, ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});

		llDonate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// donation_type chooses the target: 0 opens DonateActivity and 1 opens
				// DonateReasonGrid; any other value starts nothing, yet this screen still
				// finishes.
				if(SPMasjid.getIntValue(AskImamLatestQAActivity.this, "donation_type") == 0){
					Intent intent = new Intent(AskImamLatestQAActivity.this, DonateActivity.class);
					startActivity(intent);
				}else if(SPMasjid.getIntValue(AskImamLatestQAActivity.this, "donation_type") == 1){
					Intent intent = new Intent(AskImamLatestQAActivity.this, DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
			}
		});

		// In a RadioGroup, checking one button also fires the other button's listener with false,
		// so only the true branch acts; it recolours both halves and swaps in a new
		// CategoriesFragment.
		rbCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					rbCategory.setBackgroundResource(R.drawable.right_green);
					rbLatestQA.setBackgroundResource(R.drawable.left_white);
					fragment=new CategoriesFragment();
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fm.beginTransaction();
					fragmentTransaction.replace(R.id.fragment_ask_imam,fragment);
					fragmentTransaction.commit();
				}
			}
		});

		rbLatestQA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					rbLatestQA.setBackgroundResource(R.drawable.left_green);
					rbCategory.setBackgroundResource(R.drawable.right_white);
					fragment=new LatestQAFragment();
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fm.beginTransaction();
					fragmentTransaction.replace(R.id.fragment_ask_imam,fragment);
					fragmentTransaction.commit();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK result for request code 0 closes this screen as well; AskQuestionActivity
		// returns RESULT_OK from its home and prayer controls, so when it is launched with code 0
		// those taps close both screens.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
