/*
 * Converts between dp and pixels and makes scaled or square-cropped bitmaps. Both conversions read
 * the density from ProfileActivity.activity, so that static must hold a ProfileActivity before any
 * call, including scale.
 */
package ru.bratelin.nefuportal.base;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import ru.bratelin.nefuportal.ProfileActivity;

public class ImageConvert {
    public static int dp2px(float dp) {
        float scale = ((ProfileActivity)(ProfileActivity.activity)).density();
        // The cast truncates: 10dp at density 2.75 gives 27.5, returned as 27.
        return (int) (dp * scale);
    }

    public static float px2dp(int px) {
        float scale = ((ProfileActivity)(ProfileActivity.activity)).density();
        return  px / scale;
    }

    public static Bitmap scale(Bitmap bitmap, float width, float height) {
        int pictureWidth = bitmap.getWidth();
        int pictureHeight = bitmap.getHeight();
        int w = dp2px(width);
        int h = dp2px(height);
        // The shorter side gets the requested size and the longer side is stretched by the aspect
        // ratio. Example: 50x50 dp at density 2 is 100x100; a 400x200 picture has ratio 2, giving
        // 200x100.
        if (pictureWidth >= pictureHeight) {
            float ratio = (float) pictureWidth / (float) pictureHeight;
            w *= ratio;
        } else {
            float ratio = (float) pictureHeight / (float) pictureWidth;
            h *= ratio;
        }
        return Bitmap.createScaledBitmap(bitmap,w, h,false);
    }

    public static Bitmap cropCenter (Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return ThumbnailUtils.extractThumbnail(bitmap, size, size);
    }

    public static Bitmap cropCenterInset(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The margin is 5% of the shorter side on each edge. Example: 400x600 gives size 400,
        // margin 20, size 360, delta 100, so the crop starts at (20,120) and is 360x360.
        int margin = size/20;
        size = size - margin*2;

        int pictureWidth=bitmap.getWidth();
        int pictureHeight=bitmap.getHeight();
        if (pictureHeight > pictureWidth) {
            int delta = (pictureHeight-pictureWidth) / 2;
            return Bitmap.createBitmap(bitmap,margin,delta+margin,size,size);
        } else {
            int delta = (pictureWidth - pictureHeight) / 2;
            return Bitmap.createBitmap(bitmap,delta+margin,margin, size, size);
        }
    }
}
