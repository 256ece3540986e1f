package com.galmeren.imageloader;

import android.content.Context;

import com.galmeren.Webimageloader.ImageLoader;

/**
 * Image loader for the masjid's own images; it loads them as the web image loader does
 *
 */
public class MasjidImageLoader extends ImageLoader {

	/**
	 * Adds nothing to ImageLoader; it only passes the context on.
	 */
	public MasjidImageLoader(Context context) {
		super(context);
	}
}
