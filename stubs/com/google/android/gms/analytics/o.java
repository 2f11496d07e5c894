// Stand-in for the Google Analytics tracker (com.google.android.gms.analytics.Tracker, named o in this
// build). The code only names the type; nothing is tracked.
package com.google.android.gms.analytics;

public class o {
}
