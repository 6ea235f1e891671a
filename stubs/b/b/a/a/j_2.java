// Stand-in for the Play Billing library's SkuDetails (not served here), under its short name
// b.b.a.a.j_2 as MainActivity's inlined launch code reads it: b is the parsed JSON of the product,
// a() its id, b() its package name. A text that is not JSON throws IllegalArgumentException.
package b.b.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class j_2 {
    public final JSONObject b;

    public j_2(String json) {
        try {
            b = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a product's JSON: " + json, e);
        }
    }

    // getSku
    public String a() {
        return b.optString("productId");
    }

    // the product's package name
    public String b() {
        return b.optString("packageName");
    }
}
