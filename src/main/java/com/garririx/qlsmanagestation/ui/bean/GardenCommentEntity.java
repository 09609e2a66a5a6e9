package com.garririx.qlsmanagestation.ui.bean;

/**
 * Comment on a park application. Only used as a response type; no field is read.
 */
public class GardenCommentEntity {

}
