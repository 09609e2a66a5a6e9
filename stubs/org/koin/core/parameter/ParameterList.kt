// Stand-in for Koin 1.0 (org.koin, not served here): the parameters handed to a definition.
package org.koin.core.parameter

/** The app's definitions take no parameters, so the list holds none. */
class ParameterList

typealias ParameterDefinition = () -> ParameterList

fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }
