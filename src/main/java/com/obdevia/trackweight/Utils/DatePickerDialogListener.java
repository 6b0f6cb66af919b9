/*
 * Callback that receives a newly picked date as a long.
 */
package com.obdevia.trackweight.Utils;

public interface DatePickerDialogListener {

    void onDateChanged(long date);
}
