/*
 * Holds one station reading in plain fields: an int station id and the string readings e1, e2, e3,
 * e4, e7 and e9. There are no fields for e5, e6 or e8.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * One weather station reading. idfac is the station id; e1..e9 are the station's readings.
 */
public class QxzWeather {

    /**
     * Primitive int, so a station id that was never set reads as 0.
     */
    private int idfac;
    /**
     * Readings are kept as unparsed text, and callers must convert them when they need numbers.
     */
    private String e1;
    private String e2;
    private String e3;
    private String e4;
    private String e7;
    private String e9;

    public int getIdfac() {
        return idfac;
    }

    public void setIdfac(int idfac) {
        this.idfac = idfac;
    }

    public String getE1() {
        return e1;
    }

    public void setE1(String e1) {
        this.e1 = e1;
    }

    public String getE2() {
        return e2;
    }

    public void setE2(String e2) {
        this.e2 = e2;
    }

    public String getE3() {
        return e3;
    }

    public void setE3(String e3) {
        this.e3 = e3;
    }

    public String getE4() {
        return e4;
    }

    public void setE4(String e4) {
        this.e4 = e4;
    }

    public String getE7() {
        return e7;
    }

    public void setE7(String e7) {
        this.e7 = e7;
    }

    public String getE9() {
        return e9;
    }

    public void setE9(String e9) {
        this.e9 = e9;
    }
}
