/*
 * Queries the phone-number rows of the contacts provider for display name and number. Each row
 * with a name becomes an unselected ContactsBean carrying its pinyin. A contact with two numbers
 * gives two rows, so two beans. ContactListAdapter finds letter positions from the first letter of
 * that pinyin.
 */
package unnamed;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.ralvitec.replacement.xjsjhjtbzs.TransferApplication;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ContactsBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone's contacts (name and number) with the pinyin of each name, e.g. "张三" gives "ZHANGSAN". */
public final class ContactScanner {
    private ContactScanner() {
    }

    public static List<ContactsBean> scanContacts() {
        List<ContactsBean> contacts = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = TransferApplication.Companion.getContext().getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        // A null cursor gives an empty list rather than an error.
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the projection order. Rows without a name are skipped,
                // and a missing number becomes "".
                String name = cursor.getString(0);
                if (name != null) {
                    String phone = cursor.getString(1);
                    contacts.add(new ContactsBean(name, phone == null ? "" : phone, toPinyin(name), false));
                }
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return contacts;
    }

    /** Chinese characters become their (first) pinyin, other characters stay; all upper case. */
    private static String toPinyin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        // Works one UTF-16 char at a time. A character with several readings takes the first one,
        // and any char with no reading is upper-cased as it is, e.g. "李a1" gives "LIA1".
        for (char c : name.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // UPPERCASE without tone is a valid combination
            }
            sb.append(readings == null || readings.length == 0 ? String.valueOf(Character.toUpperCase(c)) : readings[0]);
        }
        return sb.toString();
    }
}
