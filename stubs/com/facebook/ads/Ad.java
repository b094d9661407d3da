/* Stand-in for the Facebook Audience Network SDK: what its listener callbacks are handed. */
package com.facebook.ads;

public interface Ad {
}
