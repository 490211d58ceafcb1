package ru.bratelin.nefuportal.swipebutton;

/**
 * The look and the callback of a SwipeButton. onSwipeConfirm runs once a swipe has gone
 * actionConfirmDistanceFraction of the button's width; swipeDirection then holds "lefttoright"
 * or "righttoleft", and the button shows actionConfirmText as it stands after the call.
 */
public abstract class SwipeButtonCustomItems {
    public String swipeDirection;
    public String actionConfirmText = "";

    String buttonPressText = "";
    int gradientColor1 = 0xFF888888;
    int gradientColor2 = 0xFFAAAAAA;
    int gradientColor2Width = 50;
    int gradientColor3 = 0xFF666666;
    int postConfirmationColor = 0xFF444444;
    double actionConfirmDistanceFraction = 0.7;

    public abstract void onSwipeConfirm();

    /**
     * Shown while the button is held.
     */
    public SwipeButtonCustomItems setButtonPressText(String buttonPressText) {
        this.buttonPressText = buttonPressText;
        return this;
    }

    /**
     * The button's color at rest.
     */
    public SwipeButtonCustomItems setGradientColor1(int gradientColor1) {
        this.gradientColor1 = gradientColor1;
        return this;
    }

    /**
     * The color at the finger's edge of the swept part.
     */
    public SwipeButtonCustomItems setGradientColor2(int gradientColor2) {
        this.gradientColor2 = gradientColor2;
        return this;
    }

    /**
     * Width in pixels of the band that fades into gradientColor2 at the finger.
     */
    public SwipeButtonCustomItems setGradientColor2Width(int gradientColor2Width) {
        this.gradientColor2Width = gradientColor2Width;
        return this;
    }

    /**
     * The color of the swept part behind that band.
     */
    public SwipeButtonCustomItems setGradientColor3(int gradientColor3) {
        this.gradientColor3 = gradientColor3;
        return this;
    }

    /**
     * The color of the whole button right after a confirmed swipe.
     */
    public SwipeButtonCustomItems setPostConfirmationColor(int postConfirmationColor) {
        this.postConfirmationColor = postConfirmationColor;
        return this;
    }

    /**
     * Part of the button's width, 0 to 1, that a swipe must cover to confirm.
     */
    public SwipeButtonCustomItems setActionConfirmDistanceFraction(double actionConfirmDistanceFraction) {
        this.actionConfirmDistanceFraction = actionConfirmDistanceFraction;
        return this;
    }

    /**
     * The text the button shows.
     */
    public SwipeButtonCustomItems setActionConfirmText(String actionConfirmText) {
        this.actionConfirmText = actionConfirmText;
        return this;
    }
}
