package com.calmeno.calmeno.event;

/**
 * Posted by ScannerActivity once the server accepts the barcode and the app is licensed.
 */
public class ActiveBarcodeSuccessEvent {
}
