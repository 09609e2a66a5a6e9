/*
 * Holds private intent action strings for starting and stopping the service.
 */
package com.garririx.qlsmanagestation.model.server

private const val ACTION_START: String = "com.example.station.model.server.action.START"
private const val ACTION_STOP: String = "com.example.station.model.server.action.STOP"
