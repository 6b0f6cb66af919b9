/*
 * Parcelable record of one weight log entry, so it can pass between Android components through a
 * Parcel. It holds weight in both kilograms and pounds, plus BMI, body-fat percent, a date-time
 * string and a note. writeToParcel and the Parcel constructor must write and read the same fields
 * in the same order.
 */
package com.obdevia.trackweight.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Weight_History implements Parcelable {

    int wh_id;
    /**
     * The kilogram and pound values are set separately, and nothing here keeps them in step.
     */
    double weight_kg;
    double weight_lb;
    double bmi;
    double bfp;
    String wh_datetime;
    String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getWh_id() {
        return wh_id;
    }

    public void setWh_id(int wh_id) {
        this.wh_id = wh_id;
    }


    public double getWeight_kg() {
        return weight_kg;
    }

    public void setWeight_kg(double weight_kg) {
        this.weight_kg = weight_kg;
    }

    public double getWeight_lb() {
        return weight_lb;
    }

    public void setWeight_lb(double weight_lb) {
        this.weight_lb = weight_lb;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getBfp() {
        return bfp;
    }

    public void setBfp(double bfp) {
        this.bfp = bfp;
    }

    public String getWh_datetime() {
        return wh_datetime;
    }

    public void setWh_datetime(String wh_datetime) {
        this.wh_datetime = wh_datetime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. Null strings round-trip as null.
     */
    public Weight_History(Parcel in) {
        wh_id = in.readInt();
        weight_kg = in.readDouble();
        weight_lb = in.readDouble();
        bmi = in.readDouble();
        bfp = in.readDouble();
        wh_datetime = in.readString();
        comment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(wh_id);
        dest.writeDouble(weight_kg);
        dest.writeDouble(weight_lb);
        dest.writeDouble(bmi);
        dest.writeDouble(bfp);
        dest.writeString(wh_datetime);
        dest.writeString(comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild entries, and arrays of them, from a Parcel.
     */
    public static final Creator<Weight_History> CREATOR = new Creator<Weight_History>() {
        @Override
        public Weight_History createFromParcel(Parcel in) {
            return new Weight_History(in);
        }

        @Override
        public Weight_History[] newArray(int size) {
            return new Weight_History[size];
        }
    };

    /**
     * Empty instance to be filled through setters; all numbers start at 0 and strings at null.
     */
    public Weight_History() {

    }


}
