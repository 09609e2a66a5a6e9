/*
 * Carries an integer type with a discovery point model's id and name plus a patrol template
 * lat-lon string.
 */
package com.garririx.qlsmanagestation.bus.event

data class AnimalEvent(
    var type: Int,
    var discoveryPointModelId: String,
    var discoveryPointModelName: String,
    var patrolTemplateLatLon: String
)
