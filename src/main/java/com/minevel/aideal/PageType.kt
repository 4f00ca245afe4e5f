package com.minevel.aideal

/**
 * Known types are singleton objects; any other string becomes a CustomPageType carrying that
 * string.
 */
sealed class PageType {
    companion object PageTypeLookup {
        fun fromTypeString(typeString: String): PageType {
            return PageType::class.sealedSubclasses
                .firstOrNull { pt->pt.objectInstance?.toString() == typeString }
                ?.objectInstance ?: CustomPageType(typeString)
        }
    }

    object ListPageType: PageType()
    object DetailPageType: PageType()
    object HomePageType: PageType()
    class CustomPageType(val type: String): PageType() {
        override fun toString(): String = type
    }

    /**
     * Equality is by class and then by string, so two CustomPageType instances built from the same
     * text are equal, which nextState's contains() checks depend on.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return toString() == other.toString()
    }

    override fun toString(): String {
        return javaClass.simpleName.lowercase()
    }

}
