package ykf.cc.agent.lib.chat.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The faces a message text may hold. A face travels as its "[name]" token; on screen the token
 * is drawn as its emoji, while the text itself keeps the token.
 */
public class FaceManager {

    /** token name, emoji */
    private static final String[][] FACE_TABLE = {
            {"微笑", "\uD83D\uDE42"}, {"大笑", "\uD83D\uDE04"}, {"笑哭", "\uD83D\uDE02"},
            {"眨眼", "\uD83D\uDE09"}, {"害羞", "\uD83D\uDE0A"}, {"色", "\uD83D\uDE0D"},
            {"亲亲", "\uD83D\uDE18"}, {"酷", "\uD83D\uDE0E"}, {"思考", "\uD83E\uDD14"},
            {"无语", "\uD83D\uDE11"}, {"白眼", "\uD83D\uDE44"}, {"得意", "\uD83D\uDE0F"},
            {"难过", "\uD83D\uDE1E"}, {"流泪", "\uD83D\uDE22"}, {"大哭", "\uD83D\uDE2D"},
            {"生气", "\uD83D\uDE20"}, {"发怒", "\uD83D\uDE21"}, {"惊讶", "\uD83D\uDE2E"},
            {"吃惊", "\uD83D\uDE32"}, {"尴尬", "\uD83D\uDE05"}, {"流汗", "\uD83D\uDE13"},
            {"困", "\uD83D\uDE2A"}, {"睡", "\uD83D\uDE34"}, {"口罩", "\uD83D\uDE37"},
            {"晕", "\uD83D\uDE35"}, {"嘘", "\uD83E\uDD2B"}, {"拥抱", "\uD83E\uDD17"},
            {"再见", "\uD83D\uDC4B"}, {"强", "\uD83D\uDC4D"}, {"弱", "\uD83D\uDC4E"},
            {"握手", "\uD83E\uDD1D"}, {"胜利", "\u270C\uFE0F"}, {"抱拳", "\uD83D\uDE4F"},
            {"OK", "\uD83D\uDC4C"}, {"鼓掌", "\uD83D\uDC4F"}, {"爱心", "\u2764\uFE0F"},
            {"心碎", "\uD83D\uDC94"}, {"玫瑰", "\uD83C\uDF39"}, {"凋谢", "\uD83E\uDD40"},
            {"太阳", "\u2600\uFE0F"}, {"月亮", "\uD83C\uDF19"}, {"礼物", "\uD83C\uDF81"},
            {"蛋糕", "\uD83C\uDF82"}, {"咖啡", "\u2615"}, {"啤酒", "\uD83C\uDF7A"},
            {"庆祝", "\uD83C\uDF89"}, {"炸弹", "\uD83D\uDCA3"}, {"便便", "\uD83D\uDCA9"},
    };

    /** token "[name]" to face, in table order */
    private static final Map<String, KfFace> FACES = new LinkedHashMap<>();

    static {
        for (String[] row : FACE_TABLE) {
            String token = "[" + row[0] + "]";
            FACES.put(token, new KfFace(token, row[1]));
        }
    }

    /**
     * All faces, in the order the panel shows them.
     */
    public static List<KfFace> getFaces() {
        return Collections.unmodifiableList(new ArrayList<>(FACES.values()));
    }

    /**
     * Whether the text is exactly the token of a known face, e.g. "[微笑]".
     */
    public static boolean isFaceChar(String token) {
        return token != null && FACES.containsKey(token);
    }

    /**
     * Shows the text in the view with its face tokens drawn as emoji. For an edit text whose
     * content already is this text, only the spans are renewed, so the text, the cursor and any
     * text watcher stay as they are.
     */
    public static void handlerEmojiText(Context context, TextView textView, String text, boolean isEditText) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            text = "";
        }
        CharSequence current = textView.getText();
        if (isEditText && current instanceof Editable && text.equals(current.toString())) {
            applyFaceSpans((Editable) current);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        applyFaceSpans(spannable);
        if (isEditText) {
            int selection = textView.getSelectionStart();
            textView.setText(spannable);
            if (textView.getText() instanceof Spannable) {
                int position = selection < 0 ? text.length() : Math.min(selection, textView.getText().length());
                android.text.Selection.setSelection((Spannable) textView.getText(), position);
            }
        } else {
            textView.setText(spannable);
        }
    }

    private static void applyFaceSpans(Spannable text) {
        for (FaceSpan old : text.getSpans(0, text.length(), FaceSpan.class)) {
            text.removeSpan(old);
        }
        String s = text.toString();
        int start = s.indexOf('[');
        while (start >= 0) {
            int end = s.indexOf(']', start + 1);
            if (end < 0) {
                break;
            }
            int innerStart = s.lastIndexOf('[', end);
            KfFace face = FACES.get(s.substring(innerStart, end + 1));
            if (face != null) {
                text.setSpan(new FaceSpan(face.getEmoji()), innerStart, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = s.indexOf('[', end + 1);
        }
    }

    /**
     * Draws the emoji in place of the token it covers.
     */
    static class FaceSpan extends ReplacementSpan {

        private final String emoji;

        FaceSpan(String emoji) {
            this.emoji = emoji;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            if (fm != null) {
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                fm.top = metrics.top;
                fm.ascent = metrics.ascent;
                fm.descent = metrics.descent;
                fm.bottom = metrics.bottom;
                fm.leading = metrics.leading;
            }
            return Math.round(paint.measureText(emoji));
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
            canvas.drawText(emoji, x, y, paint);
        }
    }
}
