/*
 * Carries twelve string fields of an application record, with a plain getter and setter for each.
 * They run from id and title through applicant, number, type, times and reason to related project,
 * entering person and contact. Time fields are plain strings with no parsing.
 */
package com.garririx.qlsmanagestation.ui.bean;

public class DaiBanDetailEntity {

    private String ID;
    private String TITLE;
    private String APPLY_NUMBER;
    private String TYPE;
    private String APPLY_NAME;
    private String APPLY_TIME;
    private String APPLY_REASON;
    private String APPLY_ENTER_TIME;
    private String APPLY_OUTER_TIME;
    private String RELATE_PROJECT;
    private String ENTER_PERSON;
    private String CONTACTOR;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        // No this prefix is needed because the parameter iD differs from the field ID in letter
        // case. Renaming the parameter to match the field would shadow it and make this a
        // self-assignment. Every setter below relies on the same case difference.
        ID = iD;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    public String getAPPLY_NUMBER() {
        return APPLY_NUMBER;
    }

    public void setAPPLY_NUMBER(String aPPLY_NUMBER) {
        APPLY_NUMBER = aPPLY_NUMBER;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String tYPE) {
        TYPE = tYPE;
    }

    public String getAPPLY_NAME() {
        return APPLY_NAME;
    }

    public void setAPPLY_NAME(String aPPLY_NAME) {
        APPLY_NAME = aPPLY_NAME;
    }

    /**
     * APPLY_TIME, APPLY_ENTER_TIME and APPLY_OUTER_TIME are held as strings, and no date format is
     * checked.
     */
    public String getAPPLY_TIME() {
        return APPLY_TIME;
    }

    public void setAPPLY_TIME(String aPPLY_TIME) {
        APPLY_TIME = aPPLY_TIME;
    }

    public String getAPPLY_REASON() {
        return APPLY_REASON;
    }

    public void setAPPLY_REASON(String aPPLY_REASON) {
        APPLY_REASON = aPPLY_REASON;
    }

    public String getAPPLY_ENTER_TIME() {
        return APPLY_ENTER_TIME;
    }

    public void setAPPLY_ENTER_TIME(String aPPLY_ENTER_TIME) {
        APPLY_ENTER_TIME = aPPLY_ENTER_TIME;
    }

    public String getAPPLY_OUTER_TIME() {
        return APPLY_OUTER_TIME;
    }

    public void setAPPLY_OUTER_TIME(String aPPLY_OUTER_TIME) {
        APPLY_OUTER_TIME = aPPLY_OUTER_TIME;
    }

    public String getRELATE_PROJECT() {
        return RELATE_PROJECT;
    }

    public void setRELATE_PROJECT(String rELATE_PROJECT) {
        RELATE_PROJECT = rELATE_PROJECT;
    }

    public String getENTER_PERSON() {
        return ENTER_PERSON;
    }

    public void setENTER_PERSON(String eNTER_PERSON) {
        ENTER_PERSON = eNTER_PERSON;
    }

    public String getCONTACTOR() {
        return CONTACTOR;
    }

    public void setCONTACTOR(String cONTACTOR) {
        CONTACTOR = cONTACTOR;
    }
}
