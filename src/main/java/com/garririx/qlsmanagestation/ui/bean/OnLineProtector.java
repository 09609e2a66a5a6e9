package com.garririx.qlsmanagestation.ui.bean;

/**
 * Online protector statistics. Only used as a response type; no field is read.
 */
public class OnLineProtector {

}
