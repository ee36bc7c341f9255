/*
 * Camera control for a live QR preview: open check, start, release, preview.
 */
package com.talvatix.android.sdk.interfaces;

public interface TalvatixLivePreviewQrScanner {
    boolean isOpen();

    void startCamera();

    void releaseCamera();

    void startPreviewing();
}
