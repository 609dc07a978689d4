package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's form listener, which cannot be had here. c() tells that the form
 * has loaded, d() that it has opened.
 */
public abstract class ConsentFormListener {

	public abstract void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree);

	public abstract void c();

	public abstract void d();

	public abstract void onConsentFormError(String reason);
}
