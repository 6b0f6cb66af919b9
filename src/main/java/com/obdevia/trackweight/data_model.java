package com.obdevia.trackweight;

/**
 * One chart point from DatabaseHelper.monthlyReport: the x-axis label and the average weight.
 */
public class data_model {

    String date;
    float value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
