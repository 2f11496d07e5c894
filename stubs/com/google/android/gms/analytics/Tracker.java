// Stand-in for the Google Analytics tracker (com.google.android.gms.analytics.Tracker). The code only
// names the type; nothing is tracked.
package com.google.android.gms.analytics;

public class Tracker {
}
