// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry reachable here serves.
// The stand-in chart draws no description; the app only switches it off.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) { }
}
