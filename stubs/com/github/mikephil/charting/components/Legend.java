// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry reachable here serves.
// The stand-in chart draws no legend; the form the app picks is accepted and ignored.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        LINE
    }

    public void setForm(LegendForm form) { }
}
