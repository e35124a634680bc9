// Stand-in for the Google ad view, which is not served here. MainActivity only declares a field
// of this type.
package com.google.ads;

/**
 * A plain class here, not a View as in the Google ad SDK.
 */
public class AdView {
}
