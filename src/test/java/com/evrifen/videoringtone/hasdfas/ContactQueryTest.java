/*
 * Gives ContactQuery three phone rows and one email row through RowsProvider, with values in the
 * order of its query's columns. It then checks the merged, capitalised and sorted list and lookups
 * by number.
 */
package com.evrifen.videoringtone.hasdfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.evrifen.videoringtone.RowsProvider;
import com.evrifen.videoringtone.helper.ContactInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactQueryTest {
    private RowsProvider contacts;
    private ContactQuery query;

    @Before
    public void phoneContacts() {
        contacts = Robolectric.setupContentProvider(RowsProvider.class, ContactsContract.AUTHORITY);
        // zoe and Zoe differ only in case, and they are expected to merge into one Zoe that holds
        // both numbers.
        contacts.add(Phone.CONTENT_URI, 1, null, "zoe", "555 111 2222", 11L, "k1");
        contacts.add(Phone.CONTENT_URI, 2, null, "adam", "555-333-4444", 12L, "k2");
        contacts.add(Phone.CONTENT_URI, 3, null, "Zoe", "555 999 0000", 13L, "k3");
        // This row's first value, 2, is also adam's phone row's first value, and the test expects
        // the address on Adam.
        contacts.add(Email.CONTENT_URI, 2, "adam@example.com");
        query = new ContactQuery(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mergesSameNamesCapitalisesSortsAndAttachesMail() {
        ArrayList<ContactInfo> list = query.getContact();
        assertEquals(2, list.size());
        assertEquals("Adam", list.get(0).getName());
        assertEquals("adam@example.com", list.get(0).getMail());
        assertEquals("Zoe", list.get(1).getName());
        assertEquals("", list.get(1).getMail());
        // Numbers come back as digits only: 555 111 2222 becomes 5551112222.
        assertEquals(Arrays.asList("5551112222", "5559990000"), list.get(1).getNumber());
    }

    @Test
    public void findsContactByAnyOfItsNumbersWrittenAnotherWay() {
        assertEquals("Adam", query.getRowContact("(555) 333-4444").getName());
        assertEquals("Zoe", query.getRowContact("555-999-0000").getName());
        // A number with no match gives a contact with a null name, keeping the number exactly as
        // asked, spaces included.
        ContactInfo stranger = query.getRowContact("555 000 1111");
        assertNull(stranger.getName());
        assertEquals(Arrays.asList("555 000 1111"), stranger.getNumber());
    }

    @Test
    public void contactWithoutNameIsNamedByItsNumber() {
        // This row is added after the ContactQuery was made, so the lookup must read the provider
        // at call time. The name falls back to the number as stored, not as asked.
        contacts.add(Phone.CONTENT_URI, 4, null, null, "555 777 8888", 14L, "k4");
        assertEquals("555 777 8888", query.getRowContact("5557778888").getName());
    }
}
