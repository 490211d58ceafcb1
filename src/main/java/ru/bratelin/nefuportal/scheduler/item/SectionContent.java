/*
 * Keeps one static list of sections shared by whatever screens read it. addItem appends a section,
 * and clear empties the list. Before dropping the sections, clear calls clear on every Section
 * held, so a section still referenced elsewhere has had its own clear called too.
 */
package ru.bratelin.nefuportal.scheduler.item;

import java.util.ArrayList;
import java.util.List;

import ru.bratelin.nefuportal.model.Section;

/**
 * Классы для представления данных для Recycler Views
 */

public class SectionContent {

    /**
     * Список разделов
     */
    public static final List<Section> SECTIONS = new ArrayList<>();

    public static void addItem(Section section) {
        SECTIONS.add(section);
    }

    public static void clear() {
        for(int i = 0; i < SECTIONS.size(); ++i)
            SECTIONS.get(i).clear();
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
