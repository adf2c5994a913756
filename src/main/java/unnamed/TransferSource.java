/*
 * Holds one transfer's state in static fields shared by every caller: four file lists, a contact
 * list, progress rows and the scanned code. Setters store the given list itself, and a null
 * becomes a new empty list, so the list getters never return null. The totals use the scanned code
 * when it is set and otherwise count the local lists. reset puts new empty lists in place and
 * clears the code.
 */
package unnamed;

import com.ralvitec.replacement.xjsjhjtbzs.bean.ContactsBean;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ErCodeBean;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ResourceBean;
import com.ralvitec.replacement.xjsjhjtbzs.bean.SendingCustomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one transfer: what the sender chose, the code the receiver scanned, and the
 * progress rows kept for the result page.
 */
public final class TransferSource {
    private static List<ResourceBean> photoList = new ArrayList<>();
    private static List<ResourceBean> videoList = new ArrayList<>();
    private static List<ResourceBean> documentsList = new ArrayList<>();
    private static List<ResourceBean> audioList = new ArrayList<>();
    private static List<ContactsBean> contactList = new ArrayList<>();
    private static List<SendingCustomBean> transferList = new ArrayList<>();
    private static ErCodeBean erCode;

    private TransferSource() {
    }

    public static List<ResourceBean> getPhotoList() {
        return photoList;
    }

    public static void setPhotoList(List<ResourceBean> list) {
        // The caller's list object is stored, so later changes the caller makes to it show here
        // too.
        photoList = orEmpty(list);
    }

    public static List<ResourceBean> getVideoList() {
        return videoList;
    }

    public static void setVideoList(List<ResourceBean> list) {
        videoList = orEmpty(list);
    }

    public static List<ResourceBean> getDocumentsList() {
        return documentsList;
    }

    public static void setDocumentsList(List<ResourceBean> list) {
        documentsList = orEmpty(list);
    }

    public static List<ResourceBean> getAudioList() {
        return audioList;
    }

    public static void setAudioList(List<ResourceBean> list) {
        audioList = orEmpty(list);
    }

    public static List<ContactsBean> getContactList() {
        return contactList;
    }

    public static void setContactList(List<ContactsBean> list) {
        contactList = orEmpty(list);
    }

    public static List<SendingCustomBean> getTransferList() {
        return transferList;
    }

    public static void setTransferList(List<SendingCustomBean> list) {
        transferList = orEmpty(list);
    }

    public static ErCodeBean getErCode() {
        return erCode;
    }

    public static void setErCode(ErCodeBean bean) {
        erCode = bean;
    }

    /** Bytes to move: the scanned code's total on the receiver, else the sum of the chosen files. */
    public static long getTotalSize() {
        // A scanned code takes priority over the local lists: once it is set, the chosen files are
        // ignored.
        if (erCode != null) {
            return erCode.getSize();
        }
        long size = 0L;
        for (List<ResourceBean> list : resourceLists()) {
            for (ResourceBean bean : list) {
                // For example, photos of 3 and 5 bytes plus one video of 2 bytes give 10. Contacts
                // add nothing here, because they are not in resourceLists.
                size += bean.getSize();
            }
        }
        return size;
    }

    /** Items to move: the scanned code's counts on the receiver, else the chosen files and contacts. */
    public static int getTotalCount() {
        if (erCode != null) {
            // This adds the five per-kind counts carried by the code, contacts included.
            return erCode.getPhotoListSize() + erCode.getVideoList() + erCode.getDocumentsList()
                    + erCode.getAudioList() + erCode.getContactList();
        }
        // Contacts count toward the total even though they add no bytes to getTotalSize.
        int count = contactList.size();
        for (List<ResourceBean> list : resourceLists()) {
            count += list.size();
        }
        return count;
    }

    /** Forgets the choices, the scanned code and the progress rows. */
    public static void reset() {
        // New lists are created instead of clearing the old ones, so a list a caller obtained
        // earlier keeps its contents.
        photoList = new ArrayList<>();
        videoList = new ArrayList<>();
        documentsList = new ArrayList<>();
        audioList = new ArrayList<>();
        contactList = new ArrayList<>();
        transferList = new ArrayList<>();
        erCode = null;
    }

    /**
     * Only the four ResourceBean lists are returned. contactList has a different element type and
     * is handled separately by each caller.
     */
    private static List<List<ResourceBean>> resourceLists() {
        List<List<ResourceBean>> lists = new ArrayList<>();
        lists.add(photoList);
        lists.add(videoList);
        lists.add(documentsList);
        lists.add(audioList);
        return lists;
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }
}
