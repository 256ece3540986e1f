/*
 * Installs MultiDex as the application context attaches, so classes in secondary dex files can
 * load.
 */
package com.galmeren;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class GalmeRen extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(base);
	}
}
