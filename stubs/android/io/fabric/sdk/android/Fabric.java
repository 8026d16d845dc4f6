// Stand-in for the Fabric SDK (io.fabric.sdk.android), not the real library. Fabric.with accepts
// the context and kits so that MyApplication's start-up call runs; nothing is initialised or
// reported.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
