package com.galmeren;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base of every screen: the side bar menu opened from the header
 *
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Both are set only by initSideBar, which each screen calls after setContentView; that layout
	 * must hold the menu button, the side bar and all five items.
	 */
	private ImageView ivMenu;
	private LinearLayout llSideBar;

	/**
	 * The support library reads the fragment tags of a layout only in the three-argument
	 * onCreateView, while newer platforms call this one first.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return onCreateView(name, context, attrs);
	}

	/**
	 * The menu button in the header shows or hides the side bar; each item of the side bar opens
	 * its screen.
	 */
	protected void initSideBar() {
		ivMenu = (ImageView) findViewById(R.id.iv_menu);
		llSideBar = (LinearLayout) findViewById(R.id.ll_side_bar);

		ivMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// GONE, not INVISIBLE, so a hidden side bar takes no room in the layout.
				if (llSideBar.getVisibility() == View.VISIBLE)
					llSideBar.setVisibility(View.GONE);
				else
					llSideBar.setVisibility(View.VISIBLE);
			}
		});

		initSideBarItem(R.id.tv_side_announcement, AnnouncementActivity.class);
		initSideBarItem(R.id.tv_side_masjid_update, MasjidUpdateActivity.class);
		initSideBarItem(R.id.tv_side_ask_imam, AskImamLatestQAActivity.class);
		initSideBarItem(R.id.tv_side_contact_us, ContactUsListActivity.class);
		initSideBarItem(R.id.tv_side_local_business, AdvertisementActivity.class);
	}

	/**
	 * The bar is hidden before the screen opens, so it is closed on return; the current screen is
	 * not finished.
	 */
	private void initSideBarItem(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				llSideBar.setVisibility(View.GONE);
				startActivity(new Intent(BaseActivity.this, screen));
			}
		});
	}
}
