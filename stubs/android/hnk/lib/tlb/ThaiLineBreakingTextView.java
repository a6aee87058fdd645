/*
 * Stand-in for the Thai line-breaking library's ThaiLineBreakingTextView (hnk.lib.tlb), which no
 * registry serves: a TextView whose setText2 breaks Thai text at word boundaries, found with the
 * platform's BreakIterator for locale th, so lines wrap between words.
 */
package hnk.lib.tlb;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import hnk.lib.tlb._interface.ThaiLineBreaker;

import java.text.BreakIterator;
import java.util.Locale;

public class ThaiLineBreakingTextView extends TextView {

    private static final char ZERO_WIDTH_SPACE = '\u200B';

    public ThaiLineBreakingTextView(Context context) {
        super(context);
    }

    public ThaiLineBreakingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThaiLineBreakingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the text with break opportunities between Thai words. Null shows no text.
     */
    public void setText2(CharSequence text) {
        if (text == null) {
            setText("");
            return;
        }
        ThaiLineBreaker breaker = Holder.getBreaker();
        if (breaker == null) {
            Holder.init(getResources());
            breaker = Holder.getBreaker();
        }
        setText(breaker.breakLines(text.toString()));
    }

    public void setText2(int resId) {
        setText2(getContext().getText(resId));
    }

    /**
     * Holds the one breaker the views share. init is run once off the main thread at start, so the
     * platform's Thai dictionary is loaded before the first text is set.
     */
    public static class Holder {

        private static volatile ThaiLineBreaker sBreaker;

        public static ThaiLineBreaker getBreaker() {
            return sBreaker;
        }

        public static synchronized void init(Resources res) {
            if (sBreaker == null) {
                WordBreaker breaker = new WordBreaker();
                // The first break loads the dictionary.
                breaker.breakLines("\u0E20\u0E32\u0E29\u0E32\u0E44\u0E17\u0E22");
                sBreaker = breaker;
            }
        }
    }

    private static class WordBreaker implements ThaiLineBreaker {

        private final BreakIterator mIterator = BreakIterator.getWordInstance(new Locale("th"));

        @Override
        public synchronized String breakLines(String text) {
            if (!hasThai(text)) {
                return text;
            }
            StringBuilder out = new StringBuilder(text.length() + text.length() / 4);
            mIterator.setText(text);
            int start = mIterator.first();
            for (int end = mIterator.next(); end != BreakIterator.DONE; start = end, end = mIterator.next()) {
                if (start > 0 && needsBreak(text.charAt(start - 1), text.charAt(start))) {
                    out.append(ZERO_WIDTH_SPACE);
                }
                out.append(text, start, end);
            }
            return out.toString();
        }

        private static boolean needsBreak(char before, char after) {
            if (Character.isWhitespace(before) || Character.isWhitespace(after)
                    || before == ZERO_WIDTH_SPACE || after == ZERO_WIDTH_SPACE) {
                return false;
            }
            return isThai(before) || isThai(after);
        }

        private static boolean hasThai(String text) {
            for (int i = 0; i < text.length(); i++) {
                if (isThai(text.charAt(i))) {
                    return true;
                }
            }
            return false;
        }

        private static boolean isThai(char c) {
            return c >= '\u0E00' && c <= '\u0E7F';
        }
    }
}
