// Stand-in for the Android Market in-app billing sample's PurchaseDatabase: the items bought and kept, one row
// per product id with its quantity, in a small SQLite table in the app's data.
package com.telrilin.cardgame.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PurchaseDatabase {
	private static final String TABLE = "purchased";
	private final SQLiteOpenHelper mHelper;

	public PurchaseDatabase(Context context) {
		mHelper = new SQLiteOpenHelper(context, "purchase.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id TEXT PRIMARY KEY, quantity INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Rows with the product id in column "_id". */
	public Cursor queryAllPurchasedItems() {
		return mHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
	}

	/** Quantity 0 drops the row. */
	public void updatePurchasedItem(String productId, int quantity) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		if (quantity == 0) {
			db.delete(TABLE, "_id = ?", new String[] { productId });
		} else {
			ContentValues values = new ContentValues();
			values.put("_id", productId);
			values.put("quantity", quantity);
			db.replace(TABLE, null, values);
		}
	}

	public void close() {
		mHelper.close();
	}
}
