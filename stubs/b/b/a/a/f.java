// Stand-in for the Play Billing library's BillingFlowParams (not served here), under its short name
// b.b.a.a.f with the fields MainActivity's inlined launch code sets and reads.
package b.b.a.a;

public class f {
    /** Developer id. */
    public String a;
    /** Account id. */
    public String b;
    /** Old SKU to replace. */
    public String c;
    /** Purchase token of the old SKU. */
    public String d;
    /** Obfuscated profile id. */
    public String e;
    /** Proration mode when replacing (0: unknown). */
    public int f;
    /** The product to buy. */
    public j_2 g;
    /** VR purchase flow. */
    public boolean h;
}
