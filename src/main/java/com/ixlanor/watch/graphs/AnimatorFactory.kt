/*
 * Replaceable factory that builds a chart's animator, backed by Android by default.
 */
package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.AndroidChartAnimator

var animatorFactory: (chart: Chart) -> Animator = {
    AndroidChartAnimator(it)
}
