/*
 * Maps AugmentedSkuDetails objects to and from rows of the augmentedSkuDetails table through Room.
 * The constructor builds an insert-or-replace adapter that binds the seven fields in column order,
 * writing the boolean as 1 or 0 and null strings as SQL NULL. findBySku runs a pooled one-argument
 * query and reads at most the first matching row into a new object. The query is always released
 * and the cursor always closed, even when reading fails. The adapter and the reader rely on the
 * same column names, so a change to one must be made in the other.
 */
package app.message.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.main.models.AugmentedSkuDetails;

public final class AugmentedSkuDaoImpl implements AugmentedSkuDao {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<AugmentedSkuDetails> insertionAdapter;

    public AugmentedSkuDaoImpl(RoomDatabase database) {
        this.database = database;

        this.insertionAdapter = new EntityInsertionAdapter<AugmentedSkuDetails>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing key is replaced rather than
                // making the insert fail; bind fills the seven placeholders in this column order.
                return "INSERT OR REPLACE INTO `augmentedSkuDetails`(`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AugmentedSkuDetails details) {
                // canPurchase is stored as 1 or 0; findBySku turns any non-zero value back into
                // true.
                statement.bindLong(1, details.canPurchase ? 1 : 0);
                String sku = details.sku;
                // Each string field binds SQL NULL when it is null, because bindString is only
                // given non-null text here.
                if (sku == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sku);
                }
                String type = details.type;
                if (type == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, type);
                }
                String price = details.price;
                if (price == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, price);
                }
                String title = details.title;
                if (title == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, title);
                }
                String description = details.description;
                if (description == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, description);
                }
                String originalJson = details.originalJson;
                if (originalJson == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, originalJson);
                }
            }
        };
    }

    public AugmentedSkuDetails findBySku(String sku) {
        // SQLite matches table names without regard to case, so this reads the same table the
        // adapter writes to.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails WHERE sku = ?", 1);
        query.bindString(1, sku);

        AugmentedSkuDetails cursorItem = null;
        Cursor cursor = this.database.query(query);
        try {
            // Positions are looked up by name, so they do not depend on the table's column order;
            // a missing column throws IllegalArgumentException before any row is read.
            int canPurchasePosition = cursor.getColumnIndexOrThrow("canPurchase");
            int skuPosition = cursor.getColumnIndexOrThrow("sku");
            int typePosition = cursor.getColumnIndexOrThrow("type");
            int pricePosition = cursor.getColumnIndexOrThrow("price");
            int titlePosition = cursor.getColumnIndexOrThrow("title");
            int descriptionPosition = cursor.getColumnIndexOrThrow("description");
            int originalJsonPosition = cursor.getColumnIndexOrThrow("originalJson");

            // An empty result leaves cursorItem null, which is what the caller gets for an unknown
            // SKU; when several rows match, only the first is read.
            if (cursor.moveToFirst()) {
                boolean canPurchase = cursor.getInt(canPurchasePosition) != 0;
                String storedSku = cursor.getString(skuPosition);
                String type = cursor.getString(typePosition);
                String price = cursor.getString(pricePosition);
                String title = cursor.getString(titlePosition);
                String description = cursor.getString(descriptionPosition);
                String originalJson = cursor.getString(originalJsonPosition);
                cursorItem = new AugmentedSkuDetails(canPurchase, storedSku, type, price, title, description, originalJson);
            }

        } finally {
            // Runs even when reading throws; release returns the query to Room's shared pool, so
            // it must not be used afterwards.
            cursor.close();
            query.release();
        }
        return cursorItem;
    }
}
