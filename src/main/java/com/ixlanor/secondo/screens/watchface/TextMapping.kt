/*
 * Holds a piece of text paired with the layer name it targets.
 */
package com.ixlanor.secondo.screens.watchface

data class TextMapping(val layerName: String, val text: String)
