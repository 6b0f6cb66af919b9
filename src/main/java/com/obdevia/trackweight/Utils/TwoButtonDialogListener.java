package com.obdevia.trackweight.Utils;

/**
 * onOk tells whether personalised ads were chosen; onCancel carries no data.
 */
public interface TwoButtonDialogListener {
    void onOk(boolean isPersonalized);
    void onCancel();
}
