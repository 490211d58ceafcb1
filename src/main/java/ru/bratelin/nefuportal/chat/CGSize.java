/*
 * Mutable pair of float width and height values that gives a rectangle's size; init is a static
 * shortcut for the constructor.
 */
package ru.bratelin.nefuportal.chat;

/**
 * Класс расширяет полезноть создания структуры CGSize
 */
public class CGSize {

    public static CGSize init(float width, float height) {
        return new CGSize(width, height);
    }

    public float width;
    public float height;

    public CGSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
