package com.garririx.qlsmanagestation.ui.bean;

/**
 * Online protector for the map icons. No field is read by the current code.
 */
public class ProtectorModel {

}
