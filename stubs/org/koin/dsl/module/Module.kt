// Stand-in for Koin 1.0 (org.koin, not served here): module { } declares definitions when Koin starts.
package org.koin.dsl.module

import org.koin.dsl.context.ModuleDefinition

typealias Module = ModuleDefinition.() -> Unit

fun module(body: ModuleDefinition.() -> Unit): Module = body
