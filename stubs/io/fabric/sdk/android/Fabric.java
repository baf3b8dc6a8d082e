// Stand-in for the Fabric SDK entry point in this build: with() keeps the kits it is given in one
// process-wide instance and returns it. Nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    /**
     * Adds the kits to the process-wide instance, creating it on the first call, and returns it.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        // Each call adds its kits here, unlike Fabric, whose later calls ignore theirs.
        singleton.kits.addAll(Arrays.asList(kits));
        return singleton;
    }
}
