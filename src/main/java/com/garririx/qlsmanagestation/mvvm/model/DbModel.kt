/*
 * Declares no members, so implementing it only marks a type.
 */
package com.garririx.qlsmanagestation.mvvm.model

interface DbModel {
}
