/*
 * Captures the generic type ArrayList<String> at run time, so parseStringList can read it through
 * getType() and hand it to Gson.
 */
package app.main.storage;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class StringListToken extends TypeToken<ArrayList<String>> {

}
