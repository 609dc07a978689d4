package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

/**
 * Stand-in for the consent SDK's form, which cannot be had here: a plain dialog that offers
 * personalized ads, and non-personalized ones where the builder's i() asked for them. The choice
 * is left with ConsentInformation and handed to the listener.
 */
public class ConsentForm {

	private final Context				context;
	private final URL					privacyUrl;
	private final ConsentFormListener	listener;
	private final boolean				nonPersonalizedOption;

	private ConsentForm(Builder builder) {
		context = builder.context;
		privacyUrl = builder.privacyUrl;
		listener = builder.listener;
		nonPersonalizedOption = builder.nonPersonalizedOption;
	}

	/**
	 * Loads the form; with nothing to fetch it is loaded at once.
	 */
	public void m() {
		// Calls c() before returning and never calls onConsentFormError, whereas the SDK's form
		// loads its page in a WebView and reports a failure through onConsentFormError.
		listener.c();
	}

	/**
	 * Shows the form.
	 */
	public void n() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("Ads").setCancelable(false)
				.setMessage("May ads be chosen for you? Privacy policy: " + privacyUrl)
				.setPositiveButton("Personalized", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						close(ConsentStatus.PERSONALIZED);
					}
				});
		if (nonPersonalizedOption) {
			builder.setNegativeButton("Non-personalized", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					close(ConsentStatus.NON_PERSONALIZED);
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				listener.d();
			}
		});
		dialog.show();
	}

	private void close(ConsentStatus status) {
		ConsentInformation.getInstance(context).setConsentStatus(status);
		// userPrefersAdFree is always false here; the SDK's form passes true when the user picks
		// its ad-free option.
		listener.onConsentFormClosed(status, false);
	}

	public static class Builder {

		private final Context		context;
		private final URL			privacyUrl;
		private ConsentFormListener	listener;
		private boolean				nonPersonalizedOption;

		public Builder(Context context, URL privacyUrl) {
			this.context = context;
			this.privacyUrl = privacyUrl;
		}

		public Builder withListener(ConsentFormListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Offers non-personalized ads as well.
		 */
		public Builder i() {
			nonPersonalizedOption = true;
			return this;
		}

		public ConsentForm g() {
			return new ConsentForm(this);
		}
	}
}
