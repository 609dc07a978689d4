package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's status, which cannot be had here: only the values the app reads.
 */
public enum ConsentStatus {
	UNKNOWN, PERSONALIZED, NON_PERSONALIZED
}
