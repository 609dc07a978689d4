package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's update listener, which cannot be had here.
 */
public interface ConsentInfoUpdateListener {

	void onConsentInfoUpdated(ConsentStatus status);

	void onFailedToUpdateConsentInfo(String reason);
}
