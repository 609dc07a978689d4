/*
 * Keeps only network extras bundles, keyed by adapter class.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's ad request; the ad service is not run here.
 */
public class AdRequest {

	final Map<Class<?>, Bundle>	extras;

	AdRequest(Map<Class<?>, Bundle> extras) {
		this.extras = extras;
	}

	public static class Builder {

		private final Map<Class<?>, Bundle>	extras	= new HashMap<Class<?>, Bundle>();

		public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) {
			extras.put(adapter, bundle);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(extras);
		}
	}
}
