package com.ixlanor.commonui

/**
 * Which way a pager footer asks to turn the page.
 */
enum class PageDirection {
    PREVIOUS,
    NEXT,
}
