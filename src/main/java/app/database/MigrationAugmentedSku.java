/*
 * Room migration that creates the augmentedSkuDetails table between the versions given to its
 * constructor; IF NOT EXISTS makes it do nothing when the table already exists.
 */
package app.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class MigrationAugmentedSku extends Migration {
    public MigrationAugmentedSku(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        if (database != null) {
            // Unlike the fresh-install layout, canPurchase here has a default of 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS augmentedSkuDetails (canPurchase INTEGER NOT NULL DEFAULT 0, sku TEXT PRIMARY KEY NOT NULL, type TEXT, price TEXT, title TEXT, description TEXT, originalJson TEXT)");
        } else {
            Intrinsics.checkNotNullParameter(null, "database");
            throw null;
        }
    }
}
