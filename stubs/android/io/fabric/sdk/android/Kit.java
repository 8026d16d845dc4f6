// Stand-in for the Fabric SDK (io.fabric.sdk.android), not the real library: the type of the
// kits handed to Fabric.with. It does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
