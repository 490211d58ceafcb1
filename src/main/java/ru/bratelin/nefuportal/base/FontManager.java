package ru.bratelin.nefuportal.base;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from the assets and keeps each one, so a font file is read once.
 */
public class FontManager {

    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    /**
     * @param path asset path, for example "fonts/fontawesome-webfont.ttf"
     */
    public static synchronized Typeface getTypeface(Context context, String path) {
        Typeface typeface = fontCache.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            fontCache.put(path, typeface);
        }
        return typeface;
    }
}
