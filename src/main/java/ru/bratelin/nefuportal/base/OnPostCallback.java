/*
 * Callback that delivers one ReturnData result to its implementer.
 */
package ru.bratelin.nefuportal.base;

public interface OnPostCallback {
    void onCallback(ReturnData result);
}
