/*
 * Font styles, each with a fixed numeric id from 0 to 5.
 */
package com.ixlanor.watch.display

enum class FontType(val id: Int) {
    Default(0),
    Small(1),
    Normal(2),
    Subtitle(3),
    Title(4),
    Numbers(5),
}
