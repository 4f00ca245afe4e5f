package app.slider

/**
 * A host of a PhotoSliderFragment that follows which photo is shown.
 */
interface SliderListener {
    fun onSliderPositionChanged(index: Int)
}
