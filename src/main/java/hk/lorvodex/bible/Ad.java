package hk.lorvodex.bible;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

public class Ad {

	/** Shows a banner in the layout, or takes it away once ad removal is bought. */
	public static void createAdmobBanner(Context context, LinearLayout layout) {
		layout.removeAllViews();
		if (!Globalvar.purchased_removal_ad)
			layout.addView(new AdView(context));
	}
}
