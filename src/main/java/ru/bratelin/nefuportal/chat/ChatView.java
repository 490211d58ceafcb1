/*
 * Custom view that lays out and paints a chat as speech bubbles. fillChat replaces all messages
 * and addChat appends one. Both build an ItemChat from the shared paints and from a text width
 * derived from the view width, stack the items downward with half-leading gaps, grow maxHeight,
 * and call resize. resize extends the minimum height and scrolls the enclosing ScrollView to the
 * bottom. Each draw places every bubble on the left or right and paints its outline and texts. A
 * long press on a file message asks whether to load it. setBottomPanel and setScrollView must be
 * called before any message is added, because resize reads both.
 */
package ru.bratelin.nefuportal.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

import ru.bratelin.nefuportal.ProfileActivity;

public class ChatView extends View implements View.OnTouchListener {
    // структура хранания данных
    Path path = null;
    /**
     * Laid-out messages in display order; drawing and hit testing walk it by index, and fillChat
     * empties it first.
     */
    ArrayList<ItemChat> items = null;
    /**
     * Paints passed to every ItemChat.initWithData call.
     */
    ArrayList<Paint> paints = null;
    static String TAG = "TEST_ChatView";
     Paint paintBox;
    Paint paintText;
    Paint paintAutor;
    Paint paintTime;
    Paint paintFile;


    /**
     * Palette of six author colours; each added message gets a random one.
     */
    ArrayList<Integer> colors;
    float sizeLeaf;
    /**
     * Bottom of the stacked bubbles in pixels, including the top gap; 0 means empty, and
     * getMaxHeight then turns it into half the leading.
     */
    float maxHeight;
    public static float ppp;
    Context context;
    private ScrollView scrollView;
    private View bootomPanel;

    public ChatView(Context context) {
        super(context);
        this.context = context;
        setWillNotDraw(false);
        init();
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setWillNotDraw(false);
        init();
    }

