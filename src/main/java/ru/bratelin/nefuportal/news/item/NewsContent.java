/*
 * Keeps news items in two static collections, a list in insertion order and a map keyed by each
 * item's dateBegin text. addItem and clear change both together, so the two stay in step.
 */
package ru.bratelin.nefuportal.news.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.bratelin.nefuportal.model.News;

public class NewsContent {

    public static final List<News> ITEMS = new ArrayList<News>();

    /**
     * When two items share a dateBegin, both stay in ITEMS but the map holds only the one added
     * last.
     */
    public static final Map<String, News> ITEM_MAP = new HashMap<String, News>();

    private static final int COUNT = 25;

    public static void addItem(News item){
        ITEMS.add(item);
        ITEM_MAP.put(item.dateBegin, item);
    }

    public static void clear(){
        ITEMS.clear();
        ITEM_MAP.clear();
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
