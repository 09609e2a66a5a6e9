package com.garririx.qlsmanagestation.ui.bean;

/**
 * Manager list entry. Only used as a response type; no field is read.
 */
public class ManagerListBean {

}
