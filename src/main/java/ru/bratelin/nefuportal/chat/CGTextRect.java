/*
 * Pairs a rectangle with a list of strings. init sets only those two fields, so heightOfLine stays
 * 0 and source stays null.
 */
package ru.bratelin.nefuportal.chat;

import java.util.ArrayList;

/**
 * Массив атрибутов
 */
public class CGTextRect {
    public static CGTextRect init(CGRect rect, ArrayList<String> stringList){
        CGTextRect textRect = new CGTextRect();
        textRect.rect = rect;
        textRect.list = stringList;
        return textRect;
    }

    public CGRect rect;
    public ArrayList<String> list;

    public float heightOfLine;
    public String source;
}
