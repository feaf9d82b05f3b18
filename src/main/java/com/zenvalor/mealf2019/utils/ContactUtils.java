/*
 * Works against the Android contacts provider. contactExists runs a phone-number lookup query, and
 * insertContact adds a new raw contact together with its detail rows in one batch. insertContact
 * itself does not check for an existing contact.
 */
package com.zenvalor.mealf2019.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

/**
 * Reads and writes the device address book.
 */
public class ContactUtils {

    /** True when the device already has a contact with this phone number. */
    public static boolean contactExists(Context context, String number) {
        // The number is encoded into the phone-lookup filter URI, so the provider matches numbers
        // it considers the same, not only identical text. The contact exists when the cursor has a
        // first row, and a null cursor counts as no contact.
        Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = {PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME};
        Cursor cur = context.getContentResolver().query(lookupUri, projection, null, null, null);
        try {
            return cur != null && cur.moveToFirst();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Adds a device contact with a display name, a mobile number and a work e-mail (empty values
     * are left out). Returns true when the contacts provider accepted it.
     */
    public static boolean insertContact(ContentResolver contentResolver, String name, String phone, String email) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // A null account type and name create a raw contact that belongs to no account and stays
        // on the device.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());
        // Each data row points back to the raw contact through batch index 0, because that
        // contact's id is known only once the batch runs.
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, name)
                .build());
        if (phone != null && phone.trim().length() > 0) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, phone.trim())
                    .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
                    .build());
        }
        // The literal text "null" is also treated as no e-mail.
        if (email != null && email.trim().length() > 0 && !email.trim().equals("null")) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.ADDRESS, email.trim())
                    .withValue(Email.TYPE, Email.TYPE_WORK)
                    .build());
        }
        try {
            // Any exception from the batch, including a provider or permission error, is logged
            // and reported as false.
            contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            XPLog.d("insertContact failed: " + e);
            return false;
        }
    }
}
