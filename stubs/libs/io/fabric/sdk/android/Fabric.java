// Stand-in for Fabric's Fabric: with() keeps the kits the app starts with.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Kit[] kits = new Kit[0];

    public static void with(Context context, Kit... startedKits) {
        kits = startedKits.clone();
    }
}
