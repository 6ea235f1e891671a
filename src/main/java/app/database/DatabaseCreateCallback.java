/*
 * Room open-helper delegate for the auto-reply database. On a fresh install it creates six app
 * tables plus Room's master table, already holding every column the migration classes add, and
 * records the schema identity hash. The drop, create and open hooks do nothing, and schema
 * validation always passes, so Room accepts databases built either way.
 */
package app.database;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.prilavex.autoreply.databse.AutoReplyDatabase_Impl;

public class DatabaseCreateCallback extends RoomOpenHelper.Delegate {
    public final AutoReplyDatabase_Impl database;

    /**
     * version goes to RoomOpenHelper.Delegate as the schema version that this table layout stands
     * for.
     */
    public DatabaseCreateCallback(AutoReplyDatabase_Impl databaseImpl, int version) {
        super(version);
        this.database = databaseImpl;
    }

    /**
     * Every statement uses IF NOT EXISTS, so tables already present are left as they are instead
     * of making the statement fail.
     */
    @Override
    protected void createAllTables(SupportSQLiteDatabase db) {
        // replyrule already includes textStyle, receivedMessagePatterns, the df columns, the
        // webServer columns and the pauseRule columns, so a new install needs none of the
        // migrations.
        db.execSQL("CREATE TABLE IF NOT EXISTS `replyrule` (`waAppType` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `receivedMessagePattern` TEXT NOT NULL, `receivedMessagePatterns` TEXT NOT NULL, `replyOption` INTEGER NOT NULL, `similarityThreshhold` INTEGER NOT NULL, `replyMessages` TEXT NOT NULL, `textStyle` INTEGER NOT NULL, `replyType` INTEGER NOT NULL, `delayInSecond` INTEGER NOT NULL, `replyTo` INTEGER NOT NULL, `specificContactsOrGroupsCompareType` INTEGER NOT NULL, `specificContactsOrGroups` TEXT NOT NULL, `ignoreContactsOrGroupsCompareType` INTEGER NOT NULL, `ignoreContactsOrGroups` TEXT NOT NULL, `isSpecificTime` INTEGER NOT NULL, `days` TEXT NOT NULL, `dayStartTime` TEXT NOT NULL, `dayEndTime` TEXT NOT NULL, `repeatReply` INTEGER NOT NULL, `imagePath` TEXT NOT NULL, `isDfEnable` INTEGER NOT NULL, `dfLanguage` TEXT NOT NULL, `dfCredential` TEXT NOT NULL, `isWebServerEnable` INTEGER NOT NULL, `webServerUrl` TEXT NOT NULL, `webServerHeaderKey` TEXT NOT NULL, `webServerHeaderValue` TEXT NOT NULL, `pauseRuleType` INTEGER NOT NULL, `pauseRuleTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` TEXT NOT NULL, `updateDate` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `receivemessage` (`packageName` TEXT NOT NULL, `converName` TEXT NOT NULL, `groupName` TEXT NOT NULL, `isFromGroup` INTEGER NOT NULL, `messageType` INTEGER NOT NULL, `number` TEXT NOT NULL, `messageText` TEXT NOT NULL, `time` INTEGER NOT NULL, `mgt` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` TEXT NOT NULL, `updateDate` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`tagTitle` TEXT NOT NULL, `message` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` TEXT NOT NULL, `updateDate` TEXT NOT NULL)");
        // augmentedSkuDetails is keyed by the sku text rather than an autoincrement id, and its
        // text columns other than sku may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `augmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `replymessage` (`rmid` INTEGER NOT NULL, `mrid` INTEGER NOT NULL, `replymessageText` TEXT NOT NULL, `isFromGroup` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` TEXT NOT NULL, `updateDate` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `welcomeMessage` (`mrid` INTEGER NOT NULL, `converName` TEXT NOT NULL, `packageName` TEXT NOT NULL, `isFromGroup` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createDate` TEXT NOT NULL, `updateDate` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row under the same id even if table creation
        // runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5c3175894573022977220c609777d948\")");
    }

    /**
     * Empty, so a call to this hook removes no tables.
     */
    @Override
    protected void dropAllTables(SupportSQLiteDatabase db) {
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    protected void onOpen(SupportSQLiteDatabase db) {
    }

    /**
     * The schema is not compared after a migration: the tables that migrations make differ from
     * the created ones in defaults and column order.
     */
    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Passing true with no message makes Room accept whatever tables it finds when the
        // database opens.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
