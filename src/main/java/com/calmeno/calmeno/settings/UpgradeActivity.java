/*
 * ButterKnife binds the four button handlers in onCreate. The activity is registered on EventBus
 * from onCreate to onDestroy, so the ActiveBarcodeSuccessEvent posted from ScannerActivity closes
 * it. Resume and pause are reported to MobclickAgent for analytics.
 */
package com.calmeno.calmeno.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeno.calmeno.R;
import com.calmeno.calmeno.event.ActiveBarcodeSuccessEvent;
import com.calmeno.calmeno.misc.MGUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Offered while the app is unlicensed: explains the upgrade, opens the store page or the barcode
 * scanner, or closes for a trial. It closes itself once a barcode activates the app.
 */
public class UpgradeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        // Must follow setContentView, because the bound buttons are found by id in the inflated
        // layout.
        ButterKnife.bind(this);

        MGUtils.setupToolbar(this, getString(R.string.upgrade));
        // Registering in onCreate instead of onResume keeps the subscription alive while
        // ScannerActivity covers this screen, which is when the success event arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * MAIN delivery means finish runs on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActiveBarcodeSuccessEvent event) {
        finish();
    }

    @OnClick(R.id.buttonLearnMore)
    protected void learnMore(View view) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.upgrade)
                .setMessage(R.string.upgrade_learn_more)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @OnClick(R.id.buttonBuyNow)
    protected void buyNow(View view) {
        // The market: scheme opens the store listing for this package's name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        startActivity(intent);
    }

    @OnClick(R.id.buttonScanBarcode)
    protected void scanBarcode(View view) {
        // The scan's outcome comes back through the EventBus event, not through an activity
        // result.
        startActivity(new Intent(this, ScannerActivity.class));
    }

    /**
     * The app goes on unlicensed; StartFragment offers the upgrade again on its next start.
     */
    @OnClick(R.id.buttonTrial)
    protected void trial(View view) {
        finish();
    }
}
