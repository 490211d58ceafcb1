/*
 * Holds one process-wide list of Section objects that callers fill with addItem or setItem and
 * empty with clear. The list is public and static, so every caller shares and can change the same
 * contents.
 */
package ru.bratelin.nefuportal.exam.item;

import java.util.ArrayList;
import java.util.List;

import ru.bratelin.nefuportal.model.Section;

public class ExamContent {

    public static final List<Section> SECTIONS = new ArrayList<>();

    public static void addItem(Section s) {
        SECTIONS.add(s);
    }
    /**
     * idx must already exist in the list (0 to size minus one), so setItem only replaces an entry
     * and cannot append.
     */
    public static void setItem(Section s, int idx) {
        SECTIONS.set(idx,s);
    }

    public static void clear() {
        for (int i=0; i<SECTIONS.size(); i++) {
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
