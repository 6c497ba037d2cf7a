/*
 * Bundle keys that SurveyFragment.newInstance writes and onCreate reads for the reveal geometry.
 */
@file:JvmName("SurveyFragmentKt")

package com.ixlanor.secondo.screens.survey

const val FRAGMENT_CENTER_X = "fragment_center_x"

const val FRAGMENT_CENTER_Y = "fragment_center_y"

const val FRAGMENT_FINAL_WIDTH = "fragment_final_width"

const val FRAGMENT_FINAL_HEIGHT = "fragment_final_height"
