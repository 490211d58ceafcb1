package ru.bratelin.nefuportal.directions.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.bratelin.nefuportal.model.Achievement;
import ru.bratelin.nefuportal.model.Section;

/**
 * Класс файла-хранилища всех разделов достижений
 */

public class DirectionContent {//файл-хранилище всех разделов достижений
    /**
     * Список разделов.
     */
    public static final List<Section> SECTIONS = new ArrayList<Section>();

    /**
     * Списки достижений по номеру раздела.
     */
    public static final Map<Integer, List<Achievement>> ITEM_MAP = new HashMap<Integer, List<Achievement>>();

    /**
     * Sections are kept in insertion order; no check is made for duplicates.
     */
    public static void addItem(Section section) {//добавить раздел
        SECTIONS.add(section);
    }

    /**
     * Each section's own clear runs first, while the sections are still reachable through the
     * list. Only then are the list and the map emptied.
     */
    public static void clear() {//очистить все разделы и достижения
        for(int i = 0; i<SECTIONS.size(); ++i){
            SECTIONS.get(i).clear();
        }
        SECTIONS.clear();
        ITEM_MAP.clear();
    }

    /**
     * The list for pos is created on first use. Later calls append to the same list, so putting it
     * back only matters the first time.
     */
    public static void addItem2map(int pos, Achievement ach) {//добавить достижение в список раздела pos
        List<Achievement> ItemList;
        if (!ITEM_MAP.containsKey(pos)) {
            ItemList = new ArrayList<>();
        } else {
            ItemList = ITEM_MAP.get(pos);
        }
        ItemList.add(ach);
        ITEM_MAP.put(pos, ItemList);
    }

    /**
     * Builds one header line plus one extra line per unit of position. For example, position 2
     * gives the header "Details about Item: 2" followed by 2 detail lines.
     */
    private static String makeDetails(int position) {//вернуть строку информации о достижении
        StringBuilder builder = new StringBuilder();
        builder.append("Details about Item: ").append(position);
        for (int i = 0; i < position; i++) {
            builder.append("\nMore details information here.");
        }
        return builder.toString();
    }
}
