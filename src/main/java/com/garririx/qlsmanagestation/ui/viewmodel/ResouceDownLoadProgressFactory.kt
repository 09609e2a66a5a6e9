/*
 * Each call returns a new AtomicInteger starting at zero, never a shared counter.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import java.util.concurrent.atomic.AtomicInteger

object ResouceDownLoadProgressFactory : () -> AtomicInteger {
        override fun invoke(): AtomicInteger {
            return AtomicInteger(0)
        }
    }
