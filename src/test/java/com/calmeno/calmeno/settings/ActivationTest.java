/*
 * Drives ScannerActivity's activation flow against local HTTP servers. A scanned code is posted to
 * the address stored in the MGLicense preferences, and each answer ends in a toast while the app
 * stays unlicensed. The scan helper waits for that toast by polling, because the reply arrives on
 * another thread while the main looper moves only when the test idles it.
 */
package com.calmeno.calmeno.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.hardware.Camera;
import android.provider.Settings;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.misc.MGLicense;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.TimeUnit;

import licenceserver.LicenceServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Activation: a scanned barcode goes to the licence server; no answer here ever activates the app. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private ActivityController<ScannerActivity> controller;
    private ScannerActivity scanner;

    /** Opens the scanner on a phone with a back camera, with the licence server at address. */
    private void openScanner(String address) {
        Application app = RuntimeEnvironment.getApplication();
        // Written before setup so the scanner starts out pointed at this test's server.
        app.getSharedPreferences("MGLicense", 0).edit().putString("LicenseServerAddress", address).commit();
        // This id is what the request sends as deviceId, as the second test checks.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-6");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as facing back so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        controller = Robolectric.buildActivity(ScannerActivity.class).setup();
        scanner = controller.get();
    }

    /** Scans code and returns the message the answer gives; the app must still be unlicensed. */
    private String scan(String code) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        // Hands the code straight to the result handler, with no camera decoding involved.
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        // The answer comes on OkHttp's thread and is shown 1 s later; the camera resumes after 2 s.
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        }
        // One more second, on top of the time the loop already advanced, covers the 2 s camera
        // resume.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "verifying barcode" is gone
        assertTrue(MGLicense.shouldShowUpgrade(scanner));
        return ShadowToast.getTextOfLatestToast();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void licenceServerStandInRefusesTheBarcode() throws Exception {
        // The port is read back from the started server's address.
        HttpServer server = LicenceServer.start(0);
        try {
            openScanner("http://127.0.0.1:" + server.getAddress().getPort());
            // The server is plain HTTP, which a phone refuses unless the manifest allows it.
            assertTrue((scanner.getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);
            assertEquals(scanner.getString(R.string.invalid_barcode), scan("CALMENO-0001"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void usedServerErrorUnparsableAndUnreachableAnswers() throws Exception {
        MockWebServer server = new MockWebServer();
        // The queued answers are served in order, one per scan: a body of -4, which the app
        // reports as a used barcode, then a 500 status, then a body it cannot use.
        server.enqueue(new MockResponse().setBody("-4"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("activated"));
        server.start();
        openScanner("http://" + server.getHostName() + ":" + server.getPort());
        String failure = scanner.getString(R.string.activation_failure);

        assertEquals(scanner.getString(R.string.barcode_has_been_used), scan("CALMENO-0002"));
        RecordedRequest posted = server.takeRequest();
        assertEquals("POST /actives/active HTTP/1.1", posted.getRequestLine());
        // The code is posted as a form body with seqno, deviceId and deviceType.
        assertEquals("seqno=CALMENO-0002&deviceId=device-6&deviceType=Android", posted.getBody().readUtf8());
        // A 500 status and an unparsable body both end in the generic failure.
        assertEquals(failure, scan("CALMENO-0003"));
        assertEquals(failure, scan("CALMENO-0004"));
        server.shutdown();
        // With the server shut down the connection fails, and that also ends in the generic
        // failure.
        assertEquals(failure, scan("CALMENO-0005"));
    }
}
