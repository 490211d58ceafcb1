/*
 * Holds the process-wide section list behind the achievement selection screen.
 * AchievSelectFragment rebuilds it on each resume, and its adapter reads the same list object, so
 * entries change only in place.
 */
package ru.bratelin.nefuportal.achievselect.item;

import java.util.ArrayList;
import java.util.List;

import ru.bratelin.nefuportal.model.Section;

/**
 * Класс хранения списка достижений для выбора обекта ПГАС
 */
public class AchievSelectContent {

    public static final List<Section> SECTIONS = new ArrayList<Section>();

    public static void addItem(Section item) {
        SECTIONS.add(item);
    }

    /**
     * Clears every section first and then the list itself; the list object stays the same, which
     * the adapter holding it relies on.
     */
    public static void clear() {
        for (int i = 0; i < SECTIONS.size(); i++) {
            SECTIONS.get(i).clear();
        }
        SECTIONS.clear();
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
