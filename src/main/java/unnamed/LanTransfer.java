/*
 * Moves photos, videos, files, audio and contacts between two devices over plain TCP sockets on
 * one port, using Java object streams that carry a hand-written framing of ints and UTF strings.
 * The sending side uses sendCommand for short one-shot control messages and sendAllData for the
 * bulk payload, each on its own background thread. The receiving side runs either
 * listenForCommands or receiveAllData; both close and rebind the single static serverSocket, so
 * whichever starts last owns the port. Received media go to MediaStore or the Download folder, and
 * contacts are inserted directly or kept in contactsList when permission is missing. Static fields
 * hold all shared state (port, sockets, cancel flag, contacts list), and the instance methods only
 * read or write them.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.PermissionChecker;
import com.hjq.permissions.permission.base.IPermission;
import com.ralvitec.replacement.xjsjhjtbzs.TransferApplication;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ContactsBean;
import com.ralvitec.replacement.xjsjhjtbzs.bean.DataInfoBean;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.io.CloseableKt;

/**
 * Singleton whose fields are all static, so calls made through INSTANCE and calls made through the
 * class name act on the same sockets and flags.
 */
public final class LanTransfer {
    /**
     * Used both to bind serverSocket and as the destination port of outgoing sockets, so both
     * devices must agree on it; setPort only changes this field, and the new value takes effect at
     * the next bindPort call or the next outgoing connection.
     */
    public static int port = 59997;
    public static ServerSocket serverSocket;//如果要修改数据传输端口记得把对应ServerSocket也改了
    /**
     * Contacts received while the contacts permission was missing; receiveAllData clears it at the
     * start of each receive session and appends to it from the receiving thread.
     */
    public static List<ContactsBean> contactsList=new ArrayList<>();
    /**
     * Connection reused by sendAllData while it is open; once sendAllData closes it, the field
     * keeps the closed socket and the next call opens a new one.
     */
    @Nullable
    public static Socket clientSocket = null;

    @NonNull
    public static final LanTransfer INSTANCE = new LanTransfer();

