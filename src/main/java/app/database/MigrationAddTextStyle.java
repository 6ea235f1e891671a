package app.database;

public final class MigrationAddTextStyle extends i.w.i.a {
    public MigrationAddTextStyle(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // i.w.i.a
    public void a(i.y.a.b_2 database) {
        if (database != null) {
            i.y.a.f.a db = (i.y.a.f.a) database;
            // Existing rows get -1 from the column default, and the update then sets every row to
            // -1 again.
            db.a.execSQL("ALTER TABLE replyrule ADD COLUMN textStyle INTEGER NOT NULL DEFAULT -1");
            db.a.execSQL("UPDATE replyrule SET textStyle = -1");
            return;
        }
        o.k.b.c.e("database");
        throw null;
    }
}
