/*
 * Mutable record of one protector's account, contact, status and job details; every property is
 * nullable, so callers must handle missing fields.
 */
package com.garririx.qlsmanagestation.ui.bean

data class Protector(
    var accountNumber: String?,
    var age: String?,
    var alias: String?,
    var equipmentId: String?,
    var id: Int?,
    var lat: Double?,
    var lon: Double?,
    var msite: String?,
    var name: String?,
    var objectid: Int?,
    var password: String?,
    var phone: String?,
    var sex: String?,
    var shape: String?,
    var status: String?,
    var imagePath: String?,
    var position: String?,
    var leaveJob: String?,
)
