package app.autoreply.billing;

import app.message.store.AugmentedSkuDaoImpl;

import b.b.a.a.g;
import b.b.a.a.j_2;
import b.b.a.a.k_2;

import com.prilavex.autoreply.AppAutoReply;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import i.a0.PermissionUtils;

import java.util.List;

/**
 * Receives SKU detail lists and stores each entry through the augmented SKU DAO.
 */
public final class SkuDetailsSaver implements k_2 {
    public static final SkuDetailsSaver INSTANCE = new SkuDetailsSaver();

    @Override
    public final void a(g billingResult, List<j_2> skuDetailsList) {
        // A null list stores nothing; billingResult is never read.
        if (skuDetailsList != null) {
            for (int i = 0; i < skuDetailsList.size(); i++) {
                j_2 skuDetail = skuDetailsList.get(i);
                // The DAO is fetched again for every entry, and each entry gets its own b/g/d
                // sequence.
                AugmentedSkuDaoImpl dao = (AugmentedSkuDaoImpl) AutoReplyDatabase.getInstance(AppAutoReply.instance).augmentedSkuDao();
                // Insert runs inside a database transaction
                dao.database.b();
                try {
                    PermissionUtils.insertAugmentedSkuDetails(dao, skuDetail);
                    dao.database.g();
                } finally {
                    dao.database.d();
                }
            }
        }
    }
}
