package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.Kanvas

/**
 * A chart drawn on [canvas], [width] by [height] dp, of which [usableWidth] by [usableHeight] holds the data. It
 * tells its view to redraw when its data changes ([setOnDataUpdated]) and when a touch selects data
 * ([setOnTouchDataSelected]).
 */
abstract class Chart : TouchListener {
    abstract val canvas: Kanvas

    var width: Float = 0f
        private set
    var height: Float = 0f
        private set
    var usableWidth: Float = 0f
        protected set
    var usableHeight: Float = 0f
        protected set

    /** Whether the chart says that it has no data instead of drawing it. */
    var showNoDataText: Boolean = false

    /** Whether the view must keep its parent from scrolling while the chart is touched. */
    open val disableVerticalScroll: Boolean = false

    var onDataUpdated: () -> Unit = {}
        private set
    protected var onTouchDataSelected: () -> Unit = {}
        private set

    fun setOnDataUpdated(callback: () -> Unit) {
        onDataUpdated = callback
    }

    fun setOnTouchDataSelected(callback: () -> Unit) {
        onTouchDataSelected = callback
    }

    /** The view's size in dp; the chart fits its data to it. */
    fun setChartSize(height: Float, width: Float) {
        this.height = height
        this.width = width
        adaptChartToData()
        onDataUpdated()
    }

    /** New data to show; a chart that takes its data otherwise keeps what it has. */
    open fun setData(data: List<ChartEntry>) {}

    /** Draws the chart, once it has a size. */
    fun draw() {
        if (width > 0f && height > 0f) doDraw()
    }

    protected abstract fun doDraw()

    /** Works out the room the data takes from the size and the data. */
    abstract fun adaptChartToData()

    override fun onTouch(event: TouchListener.Event): Boolean = false
}
