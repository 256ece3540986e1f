package com.galmeren.Webimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from its url off the main thread and shows it in an ImageView
 *
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	/**
	 * The view keeps the image it has until the download is decoded; a failed download leaves it
	 * as it is.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		// Every call starts a new download; nothing is cached between calls.
		new ImageAsyncTask(imageView).execute(url);
	}

	class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView imageView;

		ImageAsyncTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				// A bad or null url or a failed read returns null, which leaves the view
				// unchanged.
				InputStream inputStream = new URL(params[0]).openStream();
				try {
					return BitmapFactory.decodeStream(inputStream);
				} finally {
					// Closed even when decoding throws.
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// decodeStream also gives null for data it cannot decode.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
