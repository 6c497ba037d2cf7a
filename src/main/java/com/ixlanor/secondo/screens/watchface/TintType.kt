/*
 * Names three tint strengths, listed as FULL, MEDIUM and LOW.
 */
package com.ixlanor.secondo.screens.watchface

enum class TintType { FULL, MEDIUM, LOW }
