package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad SDK's adapter class, which cannot be had here; an ad request's extras are
 * keyed by it.
 */
public class AdMobAdapter {
}
