package com.garvario.taco;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import support.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class AttachmentAndScanTest {
    static String name;
    static File file;
    MainView main;
    JsBridge bridge;

    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            boolean document = u.getAuthority().equals("documents");
            MatrixCursor c = new MatrixCursor(document ? new String[]{"_display_name", "_size"}
                    : new String[]{"_display_name", "_size", "_data"});
            c.newRow().add("_display_name", name).add("_size", file.length()).add("_data", file.getPath());
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void start() throws Exception {
        AppRun.resetStatics();
        file = File.createTempFile("pick", null);
        Files.write(file.toPath(), "hi".getBytes());
        Robolectric.setupContentProvider(Media.class, "picked");
        Robolectric.setupContentProvider(Media.class, "media");
        Robolectric.setupContentProvider(Media.class, "documents");
        main = AppRun.launchMain();
        bridge = new JsBridge(main);
    }

    String js() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main.webView).getLastEvaluatedJavascript();
    }

    String upload(String fileName) {
        return upload(fileName, "content://picked/1");
    }

    String upload(String fileName, String uri) {
        name = fileName;
        main.onActivityResult(1, -1, new Intent().setData(Uri.parse(uri)));
        AppRun.idleUntil(() -> js() != null && js().contains(fileName + "\""));
        return js();
    }

    int answer(IntentForResult request, int result) {
        shadowOf(main).receiveResult(request.intent, -1, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{"p"})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        return request.requestCode;
    }

    IntentForResult choose(int item) {
        bridge.openFileChooser("*/*");
        var list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Files", list.getAdapter().getItem(3));
        list.performItemClick(null, item, item);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void attachmentIsPickedAndUploaded() {
        assertEquals("android.media.action.IMAGE_CAPTURE", choose(0).intent.getAction());
        assertEquals(22, choose(1).requestCode);
        assertEquals("android.intent.action.PICK", choose(2).intent.getAction());
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        IntentForResult request = choose(3);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals(11, answer(request, 0));
        var picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals(1, picker.requestCode);
        assertEquals("javascript:window.hotsos.uploadFile({\"data\":\"aGk=\",\"name\":\"pic.JPG\",\"size\":\"2\","
                + "\"type\":\"image/jpeg\"}, \"pic.JPG\", \"\");\n", upload("pic.JPG"));
    }

    @Test
    public void documentWithoutPathIsUploadedFromACopy() {
        assertEquals(1, choose(3).requestCode);
        Uri uri = Uri.parse("content://documents/document/7");
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream("hi".getBytes()));
        String js = upload("report.pdf", uri.toString());
        assertEquals("javascript:window.hotsos.uploadFile({\"data\":\"aGk=\",\"name\":\"report.pdf\",\"size\":\"2\","
                + "\"type\":\"application/pdf\"}, \"report.pdf\", \"\");\n", js);
        assertTrue(file.exists());
    }

    @Test
    public void fileUriIsUploadedUnderItsFileName() throws Exception {
        File shot = new File(file.getParentFile(), "shot.png");
        Files.write(shot.toPath(), "hi".getBytes());
        assertTrue(upload("shot.png", Uri.fromFile(shot).toString()).contains("\"size\":\"2\",\"type\":\"image/png\""));
    }

    @Test
    public void mimeTypeFollowsTheExtension() {
        assertTrue(upload("a.docx").contains("application/msword"));
        assertTrue(upload("b.mp4").contains("video/mp4"));
        assertTrue(upload("noext").contains("application/octet-stream"));
    }

    @Test
    public void signatureIsPostedToAzure() {
        bridge.getSignatureCallBack("{\"filename\":\"s\",\"filesize\":2,\"soid\":\"7\",\"data\":\"d1\",\"error\":\"\","
                + "\"uuid\":\"u1\",\"internalUri\":\"content://media/external/images/media/5\"}");
        assertEquals("javascript:postToAzure('d1','u1','aGk=')", js());
    }

    @Test
    public void scannedCodeReachesThePage() throws Exception {
        bridge.openBarcodeScanner();
        var intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BarcodeScanView.class.getName(), intent.getComponent().getClassName());
        BarcodeScanView scan = Robolectric.buildActivity(BarcodeScanView.class, intent).setup().get();
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scan, "scanner"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode("Ab1 '\\é<", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = (byte) (qr.get(i % size.width, i / size.width) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals("javascript:barcodeScannerDidScanBarcode('Ab1\\u0020\\u0027\\u005c\\u00e9\\u003c');", js());
        assertTrue(scan.isFinishing());
        scan = Robolectric.buildActivity(BarcodeScanView.class, intent).setup().get();
        scan.findViewById(R.id.barcode_close).performClick();
        assertTrue(scan.isFinishing());
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        bridge.openBarcodeScanner();
        assertEquals(9, answer(shadowOf(main).getNextStartedActivityForResult(), -1));
        assertEquals("Camera access is required to continue", ShadowToast.getTextOfLatestToast());
        for (int code : new int[]{9, 10, 11}) {
            main.onRequestPermissionsResult(code, new String[0], new int[0]);
        }
    }
}
