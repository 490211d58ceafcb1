/*
 * Same signature as OnPostCallback but a separate type, delivering ReturnData.
 */
package ru.bratelin.nefuportal.base;

public interface OnPostCallbackStream {
    void onCallback(ReturnData result);
}
