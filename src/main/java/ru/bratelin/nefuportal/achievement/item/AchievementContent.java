/*
 * Keeps one process-wide list of sections for a list view to read; callers append sections with
 * addItem and reset everything with clear.
 */
package ru.bratelin.nefuportal.achievement.item;

import java.util.ArrayList;
import java.util.List;

import ru.bratelin.nefuportal.model.Section;

/**
 * Класс хранения списка достижений для View
 */
public class AchievementContent {

    /**
     * The reference is final, so only the contents change and anything holding this list sees
     * every update.
     */
    public static final List<Section> SECTIONS = new ArrayList<>();

    public static void addItem(Section item) {
        SECTIONS.add(item);
    }

    /**
     * Calls clear on every section before emptying the list, so sections still referenced
     * elsewhere are emptied too.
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
