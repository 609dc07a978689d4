package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view; the ad service is not run here: a loaded ad is a plain
 * strip of its size with the word "Ad".
 */
public class AdView extends TextView {

	AdSize	adSize;
	String	adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Nothing is fetched; the request is ignored and the view styles itself at once.
	 */
	public void loadAd(AdRequest request) {
		float density = getResources().getDisplayMetrics().density;
		setMinWidth((int) (adSize.width * density));
		setMinHeight((int) (adSize.height * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(240, 240, 240));
		setTextColor(Color.rgb(60, 60, 60));
		setText("Ad");
	}
}
