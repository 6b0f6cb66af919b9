// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry reachable here serves.
// The stand-in chart always writes the x labels along the top, the one position the app asks for.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP
    }

    public void setPosition(XAxisPosition position) { }
}
