/*
 * Holds the education sections in a static list shared across the app, with a flag that is true
 * once a section has been added since the last clear.
 */
package ru.bratelin.nefuportal.education.item;

import java.util.ArrayList;
import java.util.List;

import ru.bratelin.nefuportal.model.Section;

public class EducationContent {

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

    public static void setItem(Section item, int pos_objects) {
        SECTIONS.set(pos_objects, item);
    }

    /**
     * Each Section is emptied as well as the list, so any other holder of those Section objects
     * sees them empty; loaded goes back to false.
     */
    public static void clear() {
        for (int i=0; i < SECTIONS.size(); i++)
            SECTIONS.get(i).clear();
        SECTIONS.clear();
        loaded = false;
    }

    /**
     * Builds a header line plus one detail line per position, e.g. position 2 gives the header and
     * two detail lines.
     */
    private static String makeDetails(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("Details about Item: ").append(position);
        for (int i = 0; i < position; i++) {
            builder.append("\nMore details information here.");
        }
        return builder.toString();
    }

}
