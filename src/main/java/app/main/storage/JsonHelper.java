/*
 * Converts between stored strings and values: Gson JSON for string lists and boolean arrays, and a
 * fixed text format for dates. The list and array parsers catch every exception and return
 * defaults. parseDate instead lets a malformed date escape as a ParseException that is not
 * declared.
 */
package app.main.storage;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class JsonHelper {

    /**
     * Locale.ENGLISH keeps the formatted text independent of the device language; formatDate and
     * parseDate share this one formatter.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public final String stringListToJson(ArrayList<String> list) {
        return new Gson().toJson(list);
    }

    public final ArrayList<String> parseStringList(String value) {
        try {
            Type type = new StringListToken().getType();
            // The trimmed copy is used only for the emptiness check and Gson still parses the
            // original value, so blank input gives an empty list instead of Gson's null.
            String trimmed = StringsKt.trim(value).toString();
            if (TextUtils.isEmpty(trimmed)) {
                return new ArrayList<>();
            }
            return new Gson().fromJson(value, type);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public final String booleanArrayToJson(Boolean[] list) {
        return new Gson().toJson(list);
    }

    public final Boolean[] parseBooleanArray(String value) {
        try {
            // Gson returns null for null or empty input rather than throwing, so callers can still
            // receive null here.
            return new Gson().fromJson(value, Boolean[].class);
        } catch (Exception e) {
            // On malformed JSON the fallback is a seven-element array with every entry false.
            return new Boolean[]{false, false, false, false, false, false, false};
        }
    }

    public final String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        // Formats the millisecond value in the formatter's default time zone.
        return dateFormat.format(Long.valueOf(date.getTime()));
    }

    public final Date parseDate(String value) {
        // Null or empty input returns null rather than throwing.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return dateFormat.parse(value);
        } catch (ParseException e) {
            // The checked ParseException is rethrown unchanged, even though parseDate declares no
            // throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
