/*
 * Reads every phone row from the contacts provider into Contact objects. There is one row per
 * number, so a contact with two numbers appears twice.
 */
package com.belrovex.loveletter.kit;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

public class ContactFactory {
	private static final String[] PHONE_PROJECTION = new String[] {
		Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID
	};

	// 读取手机通讯录中的所有号码
	public static ArrayList<Contact> getPhoneContactList(Context context) {
		ArrayList<Contact> contactList = new ArrayList<Contact>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, PHONE_PROJECTION, null, null, null);
		// A null cursor gives an empty list, never null.
		if (cursor == null)
			return contactList;

		try {
			while (cursor.moveToNext()) {
				Contact contact = new Contact();
				// Columns are read by position, so their order must match PHONE_PROJECTION.
				contact.id = cursor.getLong(0);
				contact.name = cursor.getString(1);
				contact.orgPhoneNumber = cursor.getString(2);
				contact.photoID = cursor.getLong(3);
				if (contact.name != null && contact.orgPhoneNumber != null)
					contactList.add(contact);
			}
		} finally {
			cursor.close();
		}
		return contactList;
	}
}
