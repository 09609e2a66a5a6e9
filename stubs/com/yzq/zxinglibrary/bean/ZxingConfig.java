// Stand-in for zxinglibrary (com.yzq.zxinglibrary.bean.ZxingConfig); not the library.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/** Scanner options passed to CaptureActivity as the extra "zxingConfig". */
public class ZxingConfig implements Serializable {
    /**
     * These options are only stored here: the stub CaptureActivity never reads this config, so
     * beep, shake, bar codes and colors have no effect, unlike the library's scanner.
     */
    private boolean playBeep = true;
    private boolean shake = true;
    private boolean decodeBarCode = true;
    private boolean fullScreenScan = true;
    private int reactColor;
    private int frameLineColor;
    private int scanLineColor;

    public boolean isPlayBeep() {
        return playBeep;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public boolean isDecodeBarCode() {
        return decodeBarCode;
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
        this.decodeBarCode = decodeBarCode;
    }

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }

    public int getReactColor() {
        return reactColor;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public int getFrameLineColor() {
        return frameLineColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public int getScanLineColor() {
        return scanLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }
}
