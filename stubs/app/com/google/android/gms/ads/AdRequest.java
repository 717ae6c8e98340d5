/*
 * Stand-in for the ad service's request: carries nothing, since no ad service can be reached here.
 */
package com.google.android.gms.ads;

public class AdRequest {
}
