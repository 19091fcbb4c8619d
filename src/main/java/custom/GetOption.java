/*
 * Builds an image loader configuration whose default display options keep loaded images in memory,
 * so revisited slide pages can come from that cache.
 */
package custom;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Image loader settings for the mantra slide show, whose pages load "Drawable://" resource ids.
 */
public class GetOption {
	public static ImageLoaderConfiguration getConfig(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.build();
		return new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.build();
	}
}