    static {
        try {
            // Binds at class load, so the port is held before any listener runs; a failure is
            // rethrown unchecked, which makes class initialization fail with
            // ExceptionInInitializerError.
            serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Polled by sendAllData and receiveAllData before each item; neither resets it, so while it
     * stays true every later transfer stops before its first item.
     */
    public static boolean cancelled;

    public final boolean isCancelled() {
        return cancelled;
    }

    public final void setCancelled(boolean cancelled) {
        // The instance setter writes the static flag, so it affects every transfer thread at once.
        this.cancelled = cancelled;
    }

    public final void setContactsList(@NonNull List<ContactsBean> list) {
        // Replaces the shared list object; a receive already running adds to whatever list the
        // field points to at the moment of each add.
        INSTANCE.contactsList= list;
    }

    public final List<ContactsBean> getContactsList() {
        return contactsList;
    }

    /**
     * Returns the current object only; listenForCommands and receiveAllData replace it through
     * bindPort, so a reference kept from an earlier call may already be closed.
     */
    public final ServerSocket getServerSocket() {
        return serverSocket;
    }
    /**
     * Closing makes a thread blocked in accept() throw: listenForCommands then just prints the
     * error and stops, while receiveAllData also calls onComplete.
     */
    public final void closeServer(@NonNull Activity receiver) {
        try {
            serverSocket.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }


    public final void setServerSocket(@NonNull ServerSocket serverSocket) {
        LanTransfer.serverSocket = serverSocket;
    }

    /**
     * Socket I/O runs on a new thread because Android rejects network calls on the main thread;
     * I/O errors end up only in the log, since sendCommand catches them.
     */
    public final void sendCommandAsync(@NonNull Activity activity, @Nullable String ipAddress, int type,
                                       @Nullable String param) {
       new Thread(()->{sendCommand(ipAddress, type, param);}).start();
    }

    /**
     * Bit value 4 of mask means the param argument was left out and becomes null; the other bits
     * and marker do not change the call.
     */
    public static void sendCommandAsyncDefault(LanTransfer lanTransfer, Activity activity, String ipAddress, int type, String param, int mask, Object marker) {
        if ((mask & 4) != 0) {
            param = null;
        }

        lanTransfer.sendCommandAsync(activity, ipAddress, type, param);
    }


    /**
     * Opens one connection per command and closes it after writing, so each command is delivered
     * independently of any bulk transfer. The wire format is an int type, then a UTF string only
     * when type is 1, which is exactly what listenForCommands reads back; for other types param is
     * not sent. A connection failure is printed and the command is dropped.
     */
    public static void sendCommand(@Nullable String ipAddress, int type, @Nullable String param) {
        Socket socket;
        try {
            // 命令总是新开一个连到 ipAddress 的套接字：clientSocket 可能正连着对方手机传数据（如发送中点取消）
            socket = new Socket(ipAddress, port);
            if (socket==null){
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            try {
                // Constructing the stream writes the serialization header that the peer's
                // ObjectInputStream constructor waits for.
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(socket.getOutputStream());
                try {
                    objectOutputStream.writeInt(type);

                    if (type==1){
                        objectOutputStream.writeUTF(param);
                    }
                    // Flush pushes the buffered int and string out before closeFinally closes the
                    // stream and then the socket, inner resource first.
                    objectOutputStream.flush();
                } catch (Throwable e) {
                    CloseableKt.closeFinally(objectOutputStream, e);
                    throw e;
                }
                CloseableKt.closeFinally(objectOutputStream, null);
            } catch (Throwable e) {
                CloseableKt.closeFinally(socket, e);
                throw e;
            }
            CloseableKt.closeFinally(socket, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public final void startListening(@NonNull Activity activity, @NonNull CommandListener listenter) {
        new Thread(()->{listenForCommands(listenter);}).start();
    }

    /**
     * Takes over the port by closing and rebinding serverSocket, then serves one command per
     * accepted connection and dispatches by type to the listener on this background thread: 1
     * passes the received text to onContent, 2 calls onClientConnected, 3 onReady, 4 onCancel, and
     * anything else is read and ignored. Any IOException, including the one from accept() after
     * closeServer or after a rebind by receiveAllData, leaves the loop for good.
     */
    public static void listenForCommands(CommandListener listenter) {
        try {
            serverSocket .close();
            // Closing first releases the port so this bind can succeed; the thread that was
            // blocked on the old socket gets an exception.
            serverSocket = bindPort();

            while (true) {
                Socket socket = serverSocket.accept();
                ObjectInputStream objectInputStream = new ObjectInputStream(socket.getInputStream());

                int commandType = objectInputStream.readInt();
                System.out.println("type类型-----" + commandType);

                switch (commandType) {
                    case 1:
                        // 传输数据总信息
                        String jsonString = objectInputStream.readUTF();
                        listenter.onContent(jsonString);
                        break;
                    case 2:
                        // 准备接收数据
                        listenter.onClientConnected();
                        break;
                    case 3:
                        // 数据接收完毕
                        listenter.onReady();
                        break;
                    case 4:
                        //联系人读取
                        listenter.onCancel();
                        break;
                    default:
                        // 未知命令
                        break;
                }
                // Closed after one command even when the type is unknown, so every command arrives
                // on a fresh connection.
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    public final void sendAllDataAsync(@NonNull Activity activity, @Nullable String ipAddress,
                                       @NonNull List<DataInfoBean> dataInfoList, @NonNull TransferListener listenter) {

       // The listener callbacks are therefore called on this background thread, not on the UI
       // thread.
       new Thread(()->{sendAllData(ipAddress,listenter, dataInfoList, activity);}).start();
    }

    /**
     * Streams the whole list over one connection: an int count, then per item an int type and its
     * payload, where types 1, 2, 3 and 5 carry a UTF file name, an int byte length and the raw
     * bytes, type 6 carries two UTF strings, and any other type carries nothing. receiveAllData
     * reads the same layout, so both sides must change together. onComplete is called on connect
     * failure, on an empty list, on cancel, after the last item and on an I/O error.
     */
    public static void sendAllData(@Nullable String ipAddress,TransferListener listenter
                                                                                   , List<DataInfoBean> dataInfoList
                                                                                   , Activity activity) {

        Socket socket;
        try {
            // Reuses an open clientSocket; a closed one, such as the one left by the previous run,
            // is replaced by a new connection.
            if (clientSocket==null||clientSocket.isClosed()){
                clientSocket = new Socket(ipAddress, port);
            }
            socket = clientSocket;
        } catch (IOException e) {
            e.printStackTrace();
            listenter.onComplete();
            return;
        }
        try {
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(socket.getOutputStream());
                try {
                    int videoSum = 0;
                    int imageSum = 0;
                    int fileSum = 0;
                    int voiceSum = 0;
                    int contactsSum = 0;
                    int index = 0;
                    // The count is sent before any item, so a cancel mid-list leaves the receiver
                    // expecting items that never come until the socket closes.
                    objectOutputStream.writeInt(dataInfoList.size());
                    objectOutputStream.flush();
                    if (dataInfoList.size() > 0) {

                        for (DataInfoBean info : dataInfoList) {
                            index++;
                            // Checked before each item's type is written, so the stream always
                            // ends on a complete item.
                            if (LanTransfer.INSTANCE.isCancelled()) {
                                listenter.onComplete();
                                break;
                            }
                            int type = info.getType();
                            objectOutputStream.writeInt(info.getType());
                            switch (type) {
                                case 1:
                                case 2:
                                case 3:
                                case 5:
                                    //发送图片1/视频2/文件3/音频5
                                    String path = info.getPath();
                                    File file = new File(path);
                                    // The whole file is loaded into memory before sending; its
                                    // length goes first so the receiver knows how many bytes to
                                    // read.
                                    byte[] fileBytes = INSTANCE.readFileBytes(activity, file);
                                    objectOutputStream.writeUTF(file.getName());
                                    objectOutputStream.writeInt(fileBytes.length);
                                    objectOutputStream.write(fileBytes);
                                    break;
                                case 6:
                                    //发送联系人信息
                                    objectOutputStream.writeUTF(info.getConstactName());
                                    objectOutputStream.writeUTF(info.getConstactPhone());
                                    break;
                            }
                            // Per-type counters: for [image, image, contact] the calls are
                            // onProgress(1,1), onProgress(1,2), onProgress(6,1), then onComplete
                            // after the third because index equals the size 3.
                            switch (type) {
                                case 1:
                                    listenter.onProgress(type, ++imageSum);
                                    break;
                                case 2:
                                    listenter.onProgress(type, ++videoSum);
                                    break;
                                case 3:
                                    listenter.onProgress(type, ++fileSum);
                                    break;
                                case 5:
                                    listenter.onProgress(type, ++voiceSum);
                                    break;
                                case 6:
                                    listenter.onProgress(type, ++contactsSum);
                                    break;
                            }

                            if (index == dataInfoList.size()) {
                                listenter.onComplete();
                            }
                        }

                    } else {
                        listenter.onComplete();
                    }
                    objectOutputStream.flush();
                } catch (Throwable e) {
                    CloseableKt.closeFinally(objectOutputStream, e);
                    throw e;
                }
                CloseableKt.closeFinally(objectOutputStream, null);
            } catch (Throwable e) {
                CloseableKt.closeFinally(socket, e);
                throw e;
            }
            CloseableKt.closeFinally(socket, null);
        } catch (IOException e) {
            e.printStackTrace();
            listenter.onComplete();
        }
    }

    public final void receiveAllAsync(@NonNull Activity activity, @NonNull TransferListener listenter) {
       new Thread(()->{receiveAllData(listenter,activity);}).start();
    }


    /**
     * Takes over the port and accepts sender connections one after another, reading each as a
     * count and then items in the layout sendAllData writes; images and videos go to MediaStore,
     * types 3 and 5 go to the Download folder, and contacts are inserted or queued in
     * contactsList. The counters live outside the accept loop, so progress numbers keep rising if
     * the sender reconnects. Any exception, including a failed save, EOF from an early disconnect
     * or a RuntimeException from insertContact, ends the whole loop with onComplete, and no later
     * connection is accepted.
     */
    public static void receiveAllData(TransferListener listenter
                                                                                    , Activity activity) {
            int videoSum = 0;
            int imageSum = 0;
            int fileSum = 0;
            int voiceSum = 0;
            int contactsSum = 0;
        try {
            // 清空联系人信息列表
            contactsList.clear();
            // 关闭服务器端套字节
            serverSocket.close();
            // 开启服务器端套接字
            serverSocket = bindPort();
            // 等待客户端连接
            while (true) {
                // 接受客户端连接
                Socket socket = serverSocket.accept();
                // Blocks until the sender's stream header arrives.
                ObjectInputStream objectInputStream = new ObjectInputStream(socket.getInputStream());
                // 读取并检查最大数量值
                int maxCount = objectInputStream.readInt();
                // 如果最大数量值小于等于0，则通知结束并等待下一次连接
                if (maxCount <= 0) {
                    listenter.onComplete();
                }
                // 逐条读取数据
                for (int i = 0; i < maxCount; i++) {
                    // 如果正在取消操作，则结束循环
                    if (LanTransfer.cancelled) {
                        listenter.onComplete();
                        break;
                    }
                    // 读取类型
                    int type = objectInputStream.readInt();
                    switch (type) {
                        case 1:  // 接收图片
                        case 2:  // 接收视频
                        case 5:  // 接收音频
                        case 3: {  // 接收文件
                            String fileName = objectInputStream.readUTF();
                            int fileSizeInt = objectInputStream.readInt();
                            // Reading in bounded chunks means a corrupt length fails at end of
                            // stream instead of forcing a huge allocation up front.
                            byte[] fileBuff = readSizedBytes(objectInputStream, fileSizeInt);

                            // 保存文件
                            switch (type) {
                                case 1:
                                    LanTransfer.INSTANCE.saveImageToAlbum(activity,fileName,fileBuff);
                                    break;
                                case 2:
                                    LanTransfer.INSTANCE.saveVideoToAlbum(activity,fileName,fileBuff);
                                    break;
                                default:
                                    break;
                            }
                            // Types 3 and 5 are written as ordinary files; they get no MediaStore
                            // row apart from the scan below.
                            if (type==3||type==5){
                                // The holder is shared with the posted lambda; it first holds the
                                // folder and is later set to the file path, which the scan reads.
                                Holders.PathHolder<String> directoryPath = new Holders.PathHolder<>();
                                directoryPath.path="/storage/emulated/0/Download";
                                File directory = new File(directoryPath.path);
                                if (!directory.exists()) {
                                    directory.mkdirs();
                                }
                                // 创建文件对象，只取文件名以防写出下载目录
                                File file = new File(directory, new File(fileName).getName());
                                // An existing file with the same name is truncated and
                                // overwritten.
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                try {
                                    fileOutputStream.write(fileBuff);
                                } catch (Throwable e) {
                                    CloseableKt.closeFinally(fileOutputStream, e);
                                    throw e;
                                }
                                CloseableKt.closeFinally(fileOutputStream, null);
                                // 通知媒体扫描器扫描保存的文件
                                directoryPath.path = file.getPath();
                                // The scan is started from the UI thread; directoryPath.path
                                // already holds the saved file's path, not the folder.
                                activity.runOnUiThread(()->{scanMediaFile(activity,directoryPath);});

                            }
                            break;
                        }
                        case 6: {  // 保存联系人信息
                            String constactName = objectInputStream.readUTF();
                            String constactPhone = objectInputStream.readUTF();
                            // 检查权限状态
                            List<IPermission> permissions = PermissionRequester.INSTANCE.getContactsPermissions();
                            // Permission is checked for each contact against the application
                            // context, so a grant made mid-transfer applies to the contacts that
                            // follow.
                            boolean granted = PermissionChecker.hasPermissions(TransferApplication.Companion.getContext(), permissions);
                            if (granted) {
                                // 如果权限已授予，则插入联系人
                                INSTANCE.insertContact(activity.getContentResolver(), constactName, constactPhone);
                            } else {
                                // 如果权限未授予，则将联系人添加到列表中
                                contactsList.add(new ContactsBean(constactName, constactPhone, "", false));
                            }
                            break;
                        }
                        default:
                            // 未知类型不做处理
                            break;
                    }
                    // Unknown types consume only their type int and produce no progress, which
                    // keeps the stream aligned because the sender writes nothing more for them
                    // either.
                    switch (type) {
                        case 1:
                            listenter.onProgress(type, ++imageSum);
                            break;
                        case 2:
                            listenter.onProgress(type, ++videoSum);
                            break;
                        case 3:
                            listenter.onProgress(type, ++fileSum);
                            break;
                        case 5:
                            listenter.onProgress(type, ++voiceSum);
                            break;
                        case 6:
                            listenter.onProgress(type, ++contactsSum);
                            break;
                    }

                    // Fires once per connection on the last index; with maxCount 3 that is i == 2.
                    // A cancel break skips it but calls onComplete itself.
                    if (i == maxCount - 1) {
                        listenter.onComplete();
                    }
                }
                // The connection is closed and the loop waits for the next sender on the same
                // server socket without rebinding.
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 对方提前断开（如发送方取消）、连接出错或保存失败：以已收到的结束
            listenter.onComplete();
        }
    }

    // 旧监听线程离开 accept() 后端口才放开：绑定失败时短暂重试
    private static ServerSocket bindPort() throws IOException {
        // Up to 100 attempts with 20 ms pauses between them, about 2 s of waiting in total; the
        // 100th failure, or an interrupt during a pause, rethrows the last BindException.
        for (int tries = 1; ; tries++) {
            try {
                return new ServerSocket(port);
            } catch (BindException e) {
                if (tries == 100) {
                    throw e;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    /**
     * Returns exactly length bytes or throws: a negative length is rejected, zero gives an empty
     * array, and a stream that ends early makes readFully throw EOFException. Example: 20000 bytes
     * are read as chunks of 8192, 8192 and 3616, and the output buffer grows only as data arrives.
     */
    private static byte[] readSizedBytes(ObjectInputStream in, int length) throws IOException {
        if (length < 0) {
            throw new StreamCorruptedException("Invalid length: " + length);
        }
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            in.readFully(chunk, 0, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * The null MIME type lets the scanner infer the type from the file itself; the completion
     * callback does nothing.
     */
    public static void scanMediaFile(Activity activity,Holders.PathHolder<String> directoryPath) {
        MediaScannerConnection.scanFile(activity,new String[]{directoryPath.path}, null, (path, uri) -> {// Optional: 您可以在这里处理媒体扫描完成后的事件
                        });
    }


    /**
     * Sizes the array from file.length() cast to int and fills it with readFully, which throws
     * EOFException if the file holds fewer bytes by the time it is read; the stream is closed in
     * both outcomes.
     */
    private final byte[] readFileBytes(@NonNull Activity activity, File file) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        byte[] fileBytes;
        try {
            fileBytes = new byte[(int) file.length()];
            new DataInputStream(fileInputStream).readFully(fileBytes);
        } catch (Throwable e) {
            CloseableKt.closeFinally(fileInputStream, e);
            throw e;
        }
        CloseableKt.closeFinally(fileInputStream, null);
        return fileBytes;
    }


    /**
     * Creates a MediaStore video row titled with the received name and always typed video/mp4,
     * then writes the bytes through the row's Uri. A write failure deletes the row so no empty
     * entry is left; a failure to open the stream is rethrown unchecked, which in receiveAllData
     * ends the receive. A null Uri or a null stream skips saving without any message.
     */
    public final void saveVideoToAlbum(@NonNull Activity activity, @NonNull String videoName, @NonNull byte[] videoData) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, videoName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

            Uri uri = activity.getContentResolver()
                    .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            values);

            if (uri != null) {
                OutputStream outputStream = activity.getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    try {
                        try {
                            outputStream.write(videoData);
                            outputStream.close();
                            System.out.println( "Video saved to album: " + uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            System.out.println( "Failed to save video to album");
                            activity.getContentResolver().delete(uri, null, null);
                        }
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(outputStream, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(outputStream, null);
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final void setPort(int port) {
        this.port = port;
    }

    public final int getPort() {
        return port;
    }

    @Nullable
    public final Socket getClientSocket() {
        return clientSocket;
    }

    /**
     * Replacing the socket changes which connection the next sendAllData reuses.
     */
    public final void setClientSocket(@Nullable Socket clientSocket) {
        this.clientSocket = clientSocket;
    }

    /**
     * Decodes the bytes into a Bitmap and stores that through insertImage, so the album gets a
     * re-encoded image rather than the original bytes; the title is Image_ plus a random UUID, so
     * each saved image gets a distinct title. The outcome is only logged.
     */
    public final void saveImageToAlbum(@NonNull Activity activity, @NonNull String imageName, @NonNull byte[] imageData) {

        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        String imageDescription = "Received image from LAN";
        String imageCategory = "Image_" + UUID.randomUUID();

        String insertedImageUri = MediaStore.Images.Media.insertImage(
                activity.getContentResolver(),
                bitmap,
                imageCategory,
                imageDescription
        );

        if (insertedImageUri != null) {
            System.out.println("Image saved to album: " + insertedImageUri);
        } else {
            System.out.println("Failed to save image to album");
        }
    }

    /**
     * Adds one raw contact and three data rows in a single applyBatch: the back reference to index
     * 0 fills RAW_CONTACT_ID with the id produced by the first operation, so op1 must stay first
     * in the list. A null account name keeps the contact on the device without a sync account. The
     * name goes into the given-name field, the number is typed mobile, and an empty work email row
     * is added. Batch failures are wrapped in RuntimeException.
     */
    public final void insertContact(@NonNull ContentResolver resolver, @NonNull String name, @NonNull String phone) {
        // Create a content provider operation to insert a raw contact
        ContentProviderOperation op1 = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build();
        // Create a content provider operation to insert the contact's name
        ContentProviderOperation op2 = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name)
                .build();
        // Create a content provider operation to insert the contact's phone number
        ContentProviderOperation op3 = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build();
        // Create a content provider operation to insert the contact's email address
        ContentProviderOperation op4 = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.DATA, "")
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                .build();
        // Add all the operations to a list
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(op1);
        ops.add(op2);
        ops.add(op3);
        ops.add(op4);
        // Apply the operations to the content resolver
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (OperationApplicationException e) {
            throw new RuntimeException(e);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type lets callers write throw sneakyThrow(e) so the compiler sees that path
        // end; the cast is unchecked and erased, so the original checked exception is thrown
        // unchanged.
        throw (T) thrown;
    }
}
