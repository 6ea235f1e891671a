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
            // A type past the list returns the text unchanged. A negative type throws in get and
            // is caught below.
            if (stylers.size() <= type) {
                return text;
            }
            String stringBuilder = "";
            int length = text.length();
            int i = 0;
            while (i < length) {
                Character character = Character.valueOf(text.charAt(i));
                String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                int alphabetLength = alphabet.length();
                int letterIndex = -1;
                for (int i2 = 0; i2 < alphabetLength; i2++) {
                    Character letter = Character.valueOf(alphabet.charAt(i2));
                    // Matching is exact and case-sensitive; digits, spaces and non-ASCII
                    // characters are copied as they are.
                    if (character != null && character.charValue() == letter.charValue()) {
                        letterIndex = i2;
                        break;
                    }
                }
                if (letterIndex >= 0) {
                    Object styleEntry = stylers.get(type);
                    String styler = (String) styleEntry;
                    // Integer division: a length that is not a multiple of 52 leaves trailing
                    // characters unused.
                    int chunkLength = styler.length() / 52;
                    int start = letterIndex * chunkLength;
                    int end = chunkLength + start;
                    String substring = styler.substring(start, end);
                    stringBuilder = stringBuilder + substring;
                } else {
                    stringBuilder = stringBuilder + text.charAt(i);
                }
                i++;
            }
            return stringBuilder;
        } catch (Exception e) {
            return text;
        }
    }

    public static final ArrayList<String> getTextStyles() {
        ArrayList<String> arrayList = new ArrayList<>();
        // On SDK 23 and up the new styles come first, so the same type index picks a different
        // style on older devices.
        if (Build.VERSION.SDK_INT > 22) {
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
        Application application2 = AppAutoReply.instance;
        if (application2 != null) {
            String[] stringArray2 = application2.getResources().getStringArray(R.array.text_styles);
            for (String style : stringArray2) {
                arrayList.add(style);
            }
            return arrayList;
        }
        throw new NullPointerException();
    }
}
