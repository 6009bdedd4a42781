package hk.lorvodex.bible;

import android.content.Context;

/** Made by the reader and search screens; no screen loads images through it yet. */
public class ImageLoader {

	public ImageLoader(Context context) {
	}
}
