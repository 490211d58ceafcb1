/*
 * Mutable pair of float x and y values used for positions in the chat layout; init is a static
 * shortcut for the constructor.
 */
package ru.bratelin.nefuportal.chat;

/**
 * Класс расширяет полезноть создания структуры CGPoint
 */
public class CGPoint {
    public static CGPoint init(float x, float y) {
        return new CGPoint(x, y);
    }

    public float x;
    public float y;

    public CGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
