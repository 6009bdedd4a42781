// Stand-in for the Mobile Ads SDK: no ad service on this machine (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A plain banner box where the ad would be. */
public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.parseColor("#FFE082"));
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}
}
