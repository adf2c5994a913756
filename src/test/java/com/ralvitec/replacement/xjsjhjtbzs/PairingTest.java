package com.ralvitec.replacement.xjsjhjtbzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ContactsBean;
import com.ralvitec.replacement.xjsjhjtbzs.bean.ResourceBean;
import com.ralvitec.replacement.xjsjhjtbzs.dialog.ConnectDialog;
import com.ralvitec.replacement.xjsjhjtbzs.ui.common.SendResourceActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.mine.IdesActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.receiver.QuestionActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.receiver.ReceivePermissionActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.receiver.ReceiveResourceActivity;
import com.ralvitec.replacement.xjsjhjtbzs.ui.transmit.TransmitActivity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.LanTransfer;
import unnamed.QrCodeUtils;
import unnamed.RetryDialog;
import unnamed.SuccessDialog;
import unnamed.TransferSource;

/**
 * Both phones would listen on LanTransfer's port; here the app under test keeps it, and the test plays
 * the other phone on loopback: it sends to the app's port and listens on a port of its own, which the
 * app is pointed at once its listener is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PairingTest {
    private static final String LOOPBACK = "127.0.0.1";
    /**
     * The values follow from the first test's lists: size 1750 = 1000 + 500 + 250 (two photos and
     * one audio file), photoListSize 2, audioList 1, contactList 1, and 0 for videos and
     * documents.
     */
    private static final String CODE = "{\"ipadress\":\"127.0.0.1\",\"size\":1750,\"photoListSize\":2,"
            + "\"videoList\":0,\"documentsList\":0,\"audioList\":1,\"contactList\":1}";
    /**
     * The port read before any test calls setPort; send connects here, and tearDown puts it back.
     */
    private int appPort;

    @Before
    public void setUp() throws Exception {
        appPort = LanTransfer.INSTANCE.getPort();
        TransferSource.reset();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(LOOPBACK));
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void tearDown() throws Exception {
        GlobalContext.INSTANCE.stopKoin(); // TransferApplication starts Koin for every test
        // LanTransfer.INSTANCE is shared by every test, and each test points it at its own
        // server's port, so the original is restored here.
        LanTransfer.INSTANCE.setPort(appPort);
        // Ends this test's listener; the next listener's bind waits until its thread has let go of the port.
        LanTransfer.serverSocket.close();
    }

    @Test
    public void oldPhoneShowsItsCodeAndAnswersTheNewPhone() throws Exception {
        // The lists are set before the activity is built, because the code it shows is made from
        // them.
        TransferSource.setPhotoList(Arrays.asList(file(1000), file(500)));
        TransferSource.setAudioList(Collections.singletonList(file(250)));
        TransferSource.setContactList(Collections.singletonList(new ContactsBean("Li", "13800000000", "", true)));
        // Saved so waitFor can tell when the activity has opened a new listener, which must happen
        // before anything is sent to it.
        ServerSocket before = LanTransfer.serverSocket;
        SendResourceActivity activity = Robolectric.buildActivity(SendResourceActivity.class).setup().get();

        ImageView code = activity.findViewById(R.id.im_ercode);
        assertEquals(CODE, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        assertEquals("打开" + activity.getString(R.string.app_name), text(activity.findViewById(R.id.tv_send_name)));
        // The download dialog shows the same address as text and as a QR code, and both are
        // checked.
        activity.findViewById(R.id.tv_commit).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        String url = "https://downloads.example/" + activity.getString(R.string.app_name) + ".apk";
        assertEquals(url, text(download.findViewById(R.id.tv_download_url)));
        assertEquals(url, decode(((BitmapDrawable) ((ImageView) download.findViewById(R.id.iv_download_qr)).getDrawable()).getBitmap()));

        waitFor(() -> LanTransfer.serverSocket != before);
        // Port 0 picks a free port, and binding to loopback keeps the test's side on the same
        // interface as the app's.
        try (ServerSocket newPhone = new ServerSocket(0, 5, InetAddress.getByName(LOOPBACK))) {
            LanTransfer.INSTANCE.setPort(newPhone.getLocalPort());
            // Command 1 carries the new phone's address as its parameter, the same form
            // receiveCommand1 expects from the app.
            send(1, LOOPBACK);
            waitFor(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()); // the answer is scheduled
            // Once the answer is scheduled, the address received from the new phone has been
            // stored.
            assertEquals(LOOPBACK, activity.getReceiveIp());
            // The answer is expected about 1500 ms after command 1: at 1400 ms nothing has arrived
            // within the 300 ms real-time wait, and after another 100 ms command 2 arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
            newPhone.setSoTimeout(300);
            assertTrue(nothingArrives(newPhone));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            newPhone.setSoTimeout(10_000);
            try (Socket s = newPhone.accept(); ObjectInputStream in = new ObjectInputStream(s.getInputStream())) {
                assertEquals(2, in.readInt());
            }
        }

        // Command 3 has no parameter; it should finish the activity and start TransmitActivity as
        // the sender, with the stored address.
        send(3, null);
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransmitActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSend", false));
        assertEquals(LOOPBACK, next.getStringExtra("receiveIp"));
    }

    @Test
    public void newPhoneScansSendsItsAddressRetriesAndOpensTransferOnAnswer() throws Exception {
        ServerSocket before = LanTransfer.serverSocket;
        ReceiveResourceActivity activity = Robolectric.buildActivity(ReceiveResourceActivity.class).setup().get();
        // None of the three buttons needs the listener, so they are checked before waiting for it.
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.tv_faq).performClick();
        assertEquals(QuestionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_feedback).performClick();
        assertEquals(IdesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        waitFor(() -> LanTransfer.serverSocket != before);
        try (ServerSocket oldPhone = new ServerSocket(0, 5, InetAddress.getByName(LOOPBACK))) {
            // A real-time limit, so a command that never comes fails the accept instead of hanging
            // the test.
            oldPhone.setSoTimeout(10_000);
            LanTransfer.INSTANCE.setPort(oldPhone.getLocalPort());
            ZXingView camera = activity.findViewById(R.id.zxingview);
            // An ordinary code is passed over, and the camera goes on looking for the pairing code.
            camera.onCameraFrame(QrCodeUtils.createQrBitmap("https://example.com/menu", 200));
            assertNull(TransferSource.getErCode());
            camera.onCameraFrame(QrCodeUtils.createQrBitmap(CODE, 200));
            // photoListSize 2 is read from the parsed CODE, which shows the whole code was taken
            // in.
            assertEquals(2, TransferSource.getErCode().getPhotoListSize());
            // The app answers the scan with command 1 and its own address, loopback from setUp's
            // Wi-Fi info.
            assertEquals(LOOPBACK, receiveCommand1(oldPhone));
            assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectDialog);

            // No answer within 5 s: the retry dialog resends the request.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            // At 4900 ms the connecting dialog is still up; the retry dialog is due at 5000 ms.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog retry = ShadowDialog.getLatestDialog();
            assertTrue(retry instanceof RetryDialog);
            retry.findViewById(R.id.tv_confirm).performClick();
            // The retry sends a second command 1 to the same server, which is accepted as a new
            // connection.
            assertEquals(LOOPBACK, receiveCommand1(oldPhone));
        }

        // Command 2 is the old phone's answer; it goes to appPort, where the app's listener is.
        send(2, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        // The success dialog stays for 2000 ms: at 1900 ms nothing has started, and after 100 ms
        // more TransmitActivity opens as the receiver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransmitActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isSend", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionPageAsksForTheCameraThenOpensTheReceivingScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // All-files access is allowed first, so the camera is the only permission left to ask for.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ReceivePermissionActivity page = Robolectric.buildActivity(ReceivePermissionActivity.class).setup().get();
        page.findViewById(R.id.tv_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last request must list exactly one permission, the camera.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
        // Robolectric records the permission request as a started activity with this action, and
        // nothing else may have been started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(page).getNextStartedActivity().getAction());
        assertNull(shadowOf(page).getNextStartedActivity());

        // The camera is granted and the result is then delivered by hand with the code and
        // permissions of the recorded request.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.CAMERA);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ReceiveResourceActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    private static ResourceBean file(long size) {
        // Only the size differs between calls; the sizes given are what make up the size field in
        // CODE.
        return new ResourceBean("a", "/sdcard/a", size, 0L, "image/jpeg", 1, true, 1, 0);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Copies the bitmap's ARGB pixels into an array for ZXing, turns them into black and white
     * with HybridBinarizer, and returns the decoded text; if no code is found, ZXing throws and
     * the test fails.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** Sends a command to the app's listener, as the other phone's LanTransfer.sendCommand does. */
    private void send(int type, String param) throws Exception {
        // Connects to appPort, where the app's listener was bound, not to the port later given to
        // setPort. It writes an int and, if given, a UTF string, the form receiveCommand1 reads on
        // the other side.
        try (Socket socket = new Socket(LOOPBACK, appPort);
             ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream())) {
            out.writeInt(type);
            if (param != null) {
                out.writeUTF(param);
            }
            out.flush();
        }
    }

    /**
     * Accepts one connection, checks that it is command 1 and returns its UTF parameter, the
     * sender's address.
     */
    private static String receiveCommand1(ServerSocket server) throws Exception {
        try (Socket s = server.accept(); ObjectInputStream in = new ObjectInputStream(s.getInputStream())) {
            assertEquals(1, in.readInt());
            return in.readUTF();
        }
    }

    /**
     * Returns true only when accept times out, so the caller has to set the server's timeout
     * first.
     */
    private static boolean nothingArrives(ServerSocket server) throws Exception {
        try (Socket ignored = server.accept()) {
            return false;
        } catch (java.net.SocketTimeoutException e) {
            return true;
        }
    }

    /** Runs the main looper's due work until a background thread's effect shows, for at most 10 s. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Posted work runs before each check, so an effect that a background thread delivers
            // through the main looper can show.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with "timed out" once 10 s of real time have passed without the condition
            // holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            LockSupport.parkNanos(10_000_000); // Thread.sleep would move the looper's clock
        }
    }
}
