/*
 * Opens the bundled asset database "data" at version 2, replacing older installed copies on
 * upgrade.
 */
package com.renlenix.sb.english.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

class DatabaseHelper extends SQLiteAssetHelper
{

    DatabaseHelper(Context context)
    {
        super(context, "data", null, 2);
        setForcedUpgrade(2);
    }
}
