/*
 * Mutable rectangle made of an origin point and a size. The four-float init builds both parts. The
 * fields hold references, so a CGPoint or CGSize shared between rects changes in all of them.
 */
package ru.bratelin.nefuportal.chat;

/**
 * Класс расширяет полезноть создания структуры CGRect
 */
public class CGRect {
    public static CGRect init(CGPoint point, CGSize size) {
        return new CGRect(point, size);
    }
    public static CGRect init(float x, float y, float width, float height) {
        return new CGRect(CGPoint.init(x, y), CGSize.init(width, height));
    }
    public CGPoint origin;
    public CGSize size;

    public CGRect(CGPoint origin, CGSize size) {
        this.origin = origin;
        this.size = size;
    }

}
