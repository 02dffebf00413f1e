// Stand-in for Crashlytics' Crashlytics kit: started through Fabric.with, it reports nothing here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
