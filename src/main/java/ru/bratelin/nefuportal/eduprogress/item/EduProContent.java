/*
 * Holds one static list of Section objects shared by every user of this class. Callers add
 * sections or replace a section by position. clear() empties each section before emptying the list
 * itself.
 */
package ru.bratelin.nefuportal.eduprogress.item;

import java.util.ArrayList;
import java.util.List;

import ru.bratelin.nefuportal.model.Section;

public class EduProContent {

    public static final List<Section> SECTIONS = new ArrayList<Section>();
    /**
     * Добавляет новый Section
     *
     * @param item Section
     */
    public static void addItem(Section item) {
        SECTIONS.add(item);
    }

    /**
     * Replaces an existing entry only: the position must already be in the list, or ArrayList.set
     * throws IndexOutOfBoundsException.
     */
    public static void setItem(Section item, int position) {
        SECTIONS.set(position, item);
    }

    /**
     * Удаляет sections модель из списка данных
     */
    public static void clear() {
        // Each section is emptied first, so other holders of a reference to one of these Section
        // objects also see it empty, not just detached from the list.
        for (int i = 0; i < SECTIONS.size(); i++) {
            SECTIONS.get(i).clear();
        }
        SECTIONS.clear();
    }

    /**
     * Builds a header line followed by one fixed line per unit of position; for example, position
     * 2 gives "Details about Item: 2" plus two more lines, and position 0 gives the header alone.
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
