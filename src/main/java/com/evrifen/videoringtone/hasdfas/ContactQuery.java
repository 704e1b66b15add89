/*
 * Builds a list of phone contacts from the Android contacts provider, grouping phone rows under a
 * capitalised display name and attaching the first email found for each contact id. The
 * constructor reads every email row into memory once. getContact then scans the phone rows against
 * that snapshot, and getRowContact rebuilds the whole list on each call to find a number. The
 * package-private fields are per-row scratch values that getContact overwrites on every row, so
 * they are shared state across calls.
 */
package com.evrifen.videoringtone.hasdfas;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.evrifen.videoringtone.helper.ContactInfo;
import com.evrifen.videoringtone.util.EmailEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactQuery {
	/**
	 * Column order matters: getContact reads by index 0 to 5, giving contact id, photo URI,
	 * display name, number, row id and lookup key.
	 */
	private static final String[] COL = new String[] { Phone.CONTACT_ID,
			Photo.PHOTO_URI, Phone.DISPLAY_NAME, Phone.NUMBER, Phone._ID,
			Phone.LOOKUP_KEY };
	/**
	 * Read by index in the constructor: 0 is the contact id, 1 is the address.
	 */
	private static final String[] COL_EMAIL = new String[] {
			Email.CONTACT_ID, Email.DATA1 };

	private ContentResolver mResolver;

	/**
	 * Scratch values for the current cursor row, overwritten on each iteration in getContact.
	 */
	String phone;
	String nameNow;
	int id;
	String uri;
	String lookUpKey;
	long rowId;
	ContactInfo row;
	private boolean checked = false;
	private ArrayList<EmailEntry> arrMail;

	public ContactQuery(Context context) {
		mResolver = context.getContentResolver();

		arrMail = new ArrayList<EmailEntry>();
		// The email snapshot is taken once here, so emails added after construction are not seen
		// by this instance.
		Cursor cursorMail = mResolver.query(Email.CONTENT_URI, COL_EMAIL,
				null, null, null);
		while (cursorMail.moveToNext()) {
			arrMail.add(new EmailEntry(cursorMail.getInt(0), cursorMail
					.getString(1)));
		}
		cursorMail.close();

	}

	/**
	 * Loads all phone contacts, merging the numbers of contacts with the
	 * same name, sorted by name.
	 */
	public ArrayList<ContactInfo> getContact() {
		ArrayList<ContactInfo> arr = new ArrayList<ContactInfo>();
		Cursor cursor = mResolver.query(Phone.CONTENT_URI, COL, null, null,
				null);

		while (cursor.moveToNext()) {
			id = cursor.getInt(0);
			uri = cursor.getString(1);
			nameNow = cursor.getString(2);
			// Falls back to the number when there is no display name, so the entry still gets a
			// name.
			if (TextUtils.isEmpty(nameNow)) {
				nameNow = cursor.getString(3);
			}

			// Capitalises the first character, e.g. "anna" becomes "Anna"; the name grouping below
			// compares this capitalised form.
			nameNow = nameNow.substring(0, 1).toUpperCase()
					+ nameNow.substring(1);
			phone = cursor.getString(3);
			// Strips dashes and spaces, e.g. "555-12 34" becomes "5551234".
			phone = phone.replace("-", "");
			phone = phone.replace(" ", "");
			rowId = cursor.getLong(4);
			lookUpKey = cursor.getString(5);

			checked = false;
			// Exact name match: a later row with the same name only appends its number, so the id,
			// photo, email and keys all come from the first row seen.
			for (ContactInfo c2 : arr) {
				if (nameNow.equals(c2.getName())) {
					ArrayList<String> number = c2.getNumber();
					number.add(phone);
					c2.setNumber(number);
					checked = true;
					break;
				}
			}

			if (!checked) {
				ArrayList<String> number = new ArrayList<>();
				number.add(phone);

				// checked is reused here as a "no email yet" flag: set true, then cleared once a
				// matching email entry is added.
				checked = true;
				// Takes the first email in the snapshot whose contact id matches; a contact with
				// no email gets "".
				for (int j = 0; j < arrMail.size(); j++) {
					if (id == arrMail.get(j).getId()) {
						checked = false;
						arr.add(new ContactInfo(id, uri, nameNow, number,
								false, arrMail.get(j).getMail(), rowId,
								lookUpKey));
						break;
					}

				}

				if (checked) {
					arr.add(new ContactInfo(id, uri, nameNow, number, false, "",
							rowId, lookUpKey));
				}
			}
		}
		cursor.close();

		Collections.sort(arr, new NameComparator());
		return arr;

	}

	/**
	 * Returns the first contact, in name order, with any number that PhoneNumberUtils.compare
	 * treats as equal, so formatting differences are tolerated. If none matches, it returns an
	 * empty ContactInfo holding only the given number.
	 */
	public ContactInfo getRowContact(String number) {
		ContactInfo contact = new ContactInfo();
		ArrayList<ContactInfo> arr = getContact();
		for (ContactInfo c : arr) {
			for (String n : c.getNumber()) {
				if (PhoneNumberUtils.compare(number, n)) {
					return c;
				}
			}
		}
		ArrayList<String> arrNumber = new ArrayList<>();
		arrNumber.add(number);
		contact.setNumber(arrNumber);

		return contact;

	}

	class NameComparator implements Comparator<ContactInfo> {

		@Override
		public int compare(ContactInfo lhs, ContactInfo rhs) {
			return lhs.getName().compareToIgnoreCase(rhs.getName());
		}

	}

}
