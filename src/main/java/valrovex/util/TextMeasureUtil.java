/*
 * Measures text width with a fresh Paint, adjusted for a TextView's text size and horizontal
 * scale, and checks whether text is blank.
 */
package valrovex.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

public class TextMeasureUtil {
    public TextMeasureUtil() {
    }

    public static float measureTextWidth(String content, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(content);
    }

    public static float measureViewTextWidth(String content, TextView view) {
        // A null view or empty text returns zero without creating a Paint.
        if (view == null || TextUtils.isEmpty(content)) {
            return 0.0F;
        } else {
            float textWidth = measureTextWidth(content, view.getTextSize());
            // The new Paint measures at horizontal scale 1, so the view's scale is applied here:
            // 100px at scaleX 0.5 gives 50px.
            return textWidth * view.getTextScaleX();
        }
    }

    public static boolean isNotBlank(CharSequence str) {
        int len;
        // The "null" check matches only when str is a String, because a StringBuilder's equals
        // compares identity.
        if (str != null && (len = str.length()) != 0 && !str.equals("null")) {
            for(int i = 0; i < len; ++i) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    // Null, empty, the literal "null" and whitespace-only text count as blank
    public static boolean isBlank(CharSequence str) {
        // Uses the same tests as isNotBlank, so it returns the opposite for every input.
        int len;
        if (str != null && (len = str.length()) != 0 && !str.equals("null")) {
            for(int i = 0; i < len; ++i) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }
}
