package app.database;

public final class MigrationAugmentedSku extends i.w.i.a {
    public MigrationAugmentedSku(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // i.w.i.a
    public void a(i.y.a.b_2 database) {
        // IF NOT EXISTS lets this run where the table already exists. The columns must match
        // augmentedSkuDetails in DatabaseCreateCallback.
        if (database != null) {
            ((i.y.a.f.a) database).a.execSQL("CREATE TABLE IF NOT EXISTS augmentedSkuDetails (canPurchase INTEGER NOT NULL DEFAULT 0, sku TEXT PRIMARY KEY NOT NULL, type TEXT, price TEXT, title TEXT, description TEXT, originalJson TEXT)");
        } else {
            o.k.b.c.e("database");
            throw null;
        }
    }
}
