/*
 * Restyles plain text by replacing each ASCII letter with a chunk of a style string from
 * string-array resources. getTextStyles builds the style list: the newer array comes first on API
 * levels above LOLLIPOP_MR1, then the base array. applyTextStyle selects a style from that list by
 * type. Each style string is treated as 52 equal chunks: a to z first, then A to Z.
 */
package app.style;

import alina.allanas.autoreply.R;

import android.app.Application;
import android.os.Build;

import com.prilavex.autoreply.AppAutoReply;

import java.util.ArrayList;

public final class TextStyler {

    // Replaces each ASCII letter with its slice of the chosen style string.
    public static final String applyTextStyle(int type, String text) {
        try {
            ArrayList<String> stylers = getTextStyles();
            // A type past the end returns the text unchanged. A negative type throws in get and is
            // caught below, which also returns the text. Because list order depends on API level,
            // the same type can select a different style on older devices.
            if (stylers.size() <= type) {
                return text;
            }
            String styledText = "";
            int length = text.length();
            int i = 0;
            while (i < length) {
                Character character = Character.valueOf(text.charAt(i));
                String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                int alphabetLength = alphabet.length();
                int letterIndex = -1;
                // The linear search finds the letter's position: a to z map to 0 to 25 and A to Z
                // to 26 to 51, while digits, spaces and other characters stay at -1 and pass
                // through unchanged.
                for (int j = 0; j < alphabetLength; j++) {
                    Character letter = Character.valueOf(alphabet.charAt(j));
                    if (character != null && character.charValue() == letter.charValue()) {
                        letterIndex = j;
                        break;
                    }
                }
                if (letterIndex >= 0) {
                    String styler = stylers.get(type);
                    // Each letter gets an equal share of the style string. For example, a
                    // 104-character style gives 2 characters per letter, so 'c' (index 2) takes
                    // substring(4, 6).
                    int chunkLength = styler.length() / 52;
                    int start = letterIndex * chunkLength;
                    int end = chunkLength + start;
                    String substring = styler.substring(start, end);
                    styledText = styledText + substring;
                } else {
                    styledText = styledText + text.charAt(i);
                }
                i++;
            }
            return styledText;
        } catch (Exception e) {
            return text;
        }
    }

    public static final ArrayList<String> getTextStyles() {
        ArrayList<String> arrayList = new ArrayList<>();
        // The newer styles are added only above LOLLIPOP_MR1, which shifts every base style's
        // position by the newer array's length.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Application application = AppAutoReply.instance;
            if (application != null) {
                String[] stringArray = application.getResources().getStringArray(R.array.text_styles_new);
                for (String style : stringArray) {
                    arrayList.add(style);
                }
            } else {
                throw new NullPointerException();
            }
        }
        Application application = AppAutoReply.instance;
        if (application != null) {
            String[] stringArray = application.getResources().getStringArray(R.array.text_styles);
            for (String style : stringArray) {
                arrayList.add(style);
            }
            return arrayList;
        }
        throw new NullPointerException();
    }
}
