package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK: what its listener callbacks are handed. */
public interface Ad {
}
