/*
 * Classifies MIME types by prefix or exact match, and maps file names to MIME types. The mapping
 * uses its own list for office, PDF and text extensions and the platform's MimeTypeMap for the
 * rest. Every check returns false on null.
 */
package unnamed;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** Sorts MIME types into images, videos and documents, and gives a file's MIME type from its name. */
public final class MimeTypes {
    public static final MimeTypes instance = new MimeTypes();

    private MimeTypes() {
    }

    public final boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public final boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * Any text type counts, along with PDF, legacy Word and PowerPoint, and every OOXML type. So
     * .xlsx also counts, while legacy Excel's application/vnd.ms-excel does not.
     */
    public final boolean isDocument(String mimeType) {
        return mimeType != null && (mimeType.startsWith("text/") || mimeType.equals("application/pdf")
                || mimeType.equals("application/msword") || mimeType.equals("application/vnd.ms-powerpoint")
                || mimeType.startsWith("application/vnd.openxmlformats-officedocument."));
    }

    /** From the extension of the path, e.g. "a/b.pdf" gives "application/pdf"; an unknown one gives the wildcard type. */
    public final String getMimeType(String path) {
        // Takes everything after the last dot, lower-cased. With no dot, lastIndexOf gives -1 and
        // the whole name is used, e.g. "README" looks up "readme".
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "doc":
                return "application/msword";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "ppt":
                return "application/vnd.ms-powerpoint";
            case "pptx":
                return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "pdf":
                return "application/pdf";
            case "txt":
                return "text/plain";
            default:
                // Other extensions go to the platform table, e.g. "jpg" gives "image/jpeg".
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return mimeType == null ? "*/*" : mimeType;
        }
    }
}
