/*
 * Carries an integer type plus the route and protector list ids and names, all as strings.
 */
package com.garririx.qlsmanagestation.bus.event

data class StartPatrolEvent(
    var type: Int,
    var currentRoutId: String,
    var currentRouteName: String,
    var protectorListId: String,
    var protectorListName: String
)
