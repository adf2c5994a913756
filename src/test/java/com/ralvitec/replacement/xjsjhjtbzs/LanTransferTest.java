package com.ralvitec.replacement.xjsjhjtbzs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvitec.replacement.xjsjhjtbzs.bean.ContactsBean;
import com.ralvitec.replacement.xjsjhjtbzs.bean.DataInfoBean;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ErCodeBean;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ResourceBean;
import com.ralvitec.replacement.xjsjhjtbzs.bean.SendingCustomBean;
import com.ralvitec.replacement.xjsjhjtbzs.ui.common.ReceiveResultActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.common.SendResultActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.transmit.TransmitActivity;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.CommandListener;
import unnamed.LanTransfer;
import unnamed.SendingCustomAdapter;
import unnamed.TransferListener;
import unnamed.TransferSource;

/**
 * Both phones run in this one JVM, and LanTransfer keeps one static server socket on one port for
 * whichever side uses it. The test plays the network between them: it holds the new phone's
 * rebinding until its "ready" command has reached the old phone (a socket of the test's), and gives
 * the old phone's cancel listener a socket of its own to close, so that it leaves the receiver's be.
 */
@RunWith(RobolectricTestRunner.class)
public class LanTransferTest {
    /**
     * Used as both phones' address, the Wi-Fi address and the address in the scanned code.
     */
    private static final String LOOPBACK = "127.0.0.1";
    /** Where LanTransfer writes received documents and music. */
    private static final File DOWNLOAD = new File("/storage/emulated/0/Download");

    /**
     * Holds the source files that file() writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Sockets the tests open; they are closed in tearDown after the app's server socket.
     */
    private final List<AutoCloseable> toClose = new ArrayList<>();
    /**
     * Every screen opened through open(); tearDown takes each through pause, stop and destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Files the app writes outside the temporary folder; they are deleted in tearDown so they
     * cannot carry over into another test.
     */
    private final List<File> received = new ArrayList<>();
    /**
     * The app's own port, read before any test repoints it and restored in tearDown.
     */
    private int appPort;
    /**
     * Set only by the first test; otherwise null.
     */
    private HeldServerSocket held;

