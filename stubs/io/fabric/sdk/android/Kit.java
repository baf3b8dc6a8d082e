// Stand-in for the Fabric Kit base class in this build: the common type of the kits handed to
// Fabric.with. It carries no behaviour of its own.
package io.fabric.sdk.android;

/**
 * Fabric's Kit declares getIdentifier, getVersion and doInBackground; none here.
 */
public abstract class Kit {
}
