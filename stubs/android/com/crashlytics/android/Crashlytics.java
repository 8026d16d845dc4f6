// Stand-in for Crashlytics (com.crashlytics.android), not the real library: a kit that can be
// passed to Fabric.with and does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
