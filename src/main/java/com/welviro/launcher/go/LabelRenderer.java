package com.welviro.launcher.go;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.TextPaint;

/**
 * Renders app titles into label bitmaps for the all-apps grid.
 */
final class LabelRenderer {
    private final TextPaint paint;
    private final int width;

    LabelRenderer(LauncherApplication context) {
        float density = context.getResources().getDisplayMetrics().density;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(12 * density);
        width = (int) (72 * density);
    }

    /** One line of the title, cut with an ellipsis where it is wider than a cell. */
    Bitmap renderLabel(String text) {
        if (text == null) {
            text = "";
        }
        CharSequence line = TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int height = Math.max(1, fm.bottom - fm.top);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float x = Math.max(0, (width - paint.measureText(line, 0, line.length())) / 2);
        canvas.drawText(line, 0, line.length(), x, -fm.top, paint);
        canvas.setBitmap(null);
        return bitmap;
    }
}
