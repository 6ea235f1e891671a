// Stand-in for the Play Billing library's BillingHelper (not served here), under its short name
// b.b.a.b.a: its log calls and the readers of a service answer's response code and debug message.
package b.b.a.b;

import android.os.Bundle;
import android.util.Log;

public final class a {
    private a() {
    }

    // logWarn
    public static void g(String tag, String message) {
        Log.w(tag, message);
    }

    // logVerbose
    public static void f(String tag, String message) {
        Log.v(tag, message);
    }

    // getResponseCodeFromBundle: no bundle is ERROR (6), no code is OK (0)
    public static int e(Bundle bundle, String tag) {
        if (bundle == null) {
            g(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            f(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        g(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    // getDebugMessageFromBundle
    public static String d(Bundle bundle, String tag) {
        if (bundle == null) {
            g(tag, "Unexpected null bundle received!");
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        if (message == null) {
            f(tag, "getDebugMessageFromBundle() got null response code, assuming OK");
            return "";
        }
        if (message instanceof String) {
            return (String) message;
        }
        g(tag, "Unexpected type for debug message: " + message.getClass().getName());
        return "";
    }
}
