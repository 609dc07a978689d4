/*
 * Keeps only the max content rating; the SDK's other request settings are absent.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request configuration; the ad service is not run here.
 */
public class RequestConfiguration {

	final String	maxAdContentRating;

	RequestConfiguration(String maxAdContentRating) {
		this.maxAdContentRating = maxAdContentRating;
	}

	public Builder toBuilder() {
		return new Builder(maxAdContentRating);
	}

	public static class Builder {

		private String	maxAdContentRating;

		Builder(String maxAdContentRating) {
			this.maxAdContentRating = maxAdContentRating;
		}

		public Builder setMaxAdContentRating(String maxAdContentRating) {
			this.maxAdContentRating = maxAdContentRating;
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration(maxAdContentRating);
		}
	}
}
