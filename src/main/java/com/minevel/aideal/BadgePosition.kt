package com.minevel.aideal

/**
 * Defines the position of the badge on the screen.
 */
sealed class BadgePosition {
    /**
     * Position the badge at the left bottom of the screen.
     */
    object LeftBottom : BadgePosition()

    /**
     * Allows for custom position of the badge using x and y coordinates.
     *
     * @property x The horizontal coordinate of the badge.
     * @property y The vertical coordinate of the badge.
     */
    class Custom : BadgePosition() {
        var x: Float = 0f
        var y: Float = 0f
    }

    override fun toString(): String {
        // Custom yields "Custom" while LeftBottom yields snake case; the two formats differ.
        return if (this is Custom) "Custom" else "left_bottom"
    }

    internal companion object {}
}
