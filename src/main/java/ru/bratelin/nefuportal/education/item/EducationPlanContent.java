/*
 * Static store of education plan sections with the same add, replace and clear logic as
 * EducationContent, but its own list and loaded flag.
 */
package ru.bratelin.nefuportal.education.item;

import java.util.ArrayList;
import java.util.List;

import ru.bratelin.nefuportal.model.Section;

public class EducationPlanContent {

    public static final List<Section> SECTIONS = new ArrayList<>();
    private static boolean loaded = false;

    public static boolean isLoaded() {
        return loaded;
    }

    public static void addItem(Section item) {
        SECTIONS.add(item);
        if (!loaded)
            loaded = true;
    }

    /**
     * Replaces in place without touching loaded; pos_objects must be below the current size or set
     * throws IndexOutOfBoundsException.
     */
    public static void setItem(Section item, int pos_objects) {
        SECTIONS.set(pos_objects, item);
    }

    public static void clear() {
        for (int i=0; i < SECTIONS.size(); i++)
            SECTIONS.get(i).clear();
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
