/*
 * An ImageSpan that draws its drawable centered vertically on the text line, not at the baseline
 * or the line's bottom.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        Drawable b = getDrawable();
        // Centers the drawable on the middle of the text line
        int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - b.getBounds().bottom / 2;
        // For example, baseline y = 100, ascent −30 and descent 8 give a line middle of 89; a
        // drawable whose bounds end at 20 gets transY = 89 − 10 = 79.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
