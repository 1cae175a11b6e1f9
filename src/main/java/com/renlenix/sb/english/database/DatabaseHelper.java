package com.renlenix.sb.english.database;

import android.content.Context;

import c.d.a.a_2;

class DatabaseHelper extends a_2
{

    DatabaseHelper(Context context)
    {
        // Passes the database name "data" and version 2 to the superclass.
        super(context, "data", null, 2);
        C(2);
    }
}
