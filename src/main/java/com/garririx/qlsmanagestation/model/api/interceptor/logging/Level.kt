/*
 * Four logging levels; declaration order gives their ordinals, from NONE to BODY.
 */
package com.garririx.qlsmanagestation.model.api.interceptor.logging

enum class Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
