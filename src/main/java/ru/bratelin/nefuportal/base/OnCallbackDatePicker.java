/*
 * Callback interface that hands a single Date value to its implementer.
 */
package ru.bratelin.nefuportal.base;

import java.util.Date;

public interface OnCallbackDatePicker {
    void onCallback(Date userDate);
}
