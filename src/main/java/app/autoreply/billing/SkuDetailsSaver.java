/*
 * Stores the product details returned by a billing query in the local database, one row per
 * product. onSkuDetailsResponse walks the list and gives each entry its own transaction, fetching
 * the sku DAO and handing the entry to insertAugmentedSkuDetails. The shared INSTANCE is the
 * listener to pass to the billing client. The billing result code is never read, so a null list is
 * the only case that stores nothing.
 */
package app.autoreply.billing;

import app.main.models.AugmentedSkuDetails;
import app.message.store.AugmentedSkuDaoImpl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prilavex.autoreply.AppAutoReply;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import java.util.List;

public final class SkuDetailsSaver implements SkuDetailsResponseListener {
    /**
     * One shared listener that holds no state, so any number of queries can reuse it.
     */
    public static final SkuDetailsSaver INSTANCE = new SkuDetailsSaver();

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // A null list stores nothing. An empty list skips the loop.
        if (skuDetailsList != null) {
            for (int i = 0; i < skuDetailsList.size(); i++) {
                SkuDetails skuDetail = skuDetailsList.get(i);
                // The DAO is fetched again for each entry, and the cast needs the DAO to be an
                // AugmentedSkuDaoImpl so its database and insertion adapter can be reached.
                AugmentedSkuDaoImpl dao = (AugmentedSkuDaoImpl) AutoReplyDatabase.getInstance(AppAutoReply.instance).augmentedSkuDao();
                // Insert runs inside a database transaction
                dao.database.beginTransaction();
                try {
                    insertAugmentedSkuDetails(dao, skuDetail);
                    // Only this call marks the work for commit. If the insert throws, the finally
                    // block ends the transaction without it, so that entry is rolled back and the
                    // exception leaves the loop before any later entries.
                    dao.database.setTransactionSuccessful();
                } finally {
                    dao.database.endTransaction();
                }
            }
        }
    }

    /**
     * Stores one product as an augmentedSkuDetails row (replacing a stored row of the same sku). A
     * product the store offers can be bought, so canPurchase is true.
     */
    public static void insertAugmentedSkuDetails(AugmentedSkuDaoImpl dao, SkuDetails skuDetail) {
        dao.insertionAdapter.insert(new AugmentedSkuDetails(true, skuDetail.getSku(), skuDetail.getType(),
                skuDetail.getPrice(), skuDetail.getTitle(), skuDetail.getDescription(), skuDetail.getOriginalJson()));
    }
}
