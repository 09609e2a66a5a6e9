package com.garririx.qlsmanagestation.ui.bean;

/**
 * Patrol track page. Only used as a response type; no field is read.
 */
public class PatrolBean {

}
