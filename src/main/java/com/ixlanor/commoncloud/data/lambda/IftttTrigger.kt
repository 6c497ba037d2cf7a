/*
 * Maps three trigger kinds to the lowercase strings held in value.
 */
package com.ixlanor.commoncloud.data.lambda

enum class IftttTrigger(val value: String) {
    Single("single"),
    Double("double"),
    Triple("triple")
}
