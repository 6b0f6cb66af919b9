// Stand-in for SpeedometerGauge (com.cardiomood.android:android-widgets), which no registry
// reachable here serves. The app only declares an unused field of this type.
package com.cardiomood.android.controls.gauge;

public class SpeedometerGauge {
}
