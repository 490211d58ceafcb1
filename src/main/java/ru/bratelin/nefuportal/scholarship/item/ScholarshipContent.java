/*
 * Keeps a process-wide static list of sections and a string-keyed scholarship map that any caller
 * can add to and reset. addItem appends sections in call order, and clear empties each section
 * before dropping them and the map.
 */
package ru.bratelin.nefuportal.scholarship.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.bratelin.nefuportal.model.Scholarship;
import ru.bratelin.nefuportal.model.Section;

public class ScholarshipContent {

    public static final List<Section> SECTIONS = new ArrayList<Section>();

    public static final Map<String, Scholarship> ITEM_MAP = new HashMap<String, Scholarship>();

    public static void addItem(Section item) {
        SECTIONS.add(item);
    }

    /**
     * Builds a header line with the position, followed by that many repeated lines, so position 2
     * yields three lines and position 0 gives just the header.
     */
    private static String makeDetails(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("Details about Item: ").append(position);
        for (int i = 0; i < position; i++) {
            builder.append("\nMore details information here.");
        }
        return builder.toString();
    }

    public static void clear() {
        // Each section is emptied while the list still references it; clearing SECTIONS first
        // would leave nothing to iterate over.
        for (int i = 0; i < SECTIONS.size(); i++) {
            SECTIONS.get(i).clear();
        }
        SECTIONS.clear();
        ITEM_MAP.clear();
    }
}
