/*
 * Exercises DatabaseHelper on a Robolectric SQLite database. Each test resets the app's statics
 * and opens a fresh helper. Most tests then seed history rows through Fixtures.entry, which dates
 * each row relative to today. Expected dates and labels come from Fixtures.date, so the assertions
 * hold on whatever day the tests run. The tests cover window statistics in both units, monthly
 * report points, and history order with update and delete.
 */
package com.obdevia.trackweight;

import android.content.Context;

import com.obdevia.trackweight.Model.Weight_History;
import com.obdevia.trackweight.Utils.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The statistics calls over rows dated 2 (72 and 73 kg), 20 (72.5), 100 (76), 300 (80) and
 * 400 (90) days ago. The table's windows use SQLite's UTC 'now', so no row sits near a window's edge.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * Indexed by month number minus one, giving the three-letter labels the report is expected to
     * use.
     */
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private Context context;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // Statics can persist between tests in one process, so they are reset before the helper
        // opens.
        Fixtures.resetStatics();
        context = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(context);
    }

    /**
     * Two rows share day 2, so the week's average is 72.5 and same-date order can be checked. The
     * 400-day row lies outside every window used, the widest being 365.
     */
    private void seed() {
        Fixtures.entry(context, 2, 72, 23.5, 20);
        Fixtures.entry(context, 2, 73, 23.8, 21);
        Fixtures.entry(context, 20, 72.5, 23.7, 20);
        Fixtures.entry(context, 100, 76, 24.8, 22);
        Fixtures.entry(context, 300, 80, 26.1, 24);
        Fixtures.entry(context, 400, 90, 29.4, 28);
    }

    private static String month(int daysAgo) {
        // Characters 5 to 7 of "yyyy-MM-dd" are the month digits. Month "03" parses to 3 and maps
        // to index 2, "Mar".
        return MONTHS[Integer.parseInt(Fixtures.date(daysAgo).substring(5, 7)) - 1];
    }

    /** "5 Mar": the label of a day point. */
    private static String day(int daysAgo) {
        // Parsing the day digits drops any leading zero, so "05" becomes 5.
        return Integer.parseInt(Fixtures.date(daysAgo).substring(8)) + " " + month(daysAgo);
    }

    /**
     * Reads keys 0 to size-1, so the list follows key order, which the assertions treat as oldest
     * first.
     */
    private static List<String> labels(Map<?, ?> report) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < report.size(); i++) {
            labels.add(((data_model) report.get(i)).getDate());
        }
        return labels;
    }

    private static float value(Map<?, ?> report, int key) {
        return ((data_model) report.get(key)).getValue();
    }

    @Test
    public void emptyTableAnswersZeroAndNothing() {
        // With no rows, max and average give 0, while the date queries give null.
        assertEquals(0.0, db.getMaxWeight(7, true), 0);
        assertEquals(0.0, db.getAvgWeight(365, false), 0);
        assertNull(db.getMaxDateWeight(30, true));
        // getFirstData still returns an object, but its date is null.
        assertNull(db.getFirstData(7).getWh_datetime());
        assertTrue(db.monthlyReport(7, true).isEmpty());
        assertTrue(db.getHistoryData().isEmpty());
    }

    @Test
    public void windowStatisticsInKgAndLb() {
        seed();
        // Of the two rows dated 2 days ago, the first inserted (72 kg) counts as first.
        assertEquals(72, db.getFirstData(7).getWeight_kg(), 0);
        assertEquals(Fixtures.date(20), db.getFirstData(30).getWh_datetime());
        // The oldest row inside 365 days is the 300-day row.
        assertEquals(80, db.getFirstData(365).getWeight_kg(), 0);

        assertEquals(73, db.getMaxWeight(7, true), 0);
        assertEquals(72, db.getMinWeight(30, true), 0);
        // The 30-day window holds 72, 73 and 72.5, which sum to 217.5; 217.5 / 3 = 72.5.
        assertEquals(72.5, db.getAvgWeight(30, true), 1e-9);
        // 90 kg is 400 days old: outside even the year
        assertEquals(80, db.getMaxWeight(365, true), 0);
        // The sum is 373.5, and 373.5 / 5 = 74.7.
        assertEquals((72 + 73 + 72.5 + 76 + 80) / 5.0, db.getAvgWeight(365, true), 1e-9);
        // lb column as Fixtures.entry stores it: 80 kg = 176.4 lb, 72 kg = 158.7 lb
        assertEquals(176.4, db.getMaxWeight(365, false), 1e-9);
        assertEquals(158.7, db.getMinWeight(180, false), 1e-9);
        assertEquals(Fixtures.date(300), db.getMaxDateWeight(365, true));
        // The 180-day maximum is 76 kg, stored as 167.6 lb, on the row from 100 days ago.
        assertEquals(Fixtures.date(100), db.getMaxDateWeight(180, false));
        assertEquals(Fixtures.date(2), db.getMinDateWeight(365, true));
    }

    @Test
    public void monthlyReportPointsLabelsAndValues() {
        seed();
        // One day point, averaging 72 and 73.
        Map<?, ?> week = db.monthlyReport(7, true);
        assertEquals(List.of(day(2)), labels(week));
        assertEquals(72.5f, value(week, 0), 1e-4);
        // 73 kg is stored as 160.9 lb, so the lb average is 159.8.
        assertEquals((158.7f + 160.9f) / 2, value(db.monthlyReport(7, false), 0), 1e-3);

        Map<?, ?> month = db.monthlyReport(30, true);
        // Day points, oldest first, one per distinct date.
        assertEquals(List.of(day(20), day(2)), labels(month));
        assertEquals(72.5f, value(month, 1), 1e-4);

        // 20 and 2 days ago may share a month; 72.5 keeps that month's average 72.5 either way
        List<String> recent = new ArrayList<>(List.of(month(20)));
        if (!month(2).equals(month(20))) {
            recent.add(month(2));
        }
        List<String> half = new ArrayList<>(List.of(month(100)));
        half.addAll(recent);
        // Month points for 180 days: the 100-day row's month, then the recent month or months.
        Map<?, ?> halfYear = db.monthlyReport(180, true);
        assertEquals(half, labels(halfYear));
        assertEquals(76f, value(halfYear, 0), 1e-4);
        assertEquals(72.5f, value(halfYear, half.size() - 1), 1e-4);

        List<String> year = new ArrayList<>(List.of(month(300)));
        year.addAll(half);
        Map<?, ?> wholeYear = db.monthlyReport(365, true);
        assertEquals(year, labels(wholeYear));
        assertEquals(80f, value(wholeYear, 0), 1e-4);
        // Key 1 is the month of the 100-day row: 76 kg = 167.6 lb.
        assertEquals(167.6f, value(db.monthlyReport(365, false), 1), 1e-3);
    }

    @Test
    public void historyNewestFirstThenUpdateAndDelete() {
        seed();
        List<Weight_History> rows = db.getHistoryData();
        double[] kg = new double[rows.size()];
        for (int i = 0; i < kg.length; i++) {
            kg[i] = rows.get(i).getWeight_kg();
        }
        // same date: the later insert first
        assertTrue(java.util.Arrays.equals(new double[]{73, 72, 72.5, 76, 80, 90}, kg));
        // The latest row is the same row the history lists first.
        assertEquals(rows.get(0).getWh_id(), db.getLatestData().getWh_id());

        int oldest = rows.get(5).getWh_id();
        // updatedata returns the number of rows changed: 1 for an existing id, 0 for an unknown
        // id.
        assertEquals(1, db.updatedata(oldest, Fixtures.date(1), 95, 209.4, 31, 30, "moved"));
        assertEquals(0, db.updatedata(9999, Fixtures.date(1), 95, 209.4, 31, 30, ""));
        // The oldest row, redated to 1 day ago, now sorts first.
        Weight_History moved = db.getHistoryData().get(0);
        assertEquals(oldest, moved.getWh_id());
        assertEquals(209.4, moved.getWeight_lb(), 0);
        assertEquals("moved", moved.getComment());
        assertEquals(95, db.getMaxWeight(7, true), 0);

        db.delete(oldest);
        assertEquals(5, db.getHistoryData().size());
        // With the 95 kg row gone, the week's maximum falls back to 73.
        assertEquals(73, db.getMaxWeight(7, true), 0);
    }
}
