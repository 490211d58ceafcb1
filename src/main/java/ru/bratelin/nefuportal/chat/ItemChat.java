/*
 * Measures, lays out, draws and hit-tests one chat message bubble. initWithData wraps the author,
 * body and time strings through textRect, sizes the bubble in textRectMain and stores each part's
 * baseline position inside it. drawTextInRect and collision both offset those positions by
 * textRectMain's origin, so they need initWithData to have filled every rect first.
 */
package ru.bratelin.nefuportal.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ItemChat {
    static String TAG = "TEST_ItemChat";
    /**
     * Spacing in pixels, computed once through ChatView.pt2px when the class loads and shared by
     * all items.
     */
    public static float marginAutorTop = ChatView.pt2px(1);
    public static float marginAutorLeft = ChatView.pt2px(10);
    public static float offsetTextTop = ChatView.pt2px(0);
    public static float offsetTextLeft = ChatView.pt2px(10);
    public static float offsetTextRight = ChatView.pt2px(10);
    public static float marginTextLine = ChatView.pt2px(4);
    public static float offsetTimeTop = ChatView.pt2px(3);
    public static float marginTimeRight = ChatView.pt2px(5);
    public static float marginTimeBottom = ChatView.pt2px(5);

    Chat chat;
    public Paint autorPaint;
    public CGTextRect textRectAutor;
    public CGTextRect textRectText;
    public CGTextRect textRectTime;
    public CGTextRect textRectMain;
    public CGSize imageSize;
    public WeakReference<Bitmap> image;
    public ChatMessageState state;

    /**
     * paints is read by index: 0 for the author, 1 for the body and the gap space, 2 for the time,
     * and 3 for the file name of ctype 1 messages, so it needs at least four entries.
     */
    public static ItemChat initWithData(Chat chat_, boolean isGroupChat_, float width_, ArrayList<Paint> paints, Context context) throws Exception {
        ItemChat itemChat = new ItemChat();
        itemChat.chat = chat_;
        itemChat.state = ChatMessageState.ChatMessageStateHide;
        // Text wraps within the width less the side padding, with no limit on height.
        float width = width_ - (offsetTextLeft + offsetTextRight);
        CGSize size = CGSize.init(width, Float.MAX_VALUE);
        itemChat.textRectAutor = textRect(itemChat.chat.autor, size, 0, paints.get(0));
        itemChat.textRectTime = textRect(itemChat.stringTime(chat_.dt), size, 0, paints.get(2));

        switch (itemChat.chat.ctype) {
            case 1:
                // For ctype 1 the shown text is the last path segment of chat.file, not chat.text.
                Uri pageUri = Uri.parse(itemChat.chat.file);
                itemChat.textRectText = textRect(pageUri.getLastPathSegment(), size, marginTextLine, paints.get(3));
                break;
            default:
                itemChat.textRectText = textRect(itemChat.chat.text, size, marginTextLine, paints.get(1));
                break;
        }

        itemChat.textRectMain = CGTextRect.init(CGRect.init(0, 0, 0, 0), null);
        Rect bounds = new Rect();
        paints.get(1).getTextBounds(" ", 0, 1, bounds);
        float sizeBreak = bounds.width();
        // Width starts from the wider of author and body. If a space plus the time still fits
        // beside it, the width grows to hold them: with 280 px available, a 100 px body, a 5 px
        // space and a 40 px time, 175 ≥ 40, so the width is 145 px before side padding.
        CGTextRect minWidthRect = itemChat.textRectAutor.rect.size.width > itemChat.textRectText.rect.size.width ? itemChat.textRectAutor : itemChat.textRectText;
        if (minWidthRect.rect.size.width < width) {
            if (width - minWidthRect.rect.size.width - sizeBreak >= itemChat.textRectTime.rect.size.width) {
                itemChat.textRectMain.rect.size.width = minWidthRect.rect.size.width + sizeBreak + itemChat.textRectTime.rect.size.width;
            } else {
                itemChat.textRectMain.rect.size.width = minWidthRect.rect.size.width;
            }
        } else {
            itemChat.textRectMain.rect.size.width = width;
        }
        itemChat.textRectMain.rect.size.width += offsetTextLeft + offsetTextRight;
        // The author row is counted only for a non-empty author when isGroupChat_ is false, which
        // is the same test used when placing the body below.
        if (itemChat.chat.autor.length() > 0 && !isGroupChat_) {
            itemChat.textRectMain.rect.size.height += marginAutorTop;
            itemChat.textRectMain.rect.size.height += itemChat.textRectAutor.rect.size.height;
        }
        itemChat.textRectMain.rect.size.height += offsetTextTop;
        itemChat.textRectMain.rect.size.height += itemChat.textRectText.rect.size.height;
        itemChat.textRectMain.rect.size.height += offsetTimeTop;
        itemChat.textRectMain.rect.size.height += itemChat.textRectTime.rect.size.height;
        itemChat.textRectMain.rect.size.height += marginTimeBottom;

        // Origins are baselines, as Canvas.drawText expects, so the author's first baseline is one
        // line height below its top margin.
        itemChat.textRectAutor.rect.origin.x = marginAutorLeft;
        itemChat.textRectAutor.rect.origin.y = marginAutorTop + itemChat.textRectAutor.heightOfLine;
        switch (itemChat.chat.ctype) {
            case 1:
                if (itemChat.chat.autor.length() > 0 && !isGroupChat_) {
                    itemChat.textRectText.rect.origin.x = offsetTextLeft;
                    itemChat.textRectText.rect.origin.y = itemChat.textRectAutor.rect.origin.y
                            + offsetTextTop
                            + itemChat.textRectText.heightOfLine;
                } else {
                    itemChat.textRectText.rect.origin.x = offsetTextLeft;
                    itemChat.textRectText.rect.origin.y = offsetTextTop+itemChat.textRectText.heightOfLine;
                }
            default:
                // With the author shown, the body's first baseline is one body line below the
                // author's; otherwise it is one line below the top offset.
                if (itemChat.chat.autor.length() > 0 && !isGroupChat_) {
                    itemChat.textRectText.rect.origin.x = offsetTextLeft;
                    itemChat.textRectText.rect.origin.y = itemChat.textRectAutor.rect.origin.y
                            + offsetTextTop
                            + itemChat.textRectText.heightOfLine;
                } else {
                    itemChat.textRectText.rect.origin.x = offsetTextLeft;
                    itemChat.textRectText.rect.origin.y = offsetTextTop+itemChat.textRectText.heightOfLine;
                }
                break;
        }

        // The time is right-aligned by marginTimeRight, with its baseline marginTimeBottom above
        // the bubble's bottom edge.
        itemChat.textRectTime.rect.origin.x = itemChat.textRectMain.rect.size.width
                - itemChat.textRectTime.rect.size.width
                - marginTimeRight;
        itemChat.textRectTime.rect.origin.y = itemChat.textRectMain.rect.size.height
                - marginTimeBottom;

        return itemChat;
    }

    /**
     * Draws one stored line per heightOfLine, starting at rect's origin, which must be a baseline,
     * shifted by textRectMain's origin.
     */
    void drawTextInRect(Canvas canvas, CGTextRect rect, Paint paint) {
        float oX = textRectMain.rect.origin.x;
        float oY = textRectMain.rect.origin.y;
        for(String str : rect.list) {
            canvas.drawText(str, rect.rect.origin.x + oX, rect.rect.origin.y + oY, paint);
            oY += rect.heightOfLine;
        }
    }

    /**
     * Greedy word wrap, measured character by character: an overflow cuts the line and rereads
     * from the cut, a newline ends the line, and whitespace-only lines are dropped. Width is the
     * widest fitting line and height is the line count times heightOfLine; an empty string gives
     * zero size.
     */
    public static CGTextRect textRect(String string, CGSize size, float offsetNewLine, Paint paint) {
        CGTextRect textRect = CGTextRect.init(CGRect.init(CGPoint.init(0, 0), CGSize.init(0, 0)), new ArrayList<>());
        textRect.source = string;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative in Android font metrics, so this is the glyph height plus the extra
        // line gap.
        textRect.heightOfLine = -fontMetrics.ascent + fontMetrics.descent + offsetNewLine;

        String newLine = "";
        Rect bounds = new Rect();
        int i = 0;
        while (i < string.length()) {
            newLine += string.charAt(i);
            paint.getTextBounds(newLine, 0, newLine.length(), bounds);
            if (bounds.width() > size.width) {
                // line is too wide: cut at the last space (or the last char) and re-read from there;
                // a space that opens the line is no cut point, since reading would resume at it again
                int count = 1;
                if (newLine.lastIndexOf(" ") > 0) {
                    count = newLine.length() - newLine.lastIndexOf(" ");
                }
                // i is not advanced here. For "ab cd" overflowing at 'd' (index 4), the space at 2
                // gives count 3, i returns to 2, and "ab" is kept.
                i -= count - 1;
                String str = newLine.substring(0, newLine.length() - count);
                if (str.trim().length() > 0) {
                    textRect.list.add(str);
                }
                newLine = "";
            } else if (string.charAt(i) == '\n') {
                if (newLine.trim().length() > 0) {
                    textRect.list.add(newLine);
                }
                newLine = "";
                i++;
            } else {
                i ++;
                // Width grows only from lines that fit, so it stays within size.width.
                if (textRect.rect.size.width < bounds.width()) {
                    textRect.rect.size.width = bounds.width();
                }
                // The last line has no newline to end it, so it is stored when the input runs out.
                if (i == string.length()) {
                    if (newLine.trim().length() > 0) {
                        textRect.list.add(newLine);
                    }
                }
            }
        }
        textRect.rect.size.height = textRect.list.size() * textRect.heightOfLine;
        return textRect;
    }

    /**
     * Formats 12-hour time with an AM/PM marker; for example 14:05 gives "2:05 PM" in an English
     * default locale.
     */
    String stringTime(Date date) {
        SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm a");
        return timeFormatter.format(date);
    }

    /**
     * Tests the point against the body block. Because origin.y is the first baseline, one line
     * height is subtracted to get the block's top, and the bounds are inclusive.
     */
    public boolean collision(float x, float y) {
        float minX = textRectMain.rect.origin.x + textRectText.rect.origin.x;
        float maxX = minX + textRectText.rect.size.width;
        float minY = textRectMain.rect.origin.y + textRectText.rect.origin.y - textRectText.heightOfLine;
        float maxY = minY + textRectText.rect.size.height;
        Log.d(TAG, String.format("%f >= %f && %f >= %f && %f <= %f && %f <= %f", x, minX, y, minY, x, maxX, y, maxY));
        return x >= minX && y >= minY && x <= maxX && y <= maxY;
    }
}
