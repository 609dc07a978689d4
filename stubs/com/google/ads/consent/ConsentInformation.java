package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the consent SDK's ConsentInformation, which cannot be had here. There is no consent
 * server: an update answers with the status that the consent form recorded in the app's
 * preferences, UNKNOWN until a choice is made.
 */
public class ConsentInformation {

	private final SharedPreferences	prefs;

	private ConsentInformation(Context context) {
		prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
	}

	public static ConsentInformation getInstance(Context context) {
		return new ConsentInformation(context);
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		// Answers before returning and ignores publisherIds, whereas the SDK's version asks a
		// server in the background and answers later.
		listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name())));
	}

	void setConsentStatus(ConsentStatus status) {
		prefs.edit().putString("status", status.name()).commit();
	}

	/**
	 * Whether the request comes from the EEA or an unknown location; with no server it is unknown.
	 */
	public boolean h() {
		return true;
	}
}
