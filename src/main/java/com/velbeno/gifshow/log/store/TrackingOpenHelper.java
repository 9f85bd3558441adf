/*
 * Records in created whether this open built the schema, which DbLogStore reads after
 * getWritableDatabase. A downgrade drops the table and recreates it through onCreate, so it sets
 * created too.
 */
package com.velbeno.gifshow.log.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velbeno.gifshow.log.db.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public final class TrackingOpenHelper extends DaoMaster.DevOpenHelper {

    boolean created;

    public TrackingOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, null);
    }

    @Override
    public final void onCreate(Database db) {
        super.onCreate(db);
        created = true;
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(wrap(db), true);
        onCreate(db);
    }
}
