/*
 * Empty interface for the SKU-details store, implemented by AugmentedSkuDaoImpl.
 */
package app.message.store;

public interface AugmentedSkuDao {
}
