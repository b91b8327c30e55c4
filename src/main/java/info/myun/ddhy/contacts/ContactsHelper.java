/*
 * Reads a picked contact's display name, then queries the phone-number table for every number with
 * that contact's id, and returns both in one map. A single shared instance is created lazily under
 * the class lock.
 */
package info.myun.ddhy.contacts;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录：读取选中联系人的姓名和号码（需要 READ_CONTACTS）
 */
public class ContactsHelper {

    private static ContactsHelper instance;

    public static synchronized ContactsHelper getInstance() {
        if (instance == null) {
            instance = new ContactsHelper();
        }
        return instance;
    }

    /**
     * @param contactUri 通讯录选择页返回的联系人
     * @return name：姓名，phones：号码列表
     */
    public Map<String, Object> getPhoneContacts(Activity activity, Uri contactUri) {
        Map<String, Object> contact = new HashMap<>();
        List<String> phones = new ArrayList<>();
        // The column order of this projection fixes the indexes below: 0 is the id and 1 the
        // display name. A null cursor is allowed here and skips the block.
        try (Cursor cursor = activity.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            // When no row is found, the map holds only an empty phones list and no name key.
            if (cursor != null && cursor.moveToFirst()) {
                contact.put("name", cursor.getString(1));
                // Numbers are matched by CONTACT_ID, so a contact with several numbers yields
                // several entries, in the provider's default order.
                try (Cursor phoneCursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{cursor.getString(0)}, null)) {
                    while (phoneCursor != null && phoneCursor.moveToNext()) {
                        phones.add(phoneCursor.getString(0));
                    }
                }
            }
        }
        contact.put("phones", phones);
        return contact;
    }
}
