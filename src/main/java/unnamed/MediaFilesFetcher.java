/*
 * Lists user files from the Android MediaStore as ResourceBean lists, with one public getter each
 * for images, audio, video and documents. The three media getters pass a collection URI to
 * queryFiles. Documents go through queryDocuments, which searches the general files table by path
 * extension. Both queries read the same six columns newest first and keep only rows with a
 * non-empty path and a positive size. Each getter then drops any row whose getName() repeats an
 * earlier one. Every query uses the shared static contentResolver, and a failing query is logged
 * and returns whatever rows were gathered before it failed.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvitec.replacement.xjsjhjtbzs.TransferApplication;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ResourceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public final class MediaFilesFetcher {
    @NonNull
    public static final MediaFilesFetcher instance;
    @Nullable
    public static ContentResolver contentResolver;
    static {
        instance = new MediaFilesFetcher();
        // Resolved once at class load from the application context, so every caller shares the
        // same resolver unless the setter replaces it.
        contentResolver = TransferApplication.Companion.getContext().getContentResolver();
    }

    @Nullable
    public final ContentResolver getContentResolver(){
        return contentResolver;
    }

    /**
     * Writes the static field, so the new resolver applies to all later queries from every caller.
     */
    public final void setContentResolver(@Nullable ContentResolver contentResolver){
        this.contentResolver = contentResolver;
    }


    /**
     * Joins the types into an OR chain, e.g. {"image/png","image/jpeg"} gives
     * "mime_type='image/png' OR mime_type='image/jpeg'"; an empty array gives an empty string.
     */
    private final String buildMimeSelection(String[] mimeTypes) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < mimeTypes.length; index++) {
            sb.append("mime_type");
            sb.append("='");
            sb.append(mimeTypes[index]);
            sb.append("'");
            // Adds the separator only between entries, so the result never ends in " OR ".
            if (index < mimeTypes.length - 1) {
                sb.append(" OR ");
            }
        }
        return sb.toString();
    }


    private final List<ResourceBean> queryFiles(Uri contentUri) {
        List<ResourceBean> resources = new ArrayList<>();
        String[] projection = {"_id", "_display_name", "_size", "date_added", "mime_type", "_data"};

        try {
            // If the resolver is null, the query call throws a NullPointerException, which the
            // outer catch logs, and an empty list is returned.
            ContentResolver resolver = contentResolver;
            // Sorting by date_added descending means the getters' name deduplication keeps the
            // most recently added file.
            Cursor cursor = resolver.query(contentUri, projection, null, null, "date_added DESC");
            try {
                if (cursor != null) {
                    cursor.getColumnIndexOrThrow("_id");
                    int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
                    int sizeColumn = cursor.getColumnIndexOrThrow("_size");
                    int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
                    int mimeTypeColumn = cursor.getColumnIndexOrThrow("mime_type");
                    int dataColumn = cursor.getColumnIndexOrThrow("_data");
                    while (cursor.moveToNext()) {
                        String fileName = cursor.getString(nameColumn);
                        long fileSize = cursor.getLong(sizeColumn);
                        long dateAdded = cursor.getLong(dateAddedColumn);
                        String mimeType = cursor.getString(mimeTypeColumn);
                        String filePath = cursor.getString(dataColumn);
                        // Rows with no path, an empty path or a size of zero or less are skipped.
                        if (filePath != null && !filePath.isEmpty() && fileSize > 0) {
                            // Type code derived from the MIME type; -1 when none matches
                            int type;
                            if (MimeTypes.instance.isImage(mimeType)) {
                                type = 0;
                            } else if (MimeTypes.instance.isVideo(mimeType)) {
                                type = 1;
                            } else {
                                // Only an image, video or document MIME match gets a code of 0, 1
                                // or 2; anything else, possibly including audio rows, is stored as
                                // -1.
                                type = MimeTypes.instance.isDocument(mimeType) ? 2 : -1;
                            }
                            resources.add(new ResourceBean(fileName, filePath, fileSize, dateAdded, mimeType, type, false, type, 0));
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Closes the cursor with the original throwable so a close failure is attached to
                // it, then rethrows it; exceptions reach the log below, while Errors escape the
                // method.
                try {
                    throw throwable;
                } catch (Throwable th) {
                    CloseableKt.closeFinally(cursor, throwable);
                    throw th;
                }
            }
            // Only reached on the normal path, so the cursor is closed exactly once.
            CloseableKt.closeFinally(cursor, null);
        } catch (Exception e) {
            // Rows added before a mid-loop failure stay in the returned list.
            Log.e("MediaFilesFetcher", "Error fetching files", e);
        }
        return resources;
    }

    @NonNull
    public final List<ResourceBean> getImages() {
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<ResourceBean> images = queryFiles(contentUri);
        // HashSet.add returns false for a repeated name, so only the first occurrence, the newest
        // given the query order, is kept.
        HashSet<String> seen = new HashSet<>();
        List<ResourceBean> filtered = new ArrayList<>();
        for (ResourceBean imgResource : images) {
            if (seen.add(imgResource.getName())) {
                filtered.add(imgResource);
            }
        }
        // Returns a copy of the filtered list rather than the working ArrayList.
        return CollectionsKt.toList(filtered);
    }



    @NonNull
    public final List<ResourceBean> getAudio() {
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        List<ResourceBean> audios = queryFiles(contentUri);
        HashSet<String> checked = new HashSet<>();
        List<ResourceBean> filtered = new ArrayList<>();
        for (ResourceBean audio : audios) {
            // Same newest-wins name deduplication as getImages.
            if (checked.add(audio.getName())) filtered.add(audio);
        }
        return CollectionsKt.toList(filtered);
    }


    @NonNull
    public final List<ResourceBean> getVideos() {
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        List<ResourceBean> allBeans = queryFiles(videoUri);
        HashSet<String> uniqueSet = new HashSet<>();
        List<ResourceBean> uniqueBeans = new ArrayList<>();
        for (ResourceBean video : allBeans) {
            // Same first-occurrence rule, so two videos with one name in different folders
            // collapse to the newer one.
            if (uniqueSet.add(video.getName())) {
                uniqueBeans.add(video);
            }
        }
        return CollectionsKt.toList(uniqueBeans);
    }


    @NonNull
    public final List<ResourceBean> getDocuments() {
        HashSet<String> fileNames = new HashSet<>();
        List<ResourceBean> filtered = new ArrayList<>();
        // Unlike the media getters, this works on the extension-filtered files-table results.
        for (ResourceBean doc : queryDocuments()) {
            if (fileNames.add(doc.getName())) {
                filtered.add(doc);
            }
        }

        return CollectionsKt.toList(filtered);
    }


    private final List<ResourceBean> queryDocuments() {
        List<ResourceBean> uris = new ArrayList<>();
        String[] projection = {"_id", "_display_name", "_size", "date_added", "mime_type", "_data"};
        Uri contentUri = MediaStore.Files.getContentUri("external");

        // One "_data like ?" clause per document extension
        String selection = null;
        // Builds exactly six placeholders; the count must match selectionArgs, or the query fails
        // and is only logged.
        for (int i = 0; i < 6 ; i++) {
            if (i == 0) {
                selection = "_data like ?";
            } else {
                selection = selection + " or _data like ?";
            }
        }

        // A LIKE pattern with a leading % matches any path that ends with the extension.
        String[] selectionArgs = {"%.doc","%.docx", "%.ppt", "%.pptx", "%.pdf", "%.txt"};
        try {
            ContentResolver resolver = contentResolver;
            Cursor cursor = resolver.query(contentUri, projection, selection, selectionArgs, "date_added DESC");
            try {
                if (cursor != null) {
                    int idColumn = cursor.getColumnIndexOrThrow("_id");
                    int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
                    int sizeColumn = cursor.getColumnIndexOrThrow("_size");
                    int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
                    int mimeTypeColumn = cursor.getColumnIndexOrThrow("mime_type");
                    int dataColumn = cursor.getColumnIndexOrThrow("_data");
                    while (cursor.moveToNext()) {
                        long fileId = cursor.getLong(idColumn);
                        String fileName = cursor.getString(nameColumn);
                        long fileSize = cursor.getLong(sizeColumn);
                        long dateAdded = cursor.getLong(dateAddedColumn);
                        String mimeType = cursor.getString(mimeTypeColumn);
                        String filePath = cursor.getString(dataColumn);
                        if (filePath != null && !filePath.isEmpty() && fileSize > 0) {
                            // The MIME type is derived from the file path through MimeTypes rather
                            // than taken from the cursor column, and every document row gets the
                            // code 3.
                            uris.add(new ResourceBean(fileName, filePath, fileSize, dateAdded, MimeTypes.instance.getMimeType(filePath), 3, false, 3, 0));
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Same close-then-rethrow handling as queryFiles, so a failure is logged and the
                // rows gathered so far are returned.
                try {
                    throw throwable;
                } catch (Throwable th) {
                    CloseableKt.closeFinally(cursor, throwable);
                    throw th;
                }
            }
            CloseableKt.closeFinally(cursor, null);
        } catch (Exception e) {
            Log.e("MediaFilesFetcher", "Error fetching documents", e);
        }
        return uris;
    }

}
