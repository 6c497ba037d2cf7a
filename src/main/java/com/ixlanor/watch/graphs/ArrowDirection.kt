/*
 * The two directions an arrow can point: up or down.
 */
package com.ixlanor.watch.graphs

enum class ArrowDirection {
    UP,
    DOWN,
}
