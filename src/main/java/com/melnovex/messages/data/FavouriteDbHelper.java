/*
 * SQLite store of favourite posts in one table named post. savePost flattens a MessageData into a
 * row, joining its items with "-ctgr-". getPosts rebuilds every row into a MessageData, and
 * getPostIds returns the row ids used by deletePost. The database is opened once in the
 * constructor and used by every method.
 */
package com.melnovex.messages.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

import com.melnovex.messages.model.MessageData;

public class FavouriteDbHelper extends SQLiteOpenHelper {

	private SQLiteDatabase database;

	public FavouriteDbHelper(Context context) {
		// Version 1; raising it runs onUpgrade, which erases all saved favourites.
		super(context, "favoutitePost", null,1);
		// Opening here creates the table through onCreate on first use.
		database = getWritableDatabase();
	}

	public ArrayList getPosts() {
		ArrayList postlist = new ArrayList<>();
		Cursor cursor = database.rawQuery("SELECT * FROM post", null);

		// Columns are read by index in CREATE TABLE order: 0 id, 1 post_id, 2 title, up to 8
		// image_url. Some fields are stored under column names that differ from their getters, so this
		// method and savePost must keep the same mapping.
		if (cursor.moveToFirst()) {
			do {
				MessageData post = new MessageData();
				post.setPosition(cursor.getInt(1));
				post.setName(cursor.getString(2));
				post.setContent(cursor.getString(3));
				post.setDate(cursor.getString(4));
				post.setUrl(cursor.getString(5));
				// Loaded favourites always start unselected; the selection state is never stored.
				post.setSelected(false);

				ArrayList ctgr = new ArrayList<>();

				if (!TextUtils.isEmpty(cursor.getString(6))) {
					// For example, "News-ctgr-Tech" gives [News, Tech]. An empty or null column
					// leaves the list empty.
					String [] categories = cursor.getString(6).split("-ctgr-");
				    int len = categories.length;
					if (len > 0) {
						for (int k = 0; k < len; k++) {
							ctgr.add(categories[k]);
						}

					}

				}
				post.setItems(ctgr);

				post.setImageName(cursor.getString(7));
				post.setImageUrl(cursor.getString(8));
				postlist.add(post);

			} while (cursor.moveToNext());

		}
		cursor.close();

		return postlist;
	}

	public void deletePost(int id) {
		// Matches the auto-assigned row id (column 0), not post_id, so callers must pass a value
		// from getPostIds.
		database.delete("post", "id = ?", new String[] { String.valueOf(id) });
	}

	public void savePost(MessageData post) {
		ContentValues contentValues = new ContentValues();

		// The position is stored in post_id and read back into setPosition by getPosts.
		contentValues.put("post_id", post.getPosition());
		contentValues.put("title", post.getName());
		contentValues.put("content", post.getContent());
		contentValues.put("date", post.getDate());
		contentValues.put("url", post.getUrl());

		String categoryString = "";

		ArrayList categories = post.getItems();
		int len = categories.size();

		// For example, [News, Tech] gives "News-ctgr-Tech". No list gives an empty string, which
		// getPosts reads back as no items.
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				if (i < len - 1) {
					categoryString = categoryString
							.concat(((String) categories.get(i)).concat("-ctgr-"));
				} else {
					categoryString = categoryString
							.concat(((String) categories.get(i)));
				}

			}
		}
		contentValues.put("category", categoryString);
		contentValues.put("image_name", post.getImageName());
		contentValues.put("image_url", post.getImageUrl());
		// Nothing is unique except the row id, so saving the same post twice stores two rows.
		database.insert("post", null, contentValues);

	}

	public ArrayList getPostIds() {

		ArrayList postlist = new ArrayList<>();
		Cursor cursor = database.rawQuery("SELECT * FROM post", null);

		if (cursor.moveToFirst()) {
			do {
				// Column 0 is the row id, not post_id.
				postlist.add(cursor.getInt(0));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return postlist;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE post(id INTEGER PRIMARY KEY,post_id INTEGER,title TEXT,content TEXT,date TEXT,url TEXT,category TEXT,image_name TEXT,image_url TEXT)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// All saved favourites are discarded before the table is created again.
		db.execSQL("DROP TABLE IF EXISTS post");
		onCreate(db);

	}

}
