package y0;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's ad view, which cannot be had here: a loaded ad is a plain strip of its
 * size with the word "Ad".
 */
public abstract class k_2 extends TextView {

	g_2		adSize;
	String	adUnitId;

	k_2(Context context) {
		super(context);
	}

	public void setAdSize(g_2 adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Loads an ad for the request.
	 */
	public void b(f_2 request) {
		float density = getResources().getDisplayMetrics().density;
		setMinWidth((int) (adSize.width * density));
		setMinHeight((int) (adSize.height * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(240, 240, 240));
		setTextColor(Color.rgb(60, 60, 60));
		setText("Ad");
	}
}
