package com.minevel.aideal

import java.util.Observer

/**
 * Registers the given observer on a fresh BadgeConfig at construction.
 */
internal class BadgeConfigNotifier(badgeConfigObserver: Observer) {

    var configObservable: BadgeConfig = BadgeConfig()

    init {
        configObservable.addObserver(badgeConfigObserver)
    }

}
