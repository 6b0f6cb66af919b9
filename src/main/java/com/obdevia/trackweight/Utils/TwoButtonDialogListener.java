package com.obdevia.trackweight.Utils;

/**
 * onOk carries a single boolean named comment; onCancel carries no data.
 */
public interface TwoButtonDialogListener {
    void onOk(boolean comment);
    void onCancel();
}
