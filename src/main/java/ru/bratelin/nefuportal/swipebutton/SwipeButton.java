/*
 * Paints its own background in onDraw and tracks one swipe through onTouchEvent. ACTION_DOWN
 * records startX and starts swiping. ACTION_MOVE updates currentX and confirms once the travel
 * reaches the configured share of the width. ACTION_UP or ACTION_CANCEL returns to rest. swiping
 * and confirmed are shared between the touch handler and onDraw, and confirm() tints the whole
 * button until a posted reset clears it.
 */
package ru.bratelin.nefuportal.swipebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A button that is swiped rather than tapped, either way. Its label is built in code; the look,
 * the text and the callback come from a SwipeButtonCustomItems. Until one is set the button
 * ignores touches.
 */
public class SwipeButton extends RelativeLayout {
    /**
     * How long, in milliseconds, the post-confirmation color stays before the posted reset runs.
     */
    private static final long POST_CONFIRMATION_MILLIS = 300;

    private final TextView label;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SwipeButtonCustomItems customItems;
    private float startX;
    private float currentX;
    private boolean swiping = false;
    private boolean confirmed = false;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; this turns it on so the background gets painted.
        setWillNotDraw(false);
        setClickable(true);

        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 12 dp converted to pixels for this screen; at density 2.0 that is 24 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        label.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(label, params);
    }

    public void setSwipeButtonCustomItems(SwipeButtonCustomItems customItems) {
        this.customItems = customItems;
        showRest();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (customItems == null) {
            // With no items set, the touch goes to RelativeLayout's default handling.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the gesture over mid-swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                startX = event.getX();
                currentX = startX;
                swiping = true;
                confirmed = false;
                // An empty or null press text leaves the rest text showing.
                if (customItems.buttonPressText != null && customItems.buttonPressText.length() > 0) {
                    label.setText(customItems.buttonPressText);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // After a confirm, swiping is false, so later moves in the same gesture are
                // consumed but ignored until the next ACTION_DOWN; one swipe can't confirm twice.
                if (!swiping) {
                    return true;
                }
                currentX = event.getX();
                float distance = currentX - startX;
                // With width 400 and fraction 0.7, 280 px of travel either way is needed: a move
                // to startX - 300 gives distance -300, which confirms "righttoleft".
                if (Math.abs(distance) >= customItems.actionConfirmDistanceFraction * getWidth()) {
                    confirm(distance > 0 ? "lefttoright" : "righttoleft");
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // A swipe released short of the threshold only restores the rest text, and no
                    // callback runs.
                    swiping = false;
                    showRest();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void confirm(String direction) {
        swiping = false;
        confirmed = true;
        // The direction is set before the callback so onSwipeConfirm can read it, and showRest
        // runs after it, so any actionConfirmText the callback sets is what appears.
        customItems.swipeDirection = direction;
        customItems.onSwipeConfirm();
        showRest();
        invalidate();
        // After the delay the rest color returns; a new press sooner clears confirmed at once,
        // since ACTION_DOWN resets it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                confirmed = false;
                invalidate();
            }
        }, POST_CONFIRMATION_MILLIS);
    }

    private void showRest() {
        if (customItems != null) {
            label.setText(customItems.actionConfirmText);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (customItems == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setShader(null);
        paint.setColor(confirmed ? customItems.postConfirmationColor : customItems.gradientColor1);
        canvas.drawRect(0, 0, width, height, paint);
        // When not swiping, or before the finger has moved, only the solid background is drawn.
        if (!swiping || currentX == startX) {
            return;
        }
        // The swept part runs from where the finger went down to where it is; its last
        // gradientColor2Width pixels fade from gradientColor3 into gradientColor2.
        float left = Math.min(startX, currentX);
        float right = Math.max(startX, currentX);
        // The band is cut to the swept length: with gradientColor2Width 50 and a swipe from startX
        // 100 to 130, band is 30 and bandStart is 100.
        float band = Math.min(customItems.gradientColor2Width, right - left);
        float bandStart = currentX > startX ? currentX - band : currentX + band;
        paint.setColor(customItems.gradientColor3);
        canvas.drawRect(left, 0, right, height, paint);
        paint.setShader(new LinearGradient(bandStart, 0, currentX, 0,
                customItems.gradientColor3, customItems.gradientColor2, Shader.TileMode.CLAMP));
        canvas.drawRect(Math.min(bandStart, currentX), 0, Math.max(bandStart, currentX), height, paint);
        paint.setShader(null);
    }
}
