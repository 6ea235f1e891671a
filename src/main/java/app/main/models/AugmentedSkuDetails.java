/*
 * Immutable value holding an item's sku, type, price, title, description and original JSON, plus
 * whether it can be purchased. It gives value-based equals, hashCode and toString. Only sku must
 * be non-null; the other strings may be null and are handled as null in all three methods.
 */
package app.main.models;

import kotlin.jvm.internal.Intrinsics;

public final class AugmentedSkuDetails {

    public final boolean canPurchase;
    public final String sku;
    public final String type;
    public final String price;
    public final String title;
    public final String description;
    public final String originalJson;

    public AugmentedSkuDetails(boolean canPurchase, String sku, String type, String price, String title, String description, String originalJson) {
        // A null sku throws before any field is assigned. canPurchase and the other five strings
        // are stored as given.
        if (sku != null) {
            this.canPurchase = canPurchase;
            this.sku = sku;
            this.type = type;
            this.price = price;
            this.title = title;
            this.description = description;
            this.originalJson = originalJson;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "sku");
        throw null;
    }

    /**
     * Equal only when canPurchase matches and all six strings match under Intrinsics.areEqual.
     */
    public boolean equals(Object obj) {
        // The same reference is equal at once. Null, or an object of another class, is unequal.
        if (this != obj) {
            if (obj instanceof AugmentedSkuDetails) {
                AugmentedSkuDetails augmentedSkuDetails = (AugmentedSkuDetails) obj;
                if (this.canPurchase == augmentedSkuDetails.canPurchase && Intrinsics.areEqual(this.sku, augmentedSkuDetails.sku) && Intrinsics.areEqual(this.type, augmentedSkuDetails.type) && Intrinsics.areEqual(this.price, augmentedSkuDetails.price) && Intrinsics.areEqual(this.title, augmentedSkuDetails.title) && Intrinsics.areEqual(this.description, augmentedSkuDetails.description) && Intrinsics.areEqual(this.originalJson, augmentedSkuDetails.originalJson)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Combines the fields in declaration order as hash times 31 plus the next field, with true
     * counting 1, false 0 and a null string 0, so objects equal under equals hash alike. Example:
     * canPurchase false, sku "a" (hash 97) and the rest null gives 3007, then 93217, 2889727,
     * 89581537, and 2777027647, which wraps to -1517939649.
     */
    public int hashCode() {
        boolean canPurchase = this.canPurchase;
        int purchaseHash = 0;
        if (canPurchase) {
            purchaseHash = 1;
        }
        int withPurchase = purchaseHash * 31;
        String sku = this.sku;
        int jsonHash = 0;
        int withSku = (withPurchase + (sku != null ? sku.hashCode() : 0)) * 31;
        String type = this.type;
        int withType = (withSku + (type != null ? type.hashCode() : 0)) * 31;
        String price = this.price;
        int withPrice = (withType + (price != null ? price.hashCode() : 0)) * 31;
        String title = this.title;
        int withTitle = (withPrice + (title != null ? title.hashCode() : 0)) * 31;
        String description = this.description;
        int withDescription = (withTitle + (description != null ? description.hashCode() : 0)) * 31;
        String originalJson = this.originalJson;
        if (originalJson != null) {
            jsonHash = originalJson.hashCode();
        }
        return withDescription + jsonHash;
    }

    /**
     * Fields appear in declaration order, and a null string is printed as null, for example
     * AugmentedSkuDetails(canPurchase=true, sku=a, type=null, ...).
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("AugmentedSkuDetails(canPurchase=");
        builder.append(this.canPurchase);
        builder.append(", sku=");
        builder.append(this.sku);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", price=");
        builder.append(this.price);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", originalJson=");
        builder.append(this.originalJson);
        builder.append(")");
        return builder.toString();
    }
}
