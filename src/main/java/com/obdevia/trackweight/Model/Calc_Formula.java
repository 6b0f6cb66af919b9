/*
 * Stateless health and fitness arithmetic kept as static helpers: BMI and its inverse in metric
 * and imperial units, body-fat estimates from tape measurements or from BMI and age, Mifflin-St
 * Jeor BMR, and daily calorie targets. Calorie targets flow from getBMR into
 * getCalorieFromActivity. That method scales BMR by an activity multiplier in getMaintainWeight,
 * then shifts it by a fixed 500 or 1000 kcal, and loss targets are clamped to a per-sex floor.
 * Unit converters and DecimalFormat helpers feed these formulas and turn their results into
 * display strings.
 */
package com.obdevia.trackweight.Model;

import android.util.Log;

import com.obdevia.trackweight.Utils.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Calc_Formula {



    /**
     * Lowest daily kcal that the loss methods will return for each sex; any lower computed target
     * is raised to this floor.
     */
    public static final double MINIMUM_CAL_MALE = 1500;
    public static final double MINIMUM_CAL_FEMALE = 1200;

    /**
     * Bounds of the healthy BMI band, as plain BMI values with no unit.
     */
    public static final double UPPER_IDEAL_BMI = 24.9;
    public static final double LOWER_IDEAL_BMI = 18.5;
    /**
     * Upper waist-to-height ratio bounds for each sex, with LOWER_IDEAL as the shared lower bound;
     * they have no unit, matching what getWaist_ratio returns.
     */
    public static final double UPPER_IDEAL_WH_MALE = 0.53;
    public static final double UPPER_IDEAL_WH_FEMALE = 0.49;
    public static final double LOWER_IDEAL = 0.42;

    /**
     * Positive when above the ideal weight and negative when below, rounded half-up to one
     * decimal, so 80 and 72.3 give 7.7.
     */
    public static double getOverWeight(double weight, double ideal_weight) {
        return round(weight - ideal_weight, 1);
    }

    /**
     * Body fat percent from neck, waist and height in cm, plus hip when not male. Inches are turned
     * into cm first. Returns -1 when a log argument is not positive, when the density term is
     * zero, or when the result falls outside (0, 100].
     */
    public static double getBfpFromNeckWaist(boolean isMetric, boolean isMale, double neck, double waist, double hip, int height) {
        double bfp = 0;
        // The formula constants expect centimetres, so imperial tape readings are converted;
        // height is not converted here and must already be in cm.
        if (!isMetric) {
            neck = convertInchToCm(neck);
            waist = convertInchToCm(waist);
            hip = convertInchToCm(hip);
        }
        if (isMale) {
            // The density is evaluated first, but a non-positive waist minus neck returns -1
            // before that density is used.
            double bodyDensity = 1.0324 - 0.19077 * (Math.log10(waist - neck)) + 0.15456 * (Math.log10(height));
            
            double v1 = waist - neck;
            if(v1<=0)
            	return -1;
            if(bodyDensity==0 )
            return -1;
            
            	// Example: a density of 1.05 gives 495 / 1.05 - 450 = 21.4 percent.
            	bfp =    ( 495 / bodyDensity ) - 450 ;
            
        }
        else {
            // The non-male branch adds hip to the log term and uses its own coefficients; for
            // males the hip argument is ignored.
            double bodyDensity = 1.29579 - 0.35004 * (Math.log10(waist + hip - neck)) + 0.22100 * (Math.log10(height));
            
            double v1=waist + hip - neck;
            if(v1<=0)
            	return -1;
            if(bodyDensity==0 )
            	return -1;
            
            	bfp =  (495 / bodyDensity) - 450  ;
            
        }
        // Rejects implausible results; for example, a density of 1.1 or more gives 495 / 1.1 - 450
        // = 0 or less.
        if (bfp <= 0 || bfp > 100)
            return -1;
        return bfp;

    }


    /**
     * Negative places throws IllegalArgumentException. BigDecimal.valueOf goes through the
     * double's shortest decimal string, so 2.675 rounds to 2.68 rather than being affected by the
     * binary error of the raw double.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Mifflin-St Jeor BMR, with weight in kg, height in cm and age in years.
     * Example: male, 70 kg, 175 cm, 30 years gives 700 + 1093.75 - 150 + 5 = 1648.75 kcal.
     */
    public static double getBMR(boolean isMale, double weight, int height, int age) {
        Log.d("BMRVal", "gender:" + isMale + " || " + "weight:" + weight + " || " + "height:" + height + " || " + "age:" + age);
        if (isMale) {
            return ((10 * weight) + (6.25 * height) - (5 * age) + 5);
        } else {//female
            return ((10 * weight) + (6.25 * height) - (5 * age) - 161);
        }
    }

    /**
     * Multipliers that turn BMR into daily maintenance calories, picked by getMaintainWeight from
     * the activity level constant.
     */
    public static final double SEDENTARY_ACTIVITY = 1.2;
    public static final double LIGHT_ACTIVITY = 1.375;
    public static final double MODERATE_ACTIVITY = 1.55;
    public static final double VIGOROUS_ACTIVITY = 1.725;
    public static final double EXTREME_ACTIVITY = 1.9;

    /**
     * Picks the calorie target for a goal, and every goal other than maintain starts from the
     * maintenance value. An unknown goal returns 0. An unknown activity level makes maintenance 0,
     * after which the loss goals return the sex floor and the gain goal returns 500.
     */
    public static double getCalorieFromActivity(boolean isMale, double bmr, int activityLevel, int goal) {
        switch (goal) {
            case Constants.WAIGHT_MAINTAIN:
                return getMaintainWeight(bmr, activityLevel);

            case Constants.WAIGHT_SMOOTH_LOSS:
                return getSmoothWeightLoss(isMale, getMaintainWeight(bmr, activityLevel));

            case Constants.WAIGHT_FAST_LOSS:
                return getFastWeightLoss(isMale, getMaintainWeight(bmr, activityLevel));

            case Constants.WAIGHT_SMOOTH_GAIN:
                return getSmoothWeightGain(getMaintainWeight(bmr, activityLevel));

            default:
                return 0;
        }

    }

    /**
     * Subtracts 500 kcal from maintenance and raises the result to the sex floor if it is lower;
     * for example, a female maintaining 1600 gets 1100, which is raised to 1200.
     */
    public static double getSmoothWeightLoss(boolean isMale, double maintainWeight) {

        double weight_loss_rate = maintainWeight - 500;

        if (isMale) {
            if (weight_loss_rate < MINIMUM_CAL_MALE) {
                weight_loss_rate = MINIMUM_CAL_MALE;
            }
        } else {
            if (weight_loss_rate < MINIMUM_CAL_FEMALE) {
                weight_loss_rate = MINIMUM_CAL_FEMALE;
            }
        }

        return weight_loss_rate;

    }

    /**
     * One optional decimal, with HALF_EVEN rounding and the default locale's separator; the
     * pattern does not cap integer digits, so 123.44 gives 123.4, and 12.0 prints as 12 because
     * trailing zeros are dropped.
     */
    public static String format(double d) {
        return new DecimalFormat("##.#").format(d);
    }

    /**
     * Rounds toward negative infinity at two decimals: 1.239 gives 1.23, but -1.231 gives -1.24.
     */
    public static String format2decimalwithoutroundoff(double d) {
        DecimalFormat newFormat = new DecimalFormat("#.##");
        newFormat.setRoundingMode(RoundingMode.FLOOR);

        return newFormat.format(d);
    }

    /**
     * Same floor rounding at one decimal, so 9.99 gives 9.9.
     */
    public static String formatdecimalwithoutroundoff(double d) {
        DecimalFormat newFormat = new DecimalFormat("##.#");
        newFormat.setRoundingMode(RoundingMode.FLOOR);

        return newFormat.format(d);
    }

    /**
     * Whole number with HALF_EVEN rounding, so 12.5 gives 12 and 13.5 gives 14.
     */
    public static String intformat(double d) {
        return new DecimalFormat("##").format(d);
    }


    /**
     * Same as getSmoothWeightLoss but with a 1000 kcal cut; a male maintaining 2300 gets 1300,
     * which is raised to 1500.
     */
    public static double getFastWeightLoss(boolean isMale, double maintainWeight) {

        double weight_loss_rate = maintainWeight - 1000;

        if (isMale) {
            if (weight_loss_rate < MINIMUM_CAL_MALE) {
                weight_loss_rate = MINIMUM_CAL_MALE;
            }
        } else {
            if (weight_loss_rate < MINIMUM_CAL_FEMALE) {
                weight_loss_rate = MINIMUM_CAL_FEMALE;
            }
        }

        return weight_loss_rate;
    }


    /**
     * Example: the male BMR of 1648.75 at the sedentary level gives 1648.75 * 1.2 = 1978.5 kcal.
     * Unknown levels return 0.
     */
    public static double getMaintainWeight(double bmr, int activityLevel) {


        switch (activityLevel) {
            case Constants.sedentary:
                return bmr * SEDENTARY_ACTIVITY;

            case Constants.light:
                return bmr * LIGHT_ACTIVITY;

            case Constants.moderate:
                return bmr * MODERATE_ACTIVITY;

            case Constants.vigorious:
                return bmr * VIGOROUS_ACTIVITY;

            case Constants.extreme:
                return bmr * EXTREME_ACTIVITY;

            default:
                return 0;
        }

    }

    /**
     * Adds 500 kcal with no upper limit.
     */
    public static double getSmoothWeightGain(double maintainWeight) {
        return maintainWeight + 500;
    }


    /**
     * Weight in kg and height in cm, converted to metres inside: 70 kg at 175 cm gives 70 / 3.0625
     * = 22.86.
     */
    public static double BmiCalculation(double weight, double height) {
        return (weight) / ((height * .01) * (height * .01));
    }

    /**
     * Same formula, but height must already be in metres.
     */
    public static double BmiCalculation_KG(double weight, double height) {
        return (weight) / ((height) * (height));
    }

    /**
     * Weight in pounds and height in inches, scaled by 703: 154 lb at 69 in gives 22.74.
     */
    public static double BmiCalculation_LB(double weight, double height) {
        return (weight) / ((height) * (height)) * 703;

    }

    public static double convertFootToCm(int height) {
        return height * 30.48;
    }

    public static double convertFootToInch(int height) {
        return height * 12;
    }

    public static double convertFootToInch(double height) {
        return height * 12;
    }

    /**
     * .0833333 approximates 1/12, so 12 inches gives 0.9999996 feet rather than exactly 1.
     */
    public static double convertInchToFoot(int height) {
        return height * .0833333;
    }

    public static double convertInchToCm(double height) {
        return height * 2.54;
    }

    public static double convertInchToMeter(double height) {
        return height * 0.0254;
    }

    public static double convertCmToInch(double cm) {
        return cm * 0.393701;
    }

    public static double convertCmToFoot(double cm) {
        return cm * 0.0328084;
    }

    public static double convertKgToLb(double kg) {
        return kg * 2.20462262;
    }

    public static double convertLbToKg(double lb) {
        return lb * 0.45359237;
    }

    public static double convertCmtoMeter(int height) {
        return height * .01;
    }

    /**
     * Inverse of BmiCalculation with height in cm: BMI 24.9 at 175 cm gives about 76.3 kg.
     */
    public static double getWeightFromBMI(double bmi, double height) {
        return ((bmi * (height * .01) * (height * .01)));
    }

    public static double getWeightFromBMIinKg(double bmi, double height) {
        return (bmi * ((height) * (height)));
    }


    /**
     * Inverse of BmiCalculation_LB, giving pounds from a height in inches.
     */
    public static double getWeightFromBMIinLb(double bmi, double height) {
        return ((bmi * ((height) * (height))) / 703);

    }

    /**
     * Midpoint between the current and target values: 90 and 70 give 80.
     */
    public static double getIdealWeight(double currentWeight, double targetWeight) {
        return (currentWeight + ((targetWeight - currentWeight) / 2));
    }

    /**
     * Same midpoint, applied to waist measurements.
     */
    public static double getIdealWaist(double currentWaist, double targetWaist) {
        return (currentWaist + ((targetWaist - currentWaist) / 2));
    }

    /**
     * currentBFP is a percent from 0 to 100; 80 kg at 25 gives 20 kg of fat, and getLeanMass then
     * gives 60.
     */
    public static double getFatMass(double currentWeight, double currentBFP) {
        return (currentWeight / 100) * currentBFP;
    }

    public static double getLeanMass(double fatMass, double currentWeight) {
        return currentWeight - fatMass;
    }

    /**
     * Uses child coefficients below age 18 and adult ones otherwise, and gender 0 gets the higher
     * constant. Adult example with BMI 25 and age 30: 30 + 6.9 - 5.4 = 31.5 for gender 0, and 20.7
     * for any other value.
     */
    public static double getBfpFromAgeGender(double BMI, int age, int gender) {
        if (age < 18) {
            if (gender == 0) {
                return (1.51 * BMI) - (0.70 * age) + 1.4;

            } else {
                return (1.51 * BMI) - (0.70 * age) - 5;
            }
        } else {
            if (gender == 0) {
                return (1.20 * BMI) + (0.23 * age) - 5.4;

            } else {
                return (1.20 * BMI) + (0.23 * age) - 16.2;
            }
        }
    }


    /**
     * A ratio with no unit, so both arguments must use the same unit; 92.75 cm over 175 cm gives
     * 0.53, and getWaistFromRatio reverses this.
     */
    public static double getWaist_ratio(double height, double waist) {
        return waist / height;
    }

    public static double getWaistFromRatio(double height, double ratio) {
        return height * ratio;
    }


}