    @Before
    public void setUp() throws Exception {
        appPort = LanTransfer.INSTANCE.getPort();
        TransferSource.reset();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Any address the app reads from the Wi-Fi connection info is loopback.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(LOOPBACK));
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void tearDown() throws Exception {
        if (held != null) {
            // The latch is released first, or a thread waiting in HeldServerSocket.close would
            // never return.
            held.release.countDown();
        }
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Restores the static state the next test depends on; closing the current server socket
        // frees the app's port.
        LanTransfer.INSTANCE.setPort(appPort);
        LanTransfer.INSTANCE.setCancelled(false);
        LanTransfer.INSTANCE.getContactsList().clear();
        LanTransfer.INSTANCE.getServerSocket().close();
        for (AutoCloseable c : toClose) {
            c.close();
        }
        for (File f : received) {
            f.delete();
        }
        // Every test starts TransferApplication, which starts Koin again.
        org.koin.core.context.GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void newPhoneReceivesWhatTheOldPhoneSendsAndBothOpenTheirResults() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Two separate recording providers: one counts contact rows, the other counts gallery
        // rows.
        RecordingProvider contacts = Robolectric.setupContentProvider(RecordingProvider.class, ContactsContract.AUTHORITY);
        RecordingProvider gallery = Robolectric.setupContentProvider(RecordingProvider.class, MediaStore.AUTHORITY);
        List<ByteArrayOutputStream> photos = Arrays.asList(new ByteArrayOutputStream(), new ByteArrayOutputStream());
        // RecordingProvider hands out ids 1, 2 and so on, so the first two gallery inserts get ids
        // 1 and 2. The streams registered for those URIs capture the photo bytes that the app
        // writes.
        for (int i = 0; i < photos.size(); i++) {
            ByteArrayOutputStream photo = photos.get(i);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1), () -> photo);
        }
        // Different seeds make the two contents differ.
        byte[] doc = bytes(3000, 1);
        byte[] song = bytes(5000, 2);
        // The last argument of file() is the item type: 1 for photos, 3 for the document and 5 for
        // the song.
        TransferSource.setPhotoList(Arrays.asList(file("a.png", png(), 1), file("b.png", png(), 1)));
        TransferSource.setDocumentsList(Collections.singletonList(file("report.pdf", doc, 3)));
        TransferSource.setAudioList(Collections.singletonList(file("song.mp3", song, 5)));
        TransferSource.setContactList(Arrays.asList(new ContactsBean("Zhang", "13800000001", "", true),
                new ContactsBean("Li", "13800000002", "", true)));
        TransferSource.setErCode(new ErCodeBean(LOOPBACK, TransferSource.getTotalSize(), 2, 0, 1, 1, 2));
        // The app writes documents and music into Download under their own names, so these paths
        // are what it produces.
        received.add(new File(DOWNLOAD, "report.pdf"));
        received.add(new File(DOWNLOAD, "song.mp3"));

        // New phone: it rebinds the app's port to receive, and says "ready" (3) to the old phone.
        held = new HeldServerSocket();
        // Stands in for the old phone's listener; its 10 s timeout makes a missing "ready" fail
        // the test rather than hang it.
        ServerSocket oldPhone = listen();
        // This order matters: the held socket and the redirected port must be in place before the
        // receiver opens. Its first close then blocks, and its "ready" goes to the test.
        LanTransfer.INSTANCE.getServerSocket().close();
        LanTransfer.INSTANCE.setServerSocket(held);
        LanTransfer.INSTANCE.setPort(oldPhone.getLocalPort());
        ActivityController<TransmitActivity> receiver = open(new Intent().putExtra("isSend", false));
        try (Socket s = oldPhone.accept(); ObjectInputStream in = new ObjectInputStream(s.getInputStream())) {
            // The receiver's first message is the int 3.
            assertEquals(3, in.readInt());
        }
        // The port is restored before the release, so the receiver rebinds the app's port and not
        // the test's.
        LanTransfer.INSTANCE.setPort(appPort);
        held.release.countDown();
        // The receiver has installed its new server socket, which is kept for closing.
        waitFor(() -> LanTransfer.INSTANCE.getServerSocket() != held);
        toClose.add(LanTransfer.INSTANCE.getServerSocket());
        // held.receiving is the thread that closed the held socket; once it is in accept, the
        // receiver is listening.
        waitFor(() -> Arrays.stream(held.receiving.getStackTrace()).anyMatch(f -> f.getMethodName().equals("accept")));
        // A fresh unbound socket for the sender's cancel listener to close in place of the
        // receiver's.
        LanTransfer.INSTANCE.setServerSocket(new ServerSocket());

        // Old phone: TransmitActivity as its onReady opens it.
        ActivityController<TransmitActivity> sender = open(new Intent().putExtra("isSend", true).putExtra("receiveIp", LOOPBACK));
        waitFor(() -> {
            // Each poll advances fake time by a second, so delayed UI steps on both screens can
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return receiver.get().isFinishing() && sender.get().isFinishing();
        });

        // Each entry is type:progress/sum: two photos, one document, one song and two contacts.
        String all = "1:2/2 3:1/1 5:1/1 6:2/2";
        assertEquals(all, rows(receiver.get()));
        assertEquals(all, rows(sender.get()));
        assertEquals("已完成", ((TextView) ((RecyclerView) sender.get().findViewById(R.id.rc_list)).getChildAt(0).findViewById(R.id.tv_info)).getText().toString());
        // The received files must match the sources byte for byte.
        assertArrayEquals(doc, Files.readAllBytes(received.get(0).toPath()));
        assertArrayEquals(song, Files.readAllBytes(received.get(1).toPath()));
        // Both photos were inserted, and each captured stream received data.
        assertEquals(2, gallery.rows.size());
        for (ByteArrayOutputStream photo : photos) {
            assertTrue(photo.size() > 0);
        }
        // Given names and numbers in insert order, as built by inserted().
        assertEquals("Zhang 13800000001 Li 13800000002", contacts.inserted());
        // Nothing is left in the static contact list after the contacts are written.
        assertTrue(LanTransfer.INSTANCE.getContactsList().isEmpty());

        // Each transmit screen started its result page; the test opens both and reads their state
        // labels.
        Intent receiveResult = shadowOf(receiver.get()).getNextStartedActivity();
        assertTrue(receiveResult.getBooleanExtra("isHaveContact", false));
        assertEquals("全部接收成功", state(open(ReceiveResultActivity.class, receiveResult)));
        assertEquals("全部发送成功", state(open(SendResultActivity.class, shadowOf(sender.get()).getNextStartedActivity())));
    }

    @Test
    public void cancelStopsTheSenderBeforeItsLastItem() throws Exception {
        // A 1 MiB file is far larger than the 4096-byte buffers, so the sender stays blocked
        // inside it until the test reads.
        byte[] big = bytes(1 << 20, 3);
        TransferSource.setDocumentsList(Arrays.asList(file("big.pdf", big, 3), file("small.pdf", bytes(100, 4), 3)));
        TransferSource.setAudioList(Collections.singletonList(file("song.mp3", bytes(200, 5), 5)));
        // The new phone reads nothing until told: small socket buffers keep the sender inside its first file.
        ServerSocket newPhone = new ServerSocket();
        toClose.add(newPhone);
        // The buffer size is set before bind, so accepted sockets start with it.
        newPhone.setReceiveBufferSize(4096);
        newPhone.bind(new InetSocketAddress(LOOPBACK, 0));
        Socket toNewPhone = new Socket();
        toNewPhone.setSendBufferSize(4096);
        toNewPhone.connect(newPhone.getLocalSocketAddress());
        // The sender writes over this connected socket, and the test reads the other end.
        LanTransfer.INSTANCE.setClientSocket(toNewPhone);
        Socket fromOldPhone = newPhone.accept();
        toClose.add(fromOldPhone);

        ServerSocket before = LanTransfer.INSTANCE.getServerSocket();
        ActivityController<TransmitActivity> sender = open(new Intent().putExtra("isSend", true).putExtra("receiveIp", LOOPBACK));
        // The sender replacing the static server socket shows that its background work has
        // started.
        waitFor(() -> LanTransfer.INSTANCE.getServerSocket() != before);
        TextView cancel = sender.get().findViewById(R.id.tv_commit);
        assertEquals("取消发送", cancel.getText().toString());
        cancel.performClick();
        waitFor(LanTransfer.INSTANCE::isCancelled);
        // Cancelling opens the result page at once.
        assertEquals(SendResultActivity.class.getName(), shadowOf(sender.get()).getNextStartedActivity().getComponent().getClassName());

        ObjectInputStream in = new ObjectInputStream(fromOldPhone.getInputStream());
        // The frame has the same shape as the one written by hand in the early-end test: a leading
        // 3, the type, a UTF name, then a length and that many bytes.
        assertEquals(3, in.readInt());
        assertEquals(3, in.readInt());
        assertEquals("big.pdf", in.readUTF());
        byte[] got = new byte[in.readInt()];
        in.readFully(got);
        // The file in flight is still sent whole; the cancel takes effect only before the next
        // item.
        assertArrayEquals(big, got);
        try {
            in.readInt();
            fail("an item after the cancel");
        } catch (EOFException expected) {
            // the sender closed the connection instead of sending its next item
        }
        // The UI row updates from another thread, so the test waits for it.
        waitFor(() -> TransferSource.getTransferList().get(0).getProgress() == 1);
        // Documents stop at 1 of 2 and the song at 0 of 1.
        assertEquals("3:1/2 5:0/1", rows(sender.get()));
        // The sender's loop ends on the cancel too: the result page is not opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(sender.get()).getNextStartedActivity());
    }

    @Test
    public void aConnectionThatEndsEarlyEndsTheReceiversTransferWithWhatArrived() throws Exception {
        // Receiver with no activity, so received contacts go only to the static contact list.
        Recorder receiver = receiving(null);
        try (Socket toNewPhone = new Socket(LOOPBACK, appPort);
             ObjectOutputStream out = new ObjectOutputStream(toNewPhone.getOutputStream())) {
            // One hand-written contact item, then the stream closes with no more items.
            out.writeInt(3);
            out.writeInt(6);
            out.writeUTF("Wang");
            out.writeUTF("13900000000");
        }
        waitFor(() -> receiver.events.contains("done"));
        // The one item that arrived is counted, then the transfer ends.
        assertEquals("[6:1, done]", receiver.events.toString());
    }

    @Test
    public void aContactTheStoreRefusesStillEndsTheReceiversTransfer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // RefusingProvider overrides nothing, so contact inserts use TestProvider's behaviour.
        Robolectric.setupContentProvider(RefusingProvider.class, ContactsContract.AUTHORITY);
        Recorder receiver = receiving(Robolectric.buildActivity(Activity.class).setup().get());
        LanTransfer.sendAllData(LOOPBACK, new Recorder(), Collections.singletonList(new DataInfoBean(6, "", "Wang", "13900000000")), null);
        waitFor(() -> receiver.events.contains("done"));
        // The contact is not counted, yet the receiver still finishes.
        assertEquals("[done]", receiver.events.toString());
    }

    @Test
    public void eachNewListenerBindsOnceTheOneBlockedInAcceptLetsGo() throws Exception {
        // Twenty rounds, because the handover between the two listeners depends on thread timing.
        for (int round = 0; round < 20; round++) {
            // The old phone's command listener (as on ReceiveResourceActivity), waiting in accept().
            Set<Thread> running = Thread.getAllStackTraces().keySet();
            ServerSocket before = LanTransfer.INSTANCE.getServerSocket();
            LanTransfer.INSTANCE.startListening(null, new CommandListener() {});
            waitFor(() -> LanTransfer.INSTANCE.getServerSocket() != before);
            ServerSocket commands = LanTransfer.INSTANCE.getServerSocket();
            // The new listener thread is inside accept, called from listenForCommands.
            waitFor(() -> Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> !running.contains(t.getKey())
                    && Arrays.stream(t.getValue()).anyMatch(f -> f.getMethodName().equals("accept"))
                    && Arrays.stream(t.getValue()).anyMatch(f -> f.getMethodName().equals("listenForCommands"))));

            Recorder receiver = new Recorder();
            LanTransfer.INSTANCE.receiveAllAsync(null, receiver);
            // receiveAllAsync has taken the port from the command listener.
            waitFor(() -> LanTransfer.INSTANCE.getServerSocket() != commands);
            LanTransfer.sendAllData(LOOPBACK, new Recorder(), Collections.singletonList(new DataInfoBean(6, "", "Wang", "13900000000")), null);
            waitFor(() -> receiver.events.contains("done"));
            // The round number in the message shows which iteration failed.
            assertEquals("round " + round, "[6:1, done]", receiver.events.toString());
        }
    }

    @Test
    public void zeroItemsEndBothSides() throws Exception {
        Recorder receiver = receiving(null);
        Recorder sender = new Recorder();
        // An empty list still sends enough for both sides to report completion and no progress.
        LanTransfer.sendAllData(LOOPBACK, sender, Collections.<DataInfoBean>emptyList(), null);
        waitFor(() -> receiver.events.contains("done"));
        assertEquals("[done]", sender.events.toString());
        assertEquals("[done]", receiver.events.toString());
    }

    @Test
    public void unknownTypeIsSkippedAndContactsWithoutPermissionAreKept() throws Exception {
        Recorder receiver = receiving(null);
        Recorder sender = new Recorder();
        // Type 4 is skipped without progress. No contacts permission was granted, so the contact
        // is kept in the static list with its last flag false.
        LanTransfer.sendAllData(LOOPBACK, sender, Arrays.asList(new DataInfoBean(4, "", null, null),
                new DataInfoBean(6, "", "Wang", "13900000000")), null);
        waitFor(() -> receiver.events.contains("done"));
        assertEquals("[6:1, done]", sender.events.toString());
        assertEquals("[6:1, done]", receiver.events.toString());
        assertEquals(Collections.singletonList(new ContactsBean("Wang", "13900000000", "", false)), LanTransfer.INSTANCE.getContactsList());
    }

    @Test
    public void cancelledLoopsMoveNoItem() throws Exception {
        Recorder receiver = receiving(null);
        Recorder sender = new Recorder();
        // Set before sending, so both loops stop before moving any item.
        LanTransfer.INSTANCE.setCancelled(true);
        LanTransfer.sendAllData(LOOPBACK, sender, Collections.singletonList(new DataInfoBean(6, "", "Wang", "13900000000")), null);
        waitFor(() -> receiver.events.contains("done"));
        assertEquals("[done]", sender.events.toString());
        assertEquals("[done]", receiver.events.toString());
        // No contact reached the receiver.
        assertTrue(LanTransfer.INSTANCE.getContactsList().isEmpty());
    }

    /** A server socket that the receiving thread closes first: it waits there until released. */
    private static final class HeldServerSocket extends ServerSocket {
        /**
         * Counted down by the first test after it reads "ready", and again in tearDown.
         */
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * volatile because the app's thread writes it and the test thread reads it.
         */
        volatile Thread receiving;

        HeldServerSocket() throws IOException {
            super();
        }

        @Override
        public void close() throws IOException {
            // Records which thread is closing, then blocks until released.
            receiving = Thread.currentThread();
            try {
                release.await();
            } catch (InterruptedException e) {
                // An interrupt while waiting surfaces as the IOException that close may throw.
                throw new IOException(e);
            }
            super.close();
        }
    }

    /** A content provider (contacts, media) that keeps the rows the app inserts. */
    static final class RecordingProvider extends TestProvider {
        /**
         * Inserted values in arrival order; each provider instance counts from its own first row.
         */
        final List<ContentValues> rows = new ArrayList<>();

        /** Given names and phone numbers, in the order inserted. */
        String inserted() {
            StringBuilder text = new StringBuilder();
            for (ContentValues row : rows) {
                String type = row.getAsString(ContactsContract.Data.MIMETYPE);
                if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
                    // A name row begins an entry, separated by a space from the previous one. A
                    // phone row follows its name after a space, and rows of other types are
                    // skipped.
                    text.append(text.length() == 0 ? "" : " ").append(row.getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type)) {
                    text.append(' ').append(row.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
            }
            return text.toString();
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the new row count, so the first insert gets 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row changed without storing anything.
            return 1;
        }
    }

    /** A contacts store that takes no row, as a full one. */
    public static final class RefusingProvider extends TestProvider {
    }

    private static final class Recorder implements TransferListener {
        /**
         * Synchronized, because the transfer thread appends while the test thread reads.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onProgress(int type, int sum) {
            events.add(type + ":" + sum);
        }

        @Override
        public void onComplete() {
            events.add("done");
        }
    }

    /** LanTransfer.receiveAllData on its own thread, once it holds the app's port. */
    private static Recorder receiving(Activity phone) throws Exception {
        Recorder recorder = new Recorder();
        ServerSocket before = LanTransfer.INSTANCE.getServerSocket();
        new Thread(() -> LanTransfer.receiveAllData(recorder, phone)).start();
        // Returns only after receiveAllData has replaced the server socket, so a sender connecting
        // next is not refused.
        waitFor(() -> LanTransfer.INSTANCE.getServerSocket() != before);
        return recorder;
    }

    private ActivityController<TransmitActivity> open(Intent intent) {
        return open(TransmitActivity.class, intent);
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume; the controller is kept for
        // tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller;
    }

    private ServerSocket listen() throws IOException {
        // Port 0 picks a free port on loopback, with a backlog of 5.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName(LOOPBACK));
        // accept gives up after 10 s instead of hanging the test.
        server.setSoTimeout(10_000);
        toClose.add(server);
        return server;
    }

    private static String rows(TransmitActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rc_list);
        StringBuilder text = new StringBuilder();
        for (SendingCustomBean row : ((SendingCustomAdapter) list.getAdapter()).getData()) {
            // For example, a document row with 1 of 2 sent reads 3:1/2.
            text.append(text.length() == 0 ? "" : " ").append(row.getType()).append(':').append(row.getProgress()).append('/').append(row.getSumNumber());
        }
        return text.toString();
    }

    private static String state(ActivityController<?> page) {
        return ((TextView) page.get().findViewById(R.id.tv_state)).getText().toString();
    }

    private ResourceBean file(String name, byte[] content, int type) throws IOException {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), content);
        // The given type is passed in two argument positions, and the size is the content length.
        return new ResourceBean(name, f.getPath(), content.length, 0L, "", type, true, type, 0);
    }

    private static byte[] bytes(int size, int seed) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            // Truncated to a byte: for seed 1, bytes run 1, 32, 63.
            b[i] = (byte) (i * 31 + seed);
        }
        return b;
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A real PNG of a 4×4 bitmap, so photo items carry decodable image bytes.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Runs the main looper's due work until a background thread's effect shows, for at most 20 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // idle runs only tasks that are already due; it does not advance fake time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails once 20 s of real time have passed; otherwise polls every 10 ms.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