    public ChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        this.context = context;
        init();
    }

    /**
     * The default measurement uses getSuggestedMinimumHeight when the height is unspecified, which
     * is how a ScrollView measures its child, so the minimum height from setHeight and incHeight
     * decides how tall the view becomes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every item is repositioned and painted again on each draw.
        drawRect(canvas, CGRect.init(CGPoint.init(0.0f,0.0f), CGSize.init((float) canvas.getWidth(), (float) canvas.getHeight())));
    }

    final GestureDetector gestureDetector = new GestureDetector(ChatView.this.context, new GestureDetector.SimpleOnGestureListener() {

        public void onLongPress(MotionEvent e) {
            checkUpload(e);
        }
    });

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A long press ends in checkUpload. The down event is consumed, so the up or cancel that
        // ends a short tap or a scroll also reaches the detector and stops the long press.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Инитиализация полей вью класса ChatView
     */
    public void init() {
        // items and colors are created only when missing, so calling init again keeps the stored
        // messages.
        if(items == null)
            items = new ArrayList<ItemChat>();

        if(colors == null){
            colors = new ArrayList<Integer>();
            colors.add(Color.RED);
            colors.add(Color.BLUE);
            colors.add(Color.MAGENTA);
            colors.add(Color.rgb(85,26,139));
            colors.add(Color.rgb(139,35,35));
            colors.add(Color.rgb(255,165,0));
        }

        // The paints are rebuilt on every call, and their sizes go through pt2px, so 14 points
        // becomes 14 × density pixels.
        paintBox = new Paint();
        paintBox.setColor(Color.BLACK);
        paintBox.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL));
        paintBox.setTextSize(pt2px(14f));
        paintBox.setStyle(Paint.Style.FILL_AND_STROKE);

        paintText = new Paint();
        paintText.setStyle(Paint.Style.STROKE);
        paintText.setColor(Color.BLACK);
        paintText.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL));
        paintText.setTextSize(pt2px(14f));

        paintAutor = new Paint();
        paintAutor.setStyle(Paint.Style.STROKE);
        paintAutor.setColor(Color.RED);
        paintAutor.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
        paintAutor.setTextSize(pt2px(14f));

        paintTime = new Paint();
        paintTime.setStyle(Paint.Style.STROKE);
        paintTime.setColor(Color.LTGRAY);
        paintTime.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL));
        paintTime.setTextSize(pt2px(10f));

        paintFile = new Paint();
        paintFile.setStyle(Paint.Style.STROKE);
        paintFile.setColor(Color.BLUE);
        paintFile.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL));
        paintFile.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paintFile.setTextSize(pt2px(14f));

        // Filled only on the first call, in the order author, text, time, file, box, and passed to
        // ItemChat in that order.
        if(paints == null){
            paints = new ArrayList<Paint>();
            paints.add(paintAutor);
            paints.add(paintText);
            paints.add(paintTime);
            paints.add(paintFile);
            paints.add(paintBox);
        }

            sizeLeaf = sizeLeaf();
        if(path == null)
            path = new Path();
        // The minimum height starts at the full screen height, so the view fills the screen before
        // any message arrives.
        setHeight(getDisplaySize().y);
        setOnTouchListener(this);
    }

    public void setHeight(int height){
        setMinimumHeight(height);
    }

    /**
     * Adds to the current laid-out height, not to the previous minimum, so callers measure their
     * delta against getHeight().
     */
    private void incHeight(int height){
        setMinimumHeight(getHeight() + height);
    }

    /**
     * Заполнить массив хранения данными об переписке
     * @param arrayList массив из полученных данных
     * @throws Exception
     */
    public void fillChat(ArrayList<Chat> arrayList) throws Exception {
        // y is the top of the next bubble. It starts at half the leading and moves down by each
        // item's height plus another half leading. With leading 72 and heights 100 and 50, the
        // items sit at 36 and 172 and y ends at 258.
        float y = leading()/2;

        items.clear();
        // Reset so that incMaxHeight(y) below sets maxHeight to exactly y; an empty list leaves it
        // at half the leading.
        maxHeight = 0;
        // Sentinel for no previous author: the first message starts a new run unless its author is
        // literally this string. Later messages continue a run when their author equals the one
        // before, and a null author throws.
        String autor = "___";
        for(Chat chat : arrayList){
            ItemChat itemChat = ItemChat.initWithData(chat, chat.autor.equals(autor), maxTextWidth(), paints, context);
            itemChat.textRectMain.rect.origin =  CGPoint.init(0.0f, y);
            // Each item gets its own copy of the author paint, so giving it a random colour leaves
            // paintAutor unchanged.
            itemChat.autorPaint = new Paint(paintAutor);
            itemChat.autorPaint.setColor(colors.get(randomIndex(colors.size())));
            items.add(itemChat);
            y += itemChat.textRectMain.rect.size.height + leading()/2;
            autor = chat.autor;
        }

        incMaxHeight(y);

        // resize reads bootomPanel and scrollView, so both setters must have run before this.
        resize();
    }

    /**
     * Добавить сообщение в лист переписки
     * @param chat - запись переписки
     */
    public CGSize addChat(Chat chat) throws Exception {
        Log.d(TAG, String.format("addChat maxTextWidth=%f maxHeight=%f",maxTextWidth(),getMaxHeight()));
        String autor = "___";
        // With no items the sentinel applies, so the first message starts a new run.
        if(items.size() >  0)
            autor = items.get(items.size()-1).chat.autor;

        ItemChat itemT = ItemChat.initWithData(chat, chat.autor.equals(autor), maxTextWidth(), paints, context);
        // getMaxHeight is the current bottom of the stack (half the leading when empty), so the
        // new bubble goes directly below the last one.
        itemT.textRectMain.rect.origin =  CGPoint.init(0.0f, getMaxHeight());
        itemT.autorPaint = new Paint(paintAutor);
        itemT.autorPaint.setColor(colors.get(randomIndex(colors.size())));
        items.add(itemT);
        // Moves the bottom past this bubble plus a half-leading gap, which is the same spacing
        // fillChat uses.
        incMaxHeight(itemT.textRectMain.rect.size.height + leading()/2);
        resize();
        // Returns the size object held by the item itself, not a copy.
        return itemT.textRectMain.rect.size;
    }

    /**
     * A non-empty author puts the bubble on the left in white, and an empty author puts it on the
     * right in light green. paintBox is shared, so its colour has to be set just before each
     * drawBox call.
     */
    void drawRect(Canvas canvas, CGRect rect){
        String autor = "___";
        for(int i = 0; i < items.size(); i++){
            ItemChat itemT = items.get(i);
            if(itemT.chat.autor.length() > 0){
                paintBox.setColor(Color.WHITE);
                drawBox(canvas, i, true, itemT.chat.autor.equals(autor));
            } else {
                paintBox.setColor(Color.rgb(200, 255, 150));
                drawBox(canvas, i, false, itemT.chat.autor.equals(autor));
            }
            autor = itemT.chat.autor;
        }
    }

    /**
     * mi selects the left side, and bytAutor means the message continues the previous author's
     * run. A bubble that starts a run gets a pointed tail at its upper outer corner; a continuing
     * one gets four rounded corners.
     */
    void drawBox(Canvas canvas, int idx, boolean mi, boolean bytAutor){
        ItemChat itemT = items.get(idx);
        // sl is both the corner size and the tail length; with width 1080 the leading is 72, so sl
        // is 36 pixels.
        float sl = sizeLeaf();

        CGRect rect = CGRect.init(CGPoint.init(itemT.textRectMain.rect.origin.x,
                itemT.textRectMain.rect.origin.y), CGSize.init(itemT.textRectMain.rect.size.width, itemT.textRectMain.rect.size.height));

        // Left bubbles start one leading from the left edge, and right bubbles end one leading
        // from the right edge. For example, width 1080 and a bubble 600 wide give x = 1080 − 600 −
        // 72 = 408.
        if(mi){
            rect.origin = CGPoint.init(leading(), rect.origin.y);
        } else {
            rect.origin = CGPoint.init(getWidth()-rect.size.width-leading(), rect.origin.y);
        }

        // The drawn x is written back, so the stored rect holds the on-screen position from the
        // last draw; before the first draw its x is 0.
        itemT.textRectMain.rect.origin = CGPoint.init(rect.origin.x, rect.origin.y);

        // p11–p14 are the rectangle's corners and serve as curve control points. p1 and p2 lie sl
        // beyond the top-left and top-right corners and are the tail tips.
        path.reset();
        CGPoint p1 = CGPoint.init(rect.origin.x-sl, rect.origin.y);
        CGPoint p2 = CGPoint.init(rect.origin.x+rect.size.width+sl, rect.origin.y);
        CGPoint p3 = CGPoint.init(rect.origin.x, rect.origin.y+sl);
        CGPoint p4 = CGPoint.init(rect.origin.x+sl, rect.origin.y);
        CGPoint p5 = CGPoint.init(rect.origin.x+rect.size.width-sl, rect.origin.y);
        CGPoint p6 = CGPoint.init(rect.origin.x+rect.size.width, rect.origin.y+sl);
        CGPoint p7 = CGPoint.init(rect.origin.x+rect.size.width, rect.origin.y+rect.size.height-sl);
        CGPoint p8 = CGPoint.init(rect.origin.x+rect.size.width-sl, rect.origin.y+rect.size.height);
        CGPoint p9 = CGPoint.init(rect.origin.x+sl, rect.origin.y+rect.size.height);
        CGPoint p10 = CGPoint.init(rect.origin.x, rect.origin.y+rect.size.height-sl);
        CGPoint p11 = CGPoint.init(rect.origin.x, rect.origin.y);
        CGPoint p12 = CGPoint.init(rect.origin.x+rect.size.width, rect.origin.y);
        CGPoint p13 = CGPoint.init(rect.origin.x+rect.size.width, rect.origin.y+rect.size.height);
        CGPoint p14 = CGPoint.init(rect.origin.x, rect.origin.y+rect.size.height);

        // A left bubble that starts a run begins at the tail tip p1; any other bubble begins just
        // after the top-left corner at p4.
        if(!mi || bytAutor){
            path.moveTo(p4.x, p4.y);
        } else {
            path.moveTo(p1.x, p1.y);
        }
        lineTo(p5);
        // Only a right bubble that starts a run runs out to tail tip p2 and back down to p6; other
        // bubbles round the corner.
        if(mi || bytAutor){
            bezierStart(p5, p6, p12, p12);
        } else {
            lineTo(p2);
            lineTo(p6);
        }
        lineTo(p7);
        bezierStart(p7, p8, p13, p13);
        lineTo(p9);
        bezierStart(p9, p10, p14, p14);
        lineTo(p3);
        // Finishes the top-left corner, either curving back to p4 or, for a left bubble that
        // starts a run, running straight back to tail tip p1.
        if(!mi || bytAutor){
            bezierStart(p3, p4, p11, p11);
        } else {
            lineTo(p1);
        }
        path.close();

        // Uses the colour that drawRect set on paintBox just before this call.
        canvas.drawPath(path, paintBox);
        // The author name appears only on left bubbles that start a run, in that item's own random
        // colour.
        if(mi && !bytAutor)
            itemT.drawTextInRect(canvas, itemT.textRectAutor, itemT.autorPaint);

        // For ctype 1 the text area is drawn in the underlined blue file paint; non-empty text is
        // then drawn over the same area in the plain text paint.
        if(itemT.chat.ctype == 1) {
            itemT.drawTextInRect(canvas, itemT.textRectText, paintFile);
        }
        if(itemT.chat.text.length() > 0)
            itemT.drawTextInRect(canvas, itemT.textRectText, paintText);

        // The time is drawn on every bubble.
        itemT.drawTextInRect(canvas, itemT.textRectTime, paintTime);
    }

    /**
     * The curve begins at the path's current point, which each caller has just moved to start.
     * Placing both control points on the rectangle's corner rounds that corner between points sl
     * away on each side.
     */
    void bezierStart(CGPoint start, CGPoint finish, CGPoint controlPoint1, CGPoint controlPoint2){
        path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, finish.x, finish.y);
    }

    void lineTo(CGPoint point){
        path.lineTo(point.x, point.y);
    }

    /**
     * Выбор рандомного числа от 0 до count-1
     * @param count - предел выставления
     * @return - результат
     */
    public static int randomIndex(int count){
        // Takes a whole number from 0 to 99 and reduces it modulo count. With count 6, indexes 0–3
        // each come from 17 of the 100 values and 4–5 from 16; a count of 0 throws
        // ArithmeticException.
        int index = ((int)(Math.random() * 100))%(count);
        Log.d(TAG,String.format("randomIndex = %d", index));
        return index;
    }

    /**
     * перевод типографических пунктов в пикселы
     */
    public static  float pt2px(float pt){

        Log.d(TAG,String.format("pt2px(%f)=%f", pt, ProfileActivity.density * pt));
        // Multiplies by ProfileActivity.density, so at density 2.0 a size of 14 points becomes 28
        // pixels.
        return  pt * ProfileActivity.density;
    }

    float leading(){
        Log.d(TAG,String.format("leading()=%f", (this.getWidth()/15f) ));
        // getWidth() and 15 are both ints, so the division drops the fraction before widening: a
        // width of 1000 gives 66.0. Before layout the width is 0, so leading, trailing, sizeLeaf
        // and maxTextWidth are all 0.
        return this.getWidth()/15;
    }

    float trailing(){
        Log.d(TAG,String.format("trailing()=%f",leading()*3 ));
        return leading()*3;
    }

    float sizeLeaf(){
        Log.d(TAG,String.format("sizeLeaf()=%f",leading()/2 ));
        return leading()/2;
    }

    /**
     * Максимальная ширина текста
     */
    float maxTextWidth(){
        Log.d(TAG,String.format("maxTextWidth()=%f",getWidth() - leading() - trailing() ));
        // Subtracts one leading on the left and a three-leading trailing margin on the right, so
        // width − 4·leading; a width of 1080 gives 1080 − 288 = 792 pixels.
        return getWidth() - leading() - trailing();
    }

    float getMaxHeight(){
        // A zero maxHeight counts as empty and is replaced by the half-leading top gap, which
        // incMaxHeight then builds on.
        if(maxHeight == 0)
            maxHeight = leading()/2;

        return  maxHeight;
    }

    void incMaxHeight(float h){
        maxHeight += h;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public Point getDisplaySize() {
        // Returns the screen size in pixels from the display metrics, not the size of this view.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return new Point(width, height);
    }

    void resize(){
        // Grows only when the content plus the bottom panel no longer fits, and the increase makes
        // the new minimum maxHeight + leading + panel height. For example, height 1920, maxHeight
        // 1900, panel 150 and leading 72 give an increase of 202, for a minimum of 2122.
        if(getHeight() < getMaxHeight() + bootomPanel.getHeight()){
            incHeight((int)getMaxHeight() - getHeight() + (int)leading() + bootomPanel.getHeight());
            // Posted so the scroll runs on a later pass of the UI loop rather than inside this
            // call, which lets the layout requested by the new minimum height happen first.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    public void setBottomPanel(View view){
        bootomPanel = view;
    }

    public void setScrollView(ScrollView scroll){
        scrollView = scroll;
    }

    /**
     * Tests each item whose ctype is above 0 against the touch point, in view-local coordinates,
     * and each item that is hit opens its own dialog naming chat.file.
     */
    private void checkUpload(MotionEvent e){
        for(int i = 0; i < items.size(); i++){
            ItemChat itemChat = items.get(i);
            if(itemChat.chat.ctype > 0){
                if (itemChat.collision(e.getX(), e.getY())){
                    AlertDialog.Builder adb = new AlertDialog.Builder(context);
                    adb.setTitle("Внимание!");
                    adb.setMessage(String.format("Загрузить файл: %s?", itemChat.chat.file));
                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                        }
                    });

                    adb.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                        }
                    });

                    adb.setCancelable(true);
                    adb.show();
                }
            }
        }
    }
}
