package com.garririx.qlsmanagestation.mvvm.view

/**
 * View的基类
 */
interface BaseView {
}
