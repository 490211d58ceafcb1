/*
 * Keeps one static list of Section objects that all callers share, with a flag that turns true on
 * the first addItem and turns back to false in clear.
 */
package ru.bratelin.nefuportal.mypage.item;

import java.util.ArrayList;
import java.util.List;

import ru.bratelin.nefuportal.model.Section;

public class MyPageContent {
    private static boolean loaded = false;

    public static final List<Section> SECTIONS = new ArrayList<>();

    public static boolean isLoaded() {
        return loaded;
    }

    public static void addItem(Section item) {
        SECTIONS.add(item);
        if(!loaded) loaded = true;
    }

    /**
     * position must already exist, from 0 to size minus one, or ArrayList.set throws
     * IndexOutOfBoundsException.
     */
    public static void setItem(Section item, int position) {
        SECTIONS.set(position, item);
    }


    /**
     * Each Section's own clear runs before the list drops it, and the loaded flag is reset only
     * after the list is empty.
     */
    public static void clear() {
        for(int i=0; i<SECTIONS.size(); i++)
        {
            SECTIONS.get(i).clear();
        }
        SECTIONS.clear();
        loaded = false;
    }

    private static String makeDetails(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("Details about Item: ").append(position);
        for (int i = 0; i < position; i++) {
            builder.append("\nMore details information here.");
        }
        return builder.toString();
    }
}
