/*
 * Turns chart axis positions into text labels. Each position is cut to an int and looked up in a
 * map of data_model entries, and that entry's date string is returned; a missing entry or a null
 * map gives an empty label.
 */
package com.obdevia.trackweight.Utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.obdevia.trackweight.data_model;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;

public class MyAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;
    LinkedHashMap <Integer, data_model> monthList;

    public MyAxisValueFormatter(LinkedHashMap <Integer, data_model> months) {
        mFormat = new DecimalFormat("####");
        monthList = months;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // "value" represents the position of the label on the axis (x or y)
        if(monthList != null){
            // The cast truncates toward zero, so 2.7 reads entry 2 and -0.5 reads entry 0.
            if(monthList.get((int)value) != null){
                return monthList.get((int)value).getDate();
            }else{
                return "";
            }
        }else{
            return "";
        }
    }
}
