/*
 * An input filter for the folder-name field that caps the text at 32 weight units. CJK characters
 * and punctuation count as two units, and other characters count as one. Input that does not fit
 * is either trimmed to the part that fits or, when no room remains, rejected with a reused toast.
 */
package com.welviro.launcher.go;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

final class CjkLengthFilter implements InputFilter {
    final NameFolderDialog dialog;

    /**
     * The limit in weight units, not characters.
     */
    int maxLength;
    /**
     * Created lazily on first overflow and then reused, so repeated rejections show a single
     * toast.
     */
    Toast toast;

    CjkLengthFilter(NameFolderDialog parent){
        dialog = parent;
        maxLength = 32;
        toast = null;
    }

    /**
     * Counts the CJK characters in s.
     */
    private static int countCjkChars(String s) {
        int result=0;
        char a[] = s.toCharArray();
        for (int i = 0; i < a.length; i++) {
            if (isCjkChar(a[i])) {
                result++;
            }
        }
        return result;
    }

    /**
     * Checks if c is a CJK character.
     */
    private static boolean isCjkChar(char c) {
        final Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Punctuation and full-width blocks are weighted like ideographs here.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * Limits the input length, counting a CJK character as two.
     */
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        final String insertText=source.toString();
        final int insertcjks = countCjkChars(insertText);
        final String destText = dest.toString();
        final int destcjks = countCjkChars(destText);
        final int destLength = dest.length();
        final int replaceLength = (dend - dstart);
        // Room left equals max minus the weight of the kept destination text. For example, a
        // destination of length 5 holding 2 CJK characters with nothing replaced gives 32 - 2 - 5
        // = 25.
        final int remain = maxLength - destcjks - (destLength - replaceLength);

        // No room: returning an empty string drops the inserted text.
        if (remain <= 0) {
            if (toast == null) {
                toast = Toast.makeText(dialog.launcher, R.string.app_text_over_maxlength,
                        Toast.LENGTH_SHORT);
            }
            toast.show();
            return "";
        } else if (remain - insertcjks < (end - start)) {
            // cut
            final char a[] = source.toString().toCharArray();
            // Too long: keeps chars while their weight stays within remain, so 20 CJK chars into
            // 30 units keep 15.
            int j = 0;
            // Counts how many source characters, from start onward, fit within remain.
            int step = 0;
            for (int i = start; i < end; i++) {
                if (isCjkChar(a[i])) {
                    j = j + 2;
                } else {
                    j++;
                }
                // Stops at the first character that overflows, so a CJK character needing 2 units
                // when only 1 is left is dropped.
                if (j > remain) {
                    break;
                }
                step++;
            }

            return source.subSequence(start, start + step);

        }

		// Returning null accepts the source unchanged.
		return null;
    }
}
