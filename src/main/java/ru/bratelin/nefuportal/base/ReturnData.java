/*
 * Mutable result holder: int code defaulting to 0, plus a string and an object that both start
 * null.
 */
package ru.bratelin.nefuportal.base;

public class ReturnData {
    public int code = 0;
    public String value = null;
    public Object obj = null;
}
