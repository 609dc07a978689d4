package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's entry point; the ad service is not run here. It holds the request
 * configuration.
 */
public class MobileAds {

	private static RequestConfiguration	requestConfiguration	= new RequestConfiguration(null);

	public static RequestConfiguration getRequestConfiguration() {
		return requestConfiguration;
	}

	public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
		MobileAds.requestConfiguration = requestConfiguration;
	}
}
