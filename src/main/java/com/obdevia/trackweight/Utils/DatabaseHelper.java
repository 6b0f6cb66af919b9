/*
 * Stores weight entries in one SQLite table and answers the app's queries over it. It inserts,
 * edits and deletes rows by id, reads the newest entry or the whole history newest first, and
 * finds the earliest entry, the max, min and average weight, and the dates of the extremes within
 * the last N days. It also builds per-day or per-month averages for charting, keyed by row
 * position. Every method opens the database through getWritableDatabase, runs one statement and
 * closes any cursor it opened before returning. onCreate makes the schema and onUpgrade replaces
 * it wholesale.
 */
package com.obdevia.trackweight.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdevia.trackweight.Model.Weight_History;
import com.obdevia.trackweight.data_model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Android calls onUpgrade when this number is higher than the version already stored on the
     * device; at 1, a fresh install only ever runs onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * This is the file name inside the app's private storage, so changing it makes the app start
     * with a new, empty database.
     */
    private static final String DATABASE_NAME = "WeightTracker";

    // Table Names
    private static final String TABLE_WeightHistory = "weight_history";
    // Table column
    private static final String KEY_WH_ID = "wh_id";
    /**
     * Dates are stored as TEXT, and the ordering and range filters compare them as text or through
     * julianday and strftime. Results are chronological only if the text is in a form SQLite's
     * date functions read, such as yyyy-MM-dd.
     */
    private static final String KEY_DATE = "wh_date";
    /**
     * Both units are stored on every row rather than converted on read, and the queries pick one
     * column by the isKG flag.
     */
    private static final String KEY_WEIGHT_KG = "weight_kg";
    private static final String KEY_WEIGHT_LB = "weight_lb";
    private static final String KEY_BMI = "bmi";
    private static final String KEY_BFP = "bfp";
    private static final String KEY_COMMENT = "comment";

    // Table Create Statements
    private static final String CREATE_TABLE_WeightHistory = "CREATE TABLE "
            + TABLE_WeightHistory + "(" + KEY_WH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_DATE + " TEXT," + KEY_WEIGHT_KG + " REAL,"
            + KEY_WEIGHT_LB + " REAL," + KEY_BMI + " REAL," + KEY_BFP + " REAL," + KEY_COMMENT + " TEXT" + ")";

    //log
    private static final String LOG = "DatabaseHelper";

    public DatabaseHelper(Context context) {
        // The null cursor factory means the default cursor is used. SQLiteOpenHelper opens the
        // file only on the first get*Database call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file has no schema yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables

        db.execSQL(CREATE_TABLE_WeightHistory);

    }

    /**
     * The table is dropped before it is recreated, so any increase of DATABASE_VERSION deletes
     * every stored entry.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WeightHistory);

        // create new table
        onCreate(db);
    }

    /**
     * Returns true when the row was written, because SQLiteDatabase.insert reports failure as -1
     * instead of throwing. AUTOINCREMENT gives each new row a higher wh_id, which is why the
     * tie-breaks on wh_id below favour later inserts.
     */
    public boolean insertData_history(String datetime,double weight_kg,double weight_lb,double bmi,double bfp,String comment) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_DATE, datetime);
        contentValues.put(KEY_WEIGHT_KG, weight_kg);
        contentValues.put(KEY_WEIGHT_LB, weight_lb);
        contentValues.put(KEY_BMI, bmi);
        contentValues.put(KEY_BFP, bfp);
        contentValues.put(KEY_COMMENT, comment);
        long i = db.insert(TABLE_WeightHistory, null, contentValues);

        if (i != -1)
            return true;
        else
            return false;
    }

    /**
     * Picks the row with the greatest wh_date, and among equal dates the highest wh_id. With an
     * empty table it returns a new Weight_History holding that class's defaults, never null.
     */
    public Weight_History getLatestData(){
        SQLiteDatabase db = this.getWritableDatabase();
        Weight_History wHistory = new Weight_History();
        int i;
        Cursor res = db.rawQuery("SELECT * FROM " + TABLE_WeightHistory + " ORDER BY " + KEY_DATE + " DESC, " + KEY_WH_ID + " DESC LIMIT 1", null);
            if (res.moveToFirst()) {
                // Columns are looked up by name, so the column order of SELECT * does not matter.
                i = res.getColumnIndex(KEY_WH_ID);
                wHistory.setWh_id((res.getInt(i)));
                i = res.getColumnIndex(KEY_DATE);
               wHistory.setWh_datetime(res.getString(i));
                i = res.getColumnIndex(KEY_WEIGHT_KG);
                wHistory.setWeight_kg(res.getDouble(i));
                i = res.getColumnIndex(KEY_WEIGHT_LB);
                wHistory.setWeight_lb(res.getDouble(i));
                i = res.getColumnIndex(KEY_BMI);
                wHistory.setBmi(res.getDouble(i));
                i = res.getColumnIndex(KEY_BFP);
                wHistory.setBfp(res.getDouble(i));
                i = res.getColumnIndex(KEY_COMMENT);
                wHistory.setComment(res.getString(i));
            }

            // The cursor is closed whether or not a row was found.
            if (res != null && !res.isClosed())
            {
                res.close();
            }

        return wHistory;
    }

    /**
     * Returns the oldest entry within day_count days of now, and among equal dates the lowest
     * wh_id. 'now' includes the time of day: with day_count 7, a date-only wh_date seven days back
     * gives 7.5 at midday and is left out. When nothing matches it returns an empty
     * Weight_History, as getLatestData does.
     */
    public Weight_History getFirstData(int day_count){
        SQLiteDatabase db = this.getWritableDatabase();
        Weight_History wHistory = new Weight_History();
        int i;
        Cursor res = db.rawQuery("SELECT * FROM " + TABLE_WeightHistory + " WHERE julianday('now')-julianday(wh_date) <= "+ day_count +" ORDER BY " + KEY_DATE + " ASC, " + KEY_WH_ID + " ASC LIMIT 1",  null);
        if (res.moveToFirst()) {
            i = res.getColumnIndex(KEY_WH_ID);
            wHistory.setWh_id((res.getInt(i)));
            i = res.getColumnIndex(KEY_DATE);
            wHistory.setWh_datetime(res.getString(i));
            i = res.getColumnIndex(KEY_WEIGHT_KG);
            wHistory.setWeight_kg(res.getDouble(i));
            i = res.getColumnIndex(KEY_WEIGHT_LB);
            wHistory.setWeight_lb(res.getDouble(i));
            i = res.getColumnIndex(KEY_BMI);
            wHistory.setBmi(res.getDouble(i));
            i = res.getColumnIndex(KEY_BFP);
            wHistory.setBfp(res.getDouble(i));
            i = res.getColumnIndex(KEY_COMMENT);
            wHistory.setComment(res.getString(i));
        }

        if (res != null && !res.isClosed())
        {
            res.close();
        }

        return wHistory;
    }

    /**
     * Highest weight in the chosen unit over the same julianday window as getFirstData.
     */
    public Double getMaxWeight(int day_count, boolean isKG){
        SQLiteDatabase db = this.getWritableDatabase();
        Weight_History wHistory = new Weight_History();
        Double max_weight = null;
        String curWeightType;
        if(isKG){
            curWeightType =  KEY_WEIGHT_KG;
        }else{
            curWeightType =  KEY_WEIGHT_LB;
        }
        String curall = "";
        // Without GROUP BY, this aggregate returns exactly one row even when nothing matches.
        // moveToFirst therefore succeeds, and max_weight is set from getDouble rather than left
        // null.
        curall = "SELECT MAX("+ curWeightType +") FROM " + TABLE_WeightHistory + " WHERE julianday('now')-julianday(wh_date) <= "+ day_count +"";
        Cursor res = db.rawQuery(curall, null);
        if (res.moveToFirst()) {
                max_weight = (res.getDouble(0));
        }

        if (res != null && !res.isClosed())
        {
            res.close();
        }

        return max_weight;
    }

    /**
     * Same window and single-row result as getMaxWeight, but with MIN.
     */
    public Double getMinWeight(int day_count, boolean isKG){
        SQLiteDatabase db = this.getWritableDatabase();
        Weight_History wHistory = new Weight_History();
        Double min_weight = null;
        String curWeightType;
        if(isKG){
            curWeightType =  KEY_WEIGHT_KG;
        }else{
            curWeightType =  KEY_WEIGHT_LB;
        }
        String curall = "";
        curall = "SELECT MIN("+ curWeightType +") FROM " + TABLE_WeightHistory + " WHERE julianday('now')-julianday(wh_date) <= "+ day_count +"";
        Cursor res = db.rawQuery(curall, null);
        if (res.moveToFirst()) {
            min_weight = (res.getDouble(0));
        }

        if (res != null && !res.isClosed())
        {
            res.close();
        }

        return min_weight;
    }

    /**
     * Mean weight over the same window. For example, entries of 70, 71 and 73 in range give
     * (70+71+73)/3 = 71.33.
     */
    public Double getAvgWeight(int day_count, boolean isKG){
        SQLiteDatabase db = this.getWritableDatabase();
        Weight_History wHistory = new Weight_History();
        Double avg_weight = null;

        String curWeightType;
        if(isKG){
            curWeightType =  KEY_WEIGHT_KG;
        }else{
            curWeightType =  KEY_WEIGHT_LB;
        }

        String curall = "";
        curall = "SELECT AVG("+ curWeightType +") FROM " + TABLE_WeightHistory + " WHERE julianday('now')-julianday(wh_date) <= "+ day_count +"";
        Cursor res = db.rawQuery(curall, null);
        if (res.moveToFirst()) {
            avg_weight = (res.getDouble(0));
        }

        if (res != null && !res.isClosed())
        {
            res.close();
        }

        return avg_weight;
    }

    /**
     * Returns the wh_date of the heaviest entry in the window. When a bare column sits beside a
     * single MAX(), SQLite takes it from the row holding the maximum, so column 1 is that row's
     * date; if several rows tie, SQLite picks one of them.
     */
    public String getMaxDateWeight(int day_count, boolean isKG ){
        SQLiteDatabase db = this.getWritableDatabase();
        Weight_History wHistory = new Weight_History();
        String curWeightType;
        if(isKG){
            curWeightType =  KEY_WEIGHT_KG;
        }else{
            curWeightType =  KEY_WEIGHT_LB;
        }

        String curall = "";
        curall = "SELECT MAX("+ curWeightType +") , " + KEY_DATE +" FROM " + TABLE_WeightHistory + " WHERE julianday('now')-julianday(wh_date) <= "+ day_count +"";
        Cursor res = db.rawQuery(curall, null);
        String max_date = null;
        if (res.moveToFirst()) {
            max_date =res.getString(1);
        }
        if (res != null && !res.isClosed())
        {
            res.close();
        }

        return max_date;
    }

    /**
     * Mirror of getMaxDateWeight: with a single MIN(), the bare wh_date comes from the lightest
     * row.
     */
    public String getMinDateWeight(int day_count, boolean isKG ){
        SQLiteDatabase db = this.getWritableDatabase();
        Weight_History wHistory = new Weight_History();
        String curWeightType;
        if(isKG){
            curWeightType =  KEY_WEIGHT_KG;
        }else{
            curWeightType =  KEY_WEIGHT_LB;
        }

        String curall = "";
        curall = "SELECT MIN("+ curWeightType +") , " + KEY_DATE +" FROM " + TABLE_WeightHistory + " WHERE julianday('now')-julianday(wh_date) <= "+ day_count +"";
        Cursor res = db.rawQuery(curall, null);
        String min_date = null;
        if (res.moveToFirst()) {
            min_date = res.getString(1);
        }
        if (res != null && !res.isClosed())
        {
            res.close();
        }

        return min_date;
    }

    /**
     * Returns every entry, newest date first and the later insert first within one date. An empty
     * table gives an empty list.
     */
    public ArrayList<Weight_History> getHistoryData(){
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<Weight_History> arraylist = new ArrayList<Weight_History>();
        int i;

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_WeightHistory + " ORDER BY " + KEY_DATE + " DESC, " + KEY_WH_ID + " DESC", null);

        if (cursor.moveToFirst()) {
            // The loop is entered only after moveToFirst succeeded, so each pass reads a valid row
            // into a new Weight_History.
            do {
                Weight_History wHistory = new Weight_History();
                // Get ID
                i = cursor.getColumnIndex(KEY_WH_ID);
                wHistory.setWh_id((cursor.getInt(i)));
                i = cursor.getColumnIndex(KEY_DATE);
                wHistory.setWh_datetime(cursor.getString(i));
                i = cursor.getColumnIndex(KEY_WEIGHT_KG);
                wHistory.setWeight_kg(cursor.getDouble(i));
                i = cursor.getColumnIndex(KEY_WEIGHT_LB);
                wHistory.setWeight_lb(cursor.getDouble(i));
                i = cursor.getColumnIndex(KEY_BMI);
                wHistory.setBmi(cursor.getDouble(i));
                i = cursor.getColumnIndex(KEY_BFP);
                wHistory.setBfp(cursor.getDouble(i));
                i = cursor.getColumnIndex(KEY_COMMENT);
                wHistory.setComment(cursor.getString(i));
                arraylist.add(wHistory);
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }

        return arraylist;
    }

    /**
     * Overwrites every column of the row with this wh_id and returns the number of rows changed.
     * Because wh_id is the primary key, that is 1 when the row exists and 0 when it does not.
     */
    public int updatedata(int wh_id,String datetime,double weight_kg,double weight_lb,double bmi,double bfp,String comment) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_DATE, datetime);
        contentValues.put(KEY_WEIGHT_KG, weight_kg);
        contentValues.put(KEY_WEIGHT_LB, weight_lb);
        contentValues.put(KEY_BMI, bmi);
        contentValues.put(KEY_BFP, bfp);
        contentValues.put(KEY_COMMENT, comment);
        return db.update(TABLE_WeightHistory, contentValues, "wh_id = ?", new String[]{String.valueOf(wh_id)});
    }

    /**
     * An id with no matching row deletes nothing and gives no signal.
     */
    public void delete(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_WeightHistory, KEY_WH_ID + " =?", new String[]{String.valueOf(id)});
    }


    /**
     * Builds chart points for one of four periods, chosen by comparing days against the Constants
     * values, so days must equal one of them. The 7-day and 30-day periods give one point per day,
     * labelled like '5 Mar'; the 6-month and 1-year periods give one point per calendar month,
     * labelled like 'Mar'. Each value is the kg or lb average of its group.
     */
    public LinkedHashMap monthlyReport(int days, boolean isKG){
        SQLiteDatabase db = this.getWritableDatabase();
        String curall = "";

        if(days == Constants.seven_days){
            // The window is compared as text. For date-only values it covers today and the six
            // days before. Grouping by day of month is enough because seven consecutive days never
            // repeat one, and the int cast turns day '05' into '5' in the label.
            curall = "select cast (strftime('%d',wh_date) as int) || ' ' || case strftime('%m',wh_date) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May' when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'Dec' else '' end w_days,avg(weight_kg)weight_kg,avg(weight_lb)weight_kg,sum(bmi)bmi,sum(bfp)bfp from weight_history where wh_date > (SELECT DATE('now', '-7 day')) and wh_date <= DATE('now') group by strftime('%d',wh_date) order by wh_date";
        }else if(days == Constants.one_month){
            // Grouped by the whole date, since 30 days can hold the same day of the month twice.
            curall = "select cast (strftime('%d',wh_date) as int) || ' ' || case strftime('%m',wh_date) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May' when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'Dec' else '' end w_days,avg(weight_kg)weight_kg,avg(weight_lb)weight_kg,sum(bmi)bmi,sum(bfp)bfp from weight_history where wh_date > (SELECT DATE('now', '-30 day')) and wh_date <= DATE('now') group by date(wh_date) order by wh_date";
        }else if(days == Constants.six_month){
            // Grouping by year and month keeps the same month of different years apart, and the
            // int casts put the groups in calendar order. A 180-day window can touch up to seven
            // calendar months.
            curall = "select case strftime('%m',wh_date) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May' when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'Dec' else '' end w_days,avg(weight_kg)weight_kg,avg(weight_lb)weight_kg,sum(bmi)bmi,sum(bfp)bfp from weight_history where wh_date > (SELECT DATE('now', '-180 day')) and wh_date <= DATE('now') group by strftime('%Y',wh_date), strftime('%m',wh_date)  Order By cast (strftime('%Y',wh_date) as int), cast(strftime('%m',wh_date) as int)";
        }else if(days == Constants.one_year){
            // Same monthly grouping over 365 days, which can touch 13 calendar months. The first
            // and last points may then carry the same month label.
            curall = "select case strftime('%m',wh_date) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May' when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'Dec' else '' end w_days,avg(weight_kg)weight_kg,avg(weight_lb)weight_kg,sum(bmi)bmi,sum(bfp)bfp from weight_history where wh_date > (SELECT DATE('now', '-365 day')) and wh_date <= DATE('now') group by strftime('%Y',wh_date), strftime('%m',wh_date)  Order By cast (strftime('%Y',wh_date) as int), cast(strftime('%m',wh_date) as int) ";
        }

        List<data_model> lstMonth = new LinkedList<data_model>();
        Cursor res = db.rawQuery(curall, null);

        // Keys are 0-based positions in query order, and the LinkedHashMap keeps that order. These
        // Integer positions are what MyAxisValueFormatter maps back to labels.
        LinkedHashMap map = new LinkedHashMap();
        int i = 0;
        if (res.moveToFirst()) {
            do{
                data_model mmodel = new data_model();
                // Columns are read by position: 0 is the label, 1 the kg average and 2 the lb
                // average. The aliases play no part.
                mmodel.setDate(String.valueOf(res.getString(0)));
                if(isKG){
                    // getFloat narrows the double average to a float.
                    mmodel.setValue(res.getFloat(1));
                }else{
                    mmodel.setValue(res.getFloat(2));
                }
                map.put(i, mmodel);
                i += 1;
            }while (res.moveToNext());
        }

        if (res != null && !res.isClosed())
        {
            res.close();
        }

        return map;
    }

}
