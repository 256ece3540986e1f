/*
 * Shows the stored masjid's name, address and location on a map, and offers links to the prayer,
 * events, services and donate screens and to turn-by-turn navigation. onCreate sets the layout and
 * then runs initComponents. initComponents fills text and coordinates from SPMasjid settings, asks
 * for the map and styles the header and banner. initListiners then wires the buttons. The map is
 * requested again in onResume, and onMapReady drops a marker at the stored coordinates and moves
 * the camera to it, only for the first map it receives. Every bottom button finishes this
 * activity, while the direction link leaves it open.
 */
package com.galmeren;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.utill.SPMasjid;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * @see This screen is used to show Profile and Map
 *
 */

@SuppressLint("NewApi")
public class ProfileAndMapActivity extends BaseActivity implements OnMapReadyCallback
{
	private TextView tvDirectionMap, tvAddress, tvTitle, tvAppLabel;
	private LinearLayout llChild, llParent, llPrayer, llEvents, llServices,llDonate;
	private ImageView ivHome;
	private LayoutInflater inflater;
	/**
	 * Read once in initComponents and used for the marker, the camera and the navigation link.
	 */
	private double latitute, longitude;
	/**
	 * Null until the first onMapReady call, which uses it to avoid adding the marker twice.
	 */
	private GoogleMap googleMap;
	private RelativeLayout rlDirectionContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_profile_and_map);
		
		// Must run before initListiners, which attaches listeners to the views looked up here.
		initComponents();
		
		initListiners();
		
		initSideBar();
	}
	
	/**
	 * @see init the components
	 */
	private void initComponents() 
	{
		tvAddress = (TextView)findViewById(R.id.tv_address);
		tvTitle = (TextView)findViewById(R.id.tv_masjid_title);
		tvDirectionMap = (TextView) findViewById(R.id.tv_direction_map);
		ivHome = (ImageView)findViewById(R.id.iv_home);
		llPrayer = (LinearLayout)findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout)findViewById(R.id.ll_events);
		llServices = (LinearLayout)findViewById(R.id.ll_services);
		llDonate = (LinearLayout)findViewById(R.id.ll_donate);
		llParent = (LinearLayout)findViewById(R.id.ll_parent);
		rlDirectionContainer = (RelativeLayout)findViewById(R.id.rl_direction_container);
		tvAppLabel = (TextView)findViewById(R.id.tv_masjid_label);
		tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));
		inflater = getLayoutInflater();
		
		tvTitle.setText(SPMasjid.getValue(this, "name"));
		// Parsed before initilizeMap, so the coordinates are set by the time onMapReady uses them.
		latitute = Double.parseDouble(SPMasjid.getValue(this, "lattitude"));
		longitude = Double.parseDouble(SPMasjid.getValue(this, "longitude"));
		tvAddress.setText(SPMasjid.getValue(this, "street")+" "+SPMasjid.getValue(this, "city")+" "+SPMasjid.getValue(this, "state")+" "+SPMasjid.getValue(this, "zipcode"));
		// Exceptions from locating the map fragment are caught, so the styling below still runs.
		try {
			initilizeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//For dynamic styling of the controls in the app
		//set BACKCOLOR on the masjid title TextView
		if(SPMasjid.getValue(this, "home_header_navigation_BackColor").length() != 0 &&
				!SPMasjid.getValue(this, "home_header_navigation_BackColor").equalsIgnoreCase(null))
		{
			// The title takes the home header colors, while the direction bar and address below
			// take the banner colors.
			tvTitle.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_BackColor")));
		}
		//set BACKCOLOR ALPHA on the masjid title TextView
		if(SPMasjid.getValue(this, "home_header_navigation_BackAlpha").length() != 0 &&
				!SPMasjid.getValue(this, "home_header_navigation_BackAlpha").equalsIgnoreCase(null) && 
				Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_BackAlpha")) > 0.0f)
		{
			// As with the other alpha settings, a value of zero or less is ignored and the view
			// keeps its layout opacity.
			tvTitle.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_BackAlpha")));
		}
		//set FORECOLOR on the masjid title TextView
		if(SPMasjid.getValue(this, "home_header_navigation_ForeColor").length() != 0 &&
				!SPMasjid.getValue(this, "home_header_navigation_ForeColor").equalsIgnoreCase(null))
		{
			tvTitle.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_ForeColor")));
		}
		//set BACKCOLOR on the direction container
		if(SPMasjid.getValue(this, "home_banner_navigation_BackColor").length() != 0 &&
				!SPMasjid.getValue(this, "home_banner_navigation_BackColor").equalsIgnoreCase(null))
		{
			rlDirectionContainer.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_banner_navigation_BackColor")));
		}
		//set BACKCOLOR ALPHA on the direction container
		if(SPMasjid.getValue(this, "home_banner_navigation_BackAlpha").length() != 0 &&
				!SPMasjid.getValue(this, "home_banner_navigation_BackAlpha").equalsIgnoreCase(null) && 
				Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_banner_navigation_BackAlpha")) > 0.0f)
		{
			rlDirectionContainer.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_banner_navigation_BackAlpha")));
		}
		//set FORECOLOR on the address TextView
		if(SPMasjid.getValue(this, "home_banner_navigation_ForeColor").length() != 0 &&
				!SPMasjid.getValue(this, "home_banner_navigation_ForeColor").equalsIgnoreCase(null))
		{
			tvAddress.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_banner_navigation_ForeColor")));
		}
	}
	
	private void initilizeMap() 
	{
			// Found by id in this activity's fragment manager rather than created here.
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
			        .findFragmentById(R.id.map_location);
			// getMapAsync hands the map to onMapReady on the main thread, possibly after this
			// method has returned.
			mapFragment.getMapAsync(this);
	}
	

	private void setUser() 
	{
		// Inflated without a parent so that llParent.addView can attach it.
		llChild = (LinearLayout) inflater.inflate(R.layout.profile_user_info, null);
		
		TextView tvUser = (TextView)llChild.findViewById(R.id.tv_user_name);
		TextView tvEmail = (TextView)llChild.findViewById(R.id.tv_user_email);
		tvUser.setText("Hello");
		tvEmail.setText("A@b.com");
		llParent.addView(llChild);
	}

	/**
	 * @see implement the onClick listeners
	 */
	private void initListiners() 
	{
		ivHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Only closes this activity, returning to whatever screen is below it.
				finish();
			}
		});
		llPrayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Like the home icon, this only closes the activity.
				finish();
			}
		});
		llEvents.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Starts the target and then finishes, so pressing back from events does not
				// return here.
				Intent intent = new Intent(ProfileAndMapActivity.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		llServices.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(ProfileAndMapActivity.this, ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});
		llDonate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// donation_type 0 opens the donate screen, 1 opens the reason grid
				if (SPMasjid.getIntValue(ProfileAndMapActivity.this, "donation_type")== 0) 
				{
					Intent intent = new Intent(ProfileAndMapActivity.this, DonateActivity.class);
					startActivity(intent);
				}
				 else if (SPMasjid.getIntValue(ProfileAndMapActivity.this, "donation_type")== 1)
				 {
					Intent intent = new Intent(ProfileAndMapActivity.this, DonateReasonGrid.class);
					startActivity(intent);
				 }
				// Any donation_type other than 0 or 1 starts nothing, but the activity still
				// closes.
				finish();
			}
		});
		
		tvDirectionMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The google.navigation URI opens navigation to the stored coordinates; if no app
				// handles it, the user is told so.
				Intent intent = new Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:"+ "ll=" +latitute+","+longitude
                        		+"&title=Route"));
                // With coordinates 40.5 and -74.2, the URI is
                // "google.navigation:ll=40.5,-74.2&title=Route".
                try {
                	startActivity(intent);
                } catch (ActivityNotFoundException e) {
                	Toast.makeText(ProfileAndMapActivity.this, "No navigation app found.", Toast.LENGTH_SHORT).show();
                }
			}
		});
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Requests the map again on every resume; onMapReady keeps the first map it is given, so
		// the marker is added once.
		initilizeMap();
	}

	/* (non-Javadoc)
	 * @see com.google.android.gms.maps.OnMapReadyCallback#onMapReady(com.google.android.gms.maps.GoogleMap)
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) 
	{
		// On first launch both initComponents and onResume call getMapAsync, so this can run
		// twice.
		if (this.googleMap != null)
			return;
		this.googleMap = googleMap;
		
		MarkerOptions marker = new MarkerOptions().position(new LatLng(latitute, longitude));
		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)).title(SPMasjid.getValue(this, "name"));
		
		googleMap.addMarker(marker);
		
		// Centers on the marker's coordinates; animateCamera moves there smoothly instead of
		// jumping.
		CameraPosition cameraPosition = new CameraPosition.Builder().target(
				new LatLng(latitute, longitude)).zoom(16).build();

		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}
}
