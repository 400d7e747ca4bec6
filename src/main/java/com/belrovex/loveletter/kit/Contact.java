/*
 * Holds one address-book contact and derives a photo, a shortened phone number and a sort key from
 * its fields.
 */
package com.belrovex.loveletter.kit;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.belrovex.share.XLog;

import java.io.InputStream;

public class Contact {
	public long id;
	public String name;
	public String orgPhoneNumber;
	public long photoID;

	/**
	 * Returns null when photoID is not positive; otherwise the photo is looked up by the contact
	 * id, not by photoID, through the Contacts content URI.
	 */
	public Bitmap getPhoto(Context context) {
		if (photoID <= 0)
			return null;
		
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
		
		XLog.v("belrovex", "name: " + name + ", uri:" + uri.toString());
		
		InputStream input = ContactsContract.Contacts
				.openContactPhotoInputStream(contentResolver, uri);

		return BitmapFactory.decodeStream(input);
	}

	/**
	 * Drops dashes and keeps the last 11 characters, so "12-345-678-901-23" becomes
	 * "1234567890123" and then "34567890123"; orgPhoneNumber must be non-null.
	 */
	public String getStripPhoneNumber() {
		String strippedPhoneNumber = this.orgPhoneNumber.replace("-", "");
		if (strippedPhoneNumber.length() > 11)
			strippedPhoneNumber = strippedPhoneNumber
					.substring(strippedPhoneNumber.length() - 11);

		return strippedPhoneNumber;
	}

	public String sortNameLetter() {
		return CharacterParser.getInstance().getSpelling(this.name);
	}
}
