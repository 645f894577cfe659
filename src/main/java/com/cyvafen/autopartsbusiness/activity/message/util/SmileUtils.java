/*
 * Turns chat text into a Spannable by replacing every occurrence of each smiley code with its
 * emoji characters. Codes are handled one at a time in table order. Only characters change; no
 * spans are added.
 */
package com.cyvafen.autopartsbusiness.activity.message.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * 表情转换: the text codes of the chat smileys, such as "[):]", are shown as emoji characters.
 */
public class SmileUtils {

    private static final String[][] SMILES = {
            {"[):]", "\uD83D\uDE0A"},
            {"[:D]", "\uD83D\uDE03"},
            {"[;)]", "\uD83D\uDE09"},
            {"[:-o]", "\uD83D\uDE2E"},
            {"[:p]", "\uD83D\uDE1B"},
            {"[(H)]", "\uD83D\uDE0E"},
            {"[:@]", "\uD83D\uDE21"},
            {"[:s]", "\uD83D\uDE16"},
            {"[:$]", "\uD83D\uDE33"},
            {"[:(]", "\uD83D\uDE1E"},
            {"[:'(]", "\uD83D\uDE22"},
            {"[:|]", "\uD83D\uDE10"},
            {"[(a)]", "\uD83D\uDE07"},
            {"[(k)]", "\uD83D\uDE18"},
            {"[(y)]", "\uD83D\uDC4D"}
    };

    /**
     * A null text gives an empty Spannable.
     */
    public static Spannable getSmiledText(Context context, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        for (String[] smile : SMILES) {
            int index = builder.toString().indexOf(smile[0]);
            while (index >= 0) {
                builder.replace(index, index + smile[0].length(), smile[1]);
                // The search resumes just past the inserted emoji, so the replacement is never
                // scanned again. For example, in "a[:D][:D]" the first code is at 1 and is
                // replaced by two chars, and the search from 3 finds the second code at 3.
                index = builder.toString().indexOf(smile[0], index + smile[1].length());
            }
        }
        return builder;
    }
}
