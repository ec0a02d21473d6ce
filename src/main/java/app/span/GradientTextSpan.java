/*
 * Paints spanned text with a vertical linear gradient from startColor to endColor, applied as a
 * shader on the text paint.
 */
package app.span;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class GradientTextSpan extends CharacterStyle implements UpdateAppearance {

    public int startColor;
    public int endColor;

    public GradientTextSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // The gradient's height is descent minus ascent, for example 8 − (−30) = 38 px; REPEAT
        // tiling starts the gradient again every 38 px.
        Shader shader = new LinearGradient(
                0,
                0,
                0,
                tp.descent() - tp.ascent(),
                startColor,
                endColor,
                Shader.TileMode.REPEAT
        );

        tp.setShader(shader);
    }
}
