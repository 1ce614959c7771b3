/*
 * Scans a QR code with the camera and uses it to activate the app licence on a remote server. A
 * decoded code goes to verifyBarcode, which saves it through MGLicense, shows a progress dialog
 * and posts it to the server asynchronously; the response body is parsed as an integer result
 * code, while network, HTTP and parse failures get local negative codes. processBarcodeResult
 * turns each code into success or failure handling plus an analytics event. Delayed tasks on the
 * activity's Handler then dismiss the dialog, show a message and either finish the screen or
 * resume scanning. A custom viewfinder draws a hint line under the square scanning frame.
 */
package com.calmeno.calmeno.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.calmeno.calmeno.R;
import com.calmeno.calmeno.event.ActiveBarcodeSuccessEvent;
import com.calmeno.calmeno.misc.MGLicense;
import com.calmeno.calmeno.misc.MGUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    /**
     * Created along with the activity, this Handler posts to the activity's thread; the delayed
     * tasks below use it to leave the OkHttp callback thread before touching views.
     */
    private Handler myHandler = new Handler();
    /**
     * Non-null only while a verification is showing its dialog; dismissBarcodeDialog resets it.
     */
    private ProgressDialog barcodeDialog = null;
    private ZXingScannerView mScannerView;

    /**
     * The server's reply is compared with 0, -1 and -4; any other value, including the local -99,
     * -100 and -101 below, is reported as a generic activation failure.
     */
    private static final int successCode = 0;
    private static final int invalidBarcode = -1;
    private static final int barcodeHasBeenActivated = -4;

    /**
     * These are set locally and never parsed from the server: no response at all, a non-success
     * HTTP status, or a body that is not an integer.
     */
    private static final int networkError = -99;
    private static final int serverError = -100;
    private static final int responseError = -101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        MGUtils.setupToolbar(this, getString(R.string.scan_barcode));

        ViewGroup contentFrame = findViewById(R.id.content_frame);
        // Overriding createViewFinderView swaps in the custom viewfinder that draws the tip text.
        mScannerView = new ZXingScannerView(this) {   // Programatically initialize the scanner view
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new CustomViewFinderView(context);
            }
        };
        contentFrame.addView(mScannerView);

        // Restricting decoding to QR codes means other barcode types are never reported.
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QR_CODE);
        mScannerView.setFormats(formats);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handler registration and camera start repeat on every resume, because onPause stops the
        // camera.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        String barcode = rawResult.getText();
        verifyBarcode(barcode);
    }

    private void dismissBarcodeDialog() {
        if (barcodeDialog != null) {
            barcodeDialog.dismiss();
            barcodeDialog = null;
        }
    }

    private void verifyBarcode(String barcode) {
        // The scanned code is stored before the server replies, so it stays saved even if
        // activation fails.
        MGLicense.setAppBarcode(this, barcode);

        // The indeterminate progress dialog stays up until one of the delayed tasks dismisses it.
        this.barcodeDialog = ProgressDialog.show(this, getString(R.string.app_name), getString(R.string.verifying_barcode), true);

        OkHttpClient httpClient = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("seqno", barcode)
                .add("deviceId", MGUtils.getUniqueID(ScannerActivity.this))
                .add("deviceType", "Android")
                .build();
        Request request = new Request.Builder()
                .url(MGLicense.getServerAddress(this) + "/actives/active")
                .post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(e, "got an error creating the request: ");
                processBarcodeResult(networkError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body should hold only an integer code: "-4" becomes
                    // barcodeHasBeenActivated, while "ok" fails to parse and becomes
                    // responseError.
                    String responseString = response.body().string();
                    try {
                        int res = Integer.parseInt(responseString);
                        processBarcodeResult(res);
                    }
                    catch (NumberFormatException ex) {
                        processBarcodeResult(responseError);
                    }
                }
                else {
                    processBarcodeResult(serverError);
                }
            }
        });
    }

    /**
     * Called on OkHttp's callback thread; it records the licence, schedules UI work on myHandler,
     * and logs a ScanBarcode analytics event labelled success, invalid, has been used or error.
     */
    private void processBarcodeResult(int result) {
        String desc;
        if (result == successCode) {
            activeSuccess();
            desc = "success";
        }
        else if (result == invalidBarcode) {
            activeFailure(getString(R.string.invalid_barcode));
            desc = "invalid";
        }
        else if (result == barcodeHasBeenActivated) {
            activeFailure(getString(R.string.barcode_has_been_used));
            desc = "has been used";
        }
        else {
            activeFailure(getString(R.string.activation_failure));
            desc = "error";
        }

        MobclickAgent.onEvent(this, "ScanBarcode", desc);
    }

    private void activeSuccess() {
        // The licence flag is saved at once, while the screen updates 1200 ms later.
        MGLicense.markAppLicensed(this);

        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissBarcodeDialog();

                Toast.makeText(ScannerActivity.this, getString(R.string.activation_successful), Toast.LENGTH_SHORT).show();

                // Other parts of the app learn of the activation through this event before the
                // screen closes.
                EventBus.getDefault().post(new ActiveBarcodeSuccessEvent());
                finish();
            }
        }, 1200);

    }

    private void activeFailure(final String message) {
        // On failure the dialog closes and the message shows after 1000 ms, and the preview
        // resumes at 2000 ms so another code can be scanned.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissBarcodeDialog();

                Toast.makeText(ScannerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, 1000);

        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(ScannerActivity.this);
            }
        }, 2000);
    }

    private class CustomViewFinderView extends ViewFinderView {
        /**
         * Reads the outer activity's resources through ScannerActivity.this, so this class has to
         * stay non-static.
         */
        public final String TIP_TEXT = ScannerActivity.this.getString(R.string.scan_barcode_tip);
        public final int TIP_TEXT_SIZE_SP = 14;
        public final Paint PAINT = new Paint();

        public CustomViewFinderView(Context context) {
            super(context);
            init();
        }

        public CustomViewFinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            PAINT.setColor(Color.WHITE);
            PAINT.setAntiAlias(true);
            // 14 sp is converted to pixels using the display's text scaling; at a scaled density
            // of 3 that is 42 px.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    TIP_TEXT_SIZE_SP, getResources().getDisplayMetrics());
            PAINT.setTextSize(textPixelSize);
            PAINT.setTextAlign(Paint.Align.CENTER);
            // Asks the base viewfinder for a square scanning frame.
            setSquareViewFinder(true);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawTip(canvas);
        }

        private void drawTip(Canvas canvas) {
            float tipTop;
            float tipLeft;
            Rect framingRect = getFramingRect();
            if (framingRect != null) {
                // With CENTER alignment, x is the canvas midpoint and y is the text baseline; a
                // frame bottom of 800 and a text size of 42 put the baseline at 852, one line plus
                // 10 px below the frame.
                tipTop = framingRect.bottom + PAINT.getTextSize() + 10f;
                tipLeft = framingRect.left;
            } else {
                // Until a framing rect exists, the baseline sits 10 px from the top.
                tipTop = 10;
                tipLeft = canvas.getHeight() - PAINT.getTextSize() - 10;
            }
            canvas.drawText(TIP_TEXT, canvas.getWidth() / 2, tipTop, PAINT);
        }
    }
}
