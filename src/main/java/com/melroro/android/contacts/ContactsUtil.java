/*
 * Reads every row of the device's contacts data table and merges the name, phone and email rows
 * into one record per contact id. It then splits contacts with several numbers into one record per
 * number, sorts them by name and replaces the app's local contacts table with that list.
 * fetchContacts drives the whole flow. getContactPhotoUri builds a photo link the first time each
 * id is seen. writeContactsToLocalDb stores the finished list. While rows are merged, numbers and
 * their types are kept as ", "-joined strings whose positions must stay aligned, because the
 * second pass splits both and pairs them by index.
 */
package com.melroro.android.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.melroro.android.db.contracts.ContactsDbContract;
import com.melroro.library.models.Contact;
import com.melroro.library.util.PhoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class ContactsUtil {

    public static List<Contact> fetchContacts(Context appContext) {
        // Keyed by contact id, because a contact's name, each phone and each email arrive as
        // separate data rows.
        HashMap<String, Contact> contactHashMap = new HashMap<>();
        List<Contact> contacts = new ArrayList<>();

        String[] projection = new String[]{android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                android.provider.ContactsContract.Contacts.Data.MIMETYPE,
                android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
                android.provider.ContactsContract.CommonDataKinds.Phone.TYPE,
                android.provider.ContactsContract.CommonDataKinds.Phone.LABEL,
                android.provider.ContactsContract.CommonDataKinds.Email.DATA
        };

        ContentResolver cr = appContext.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI
                , projection
                , null
                , null
                , null);


        // Removes every character except digits and '+', e.g. "+1 (555) 010-2000" becomes
        // "+15550102000".
        Pattern p = Pattern.compile("[^0-9\\+]");
        if (cur != null && cur.getCount() > 0) {

            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                // Rows with no contact id cannot be merged and are skipped.
                if (id != null) {

                    String mimeType = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.Data.MIMETYPE));

                    Contact contact;
                    if (contactHashMap.containsKey(id)) {
                        contact = contactHashMap.get(id);
                    } else {
                        contact = new Contact();
                        contact.id = id;
                        contact.email = "";
                        contact.phoneNumber = "";
                        contact.plainNumber = "";
                        contactHashMap.put(id, contact);

                        // The photo link is built only when an id is first seen, so later rows for
                        // the same contact reuse it.
                        contact.photoUri = getContactPhotoUri(Long.parseLong(id));
                    }

                    switch (mimeType) {
                        case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                            contact.fullName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            break;


                        // A later phone row for the same contact is appended to the earlier number
                        // and type, separated by ", ".
                        case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                            String phoneNumber = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            String normalizedNumber = PhoneUtils.normalizeForBackend(phoneNumber);

                            // If normalizeForBackend gives null, the raw number is stripped
                            // instead.
                            if (normalizedNumber == null) {
                                normalizedNumber = phoneNumber;
                            }

                            // Decides whether this number starts the joined list or is appended
                            // after ", ".
                            boolean firstPhone = contact.phoneNumber.isEmpty();
                            String strippedNumber = p.matcher(normalizedNumber).replaceAll("");
                            contact.phoneNumber = firstPhone ? strippedNumber : contact.phoneNumber + ", " + strippedNumber;
                            // Overwritten on each phone row, so it keeps only the last row's
                            // digits, and every split record for the contact shares that value.
                            contact.plainNumber = p.matcher(phoneNumber).replaceAll("");


                            int type = cur.getInt(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                            String label = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                            // Yields the localized name for the phone type, or the stored label
                            // for a custom type.
                            String phoneType = ContactsContract.CommonDataKinds.Phone.getTypeLabel(appContext.getResources(), type, label).toString();

                            if (phoneType != null) {
                                contact.phoneType = firstPhone ? phoneType : contact.phoneType + ", " + phoneType;
                            } else {
                                // Adds an empty slot, so the type list keeps one entry per number.
                                contact.phoneType = firstPhone ? "" : contact.phoneType + ", ";
                            }
                            break;

                        case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                            // Each email row replaces the previous one, so only the contact's last
                            // email is kept.
                            contact.email = "";
                            try {
                                contact.email = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            break;

                        default:
                            break;
                    }

                    contactHashMap.put(id, contact);

                }
            }

            // The cursor is closed on both paths, whether or not it returned rows.
            cur.close();
        } else if (cur != null) {
            cur.close();
        }

        for (Contact value : contactHashMap.values()) {
            // Keeps only contacts that have a non-empty name and at least a phone number or an
            // email.
            if (value.fullName != null && !value.fullName.isEmpty() && (!value.phoneNumber.isEmpty() || !value.email.isEmpty())) {

                //spliting one contact to lines

                if (!value.phoneNumber.isEmpty()) {

                    // Types are paired with numbers by position, e.g. "5550100, 5550111" with
                    // "Mobile, Home" gives two records. A number with no type at its index throws
                    // IndexOutOfBoundsException and is left out.
                    String[] split_type = value.phoneType.split(", ");
                    int iter = 0;
                    for (String s : value.phoneNumber.split(", ")) {

                        try {

                            Contact contactOnLine = new Contact();
                            contactOnLine.fullName = value.fullName;
                            contactOnLine.plainNumber = value.plainNumber;
                            contactOnLine.phoneNumber = s;
                            contactOnLine.phoneType = split_type[iter++];
                            contactOnLine.id = value.id;
                            contactOnLine.photoUri = value.photoUri;
                            contactOnLine.email = value.email;

                            contacts.add(contactOnLine);
                        } catch (IndexOutOfBoundsException ex) {
                            //ignored
                        }
                    }

                    //filtering out emails equal names
                } else if (!value.email.equals(value.fullName)) {
                    contacts.add(value);
                }


            }
        }

        contactHashMap.clear();
        // Case-sensitive ordering by name. fullName cannot be null here because of the filter
        // above.
        Collections.sort(contacts, (lhs, rhs) -> lhs.fullName.compareTo(rhs.fullName));

        // Runs before the list is returned, so the caller gets the same list that was stored.
        writeContactsToLocalDb(appContext, contacts);

        return contacts;
    }

    /**
     * Maps each contact through ContactsDbContract.mapper, then deletes every row at the contacts
     * URI before bulk-inserting the new rows. An empty list therefore leaves the table empty.
     */
    private static void writeContactsToLocalDb(Context appContext, List<Contact> contacts) {
        int contactSize = contacts.size();
        ContentResolver resolver = appContext.getContentResolver();
        ContentValues[] contactValuesArray = new ContentValues[contactSize];

        for (int i = 0; i < contactSize; ++i) {
            Contact contact = contacts.get(i);
            final ContentValues values = ContactsDbContract.mapper(contact);
            contactValuesArray[i] = values;
        }

        int deletedCount = resolver.delete(Uri.parse("content://com.melroro.android.content_provider/contacts"), null, null);
        Timber.d("Contacts Deleted: %d", deletedCount);
        int insertedCount = resolver.bulkInsert(Uri.parse("content://com.melroro.android.content_provider/contacts"), contactValuesArray);
        Timber.d("Contacts Inserted into DB: %d", insertedCount);
    }

    private static String getContactPhotoUri(long id) {
        Uri person = ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, id);
        Uri photo = Uri.withAppendedPath(person, android.provider.ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        return photo.toString();
    }
}
