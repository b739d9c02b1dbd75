/*
 * Shows a camera barcode scanner, asks for camera permission if it has not been granted, and sends
 * each decoded barcode to MainView's handler as a JavaScript call before closing. startScanner
 * builds the CodeScanner and connects the decode and tap callbacks. onPause and onResume release
 * and restart the preview, and both check for null because the scanner does not exist until
 * permission is granted. The decoded text passes through toJsStringLiteral before it is placed in
 * the script string.
 */
package com.garvario.taco;

import com.google.zxing.Result;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;

import java.util.Locale;

import logging.AppLog;

public class BarcodeScanView extends AppCompatActivity {
    private CodeScanner scanner;

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        // The capacity fits the case with no escapes plus the two quotes; each escape makes the
        // builder grow past it.
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Java chars are UTF-16 units, so a character outside the Basic Multilingual Plane
                // becomes two escapes, and JavaScript rejoins them as a surrogate pair.
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    private void startScanner(){
        CodeScannerView scannerView = (CodeScannerView) findViewById(R.id.scanner_view);
        scanner = new CodeScanner(this, scannerView);
        scanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(Result result) {
                // Moves the handoff and the finish call onto the UI thread, whichever thread the
                // decode callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.debug("Barcode : " + result.getText());
                        String command = "javascript:barcodeScannerDidScanBarcode(" + toJsStringLiteral(result.getText()) + ");";
                        // Sends the script as the message object with what code 105, so MainView's
                        // handler processes it on that handler's own thread.
                        MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 105,command));
                        // Closes the scanner after the first decode, so only one result is sent
                        // per opening.
                        activity.finish();
                    }
                });
            }
        });
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the scanner view restarts the preview, for example after it has stopped.
                scanner.startPreview();
            }
        });
    }
    /**
     * Self-reference set in onCreate, which the anonymous listeners use to call finish.
     */
    public BarcodeScanView activity;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Assigned before any listener is created, so the close button and decode callback never
        // see null.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        TextView close = (TextView) findViewById(R.id.barcode_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        // Check whether the camera permission has been granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Request the camera permission.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 123);
        } else {
            // Starts the scanner here only when permission is already held; otherwise
            // onRequestPermissionsResult starts it once the user grants it.
            startScanner();
        }
    }

    @Override
    protected void onPause() {
        // The scanner stays null until permission is granted, so a denied or pending request skips
        // the release.
        if(scanner != null) {
            scanner.releaseResources();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 must match the request code passed in onCreate, or this branch never runs.
        if (requestCode == 123) {
            // Check if the permission was granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                Toast.makeText(this, "Camera permission granted", Toast.LENGTH_LONG).show();
                startScanner();
            } else {
                // After a denial the screen stays open with no scanner, and only the close label
                // leaves it.
                Toast.makeText(this, "Camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview that onPause released, but only once startScanner has created the
        // scanner.
        if(scanner != null) {
            scanner.startPreview();
        }
    }

}
