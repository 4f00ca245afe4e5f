package com.minevel.aideal

import java.util.Locale

/**
 * A state machine over page visits; each state object names its successor for list, detail, home
 * and any other page, and DonePageState maps every input to itself.
 */
sealed class PageState {
    companion object PageStateLookup {
        fun parseState(stateString: String)
                = findState(stateString)

        // Names that match no state fall back to EmptyPageState.
        private fun findState(stateString: String): PageState {
            // Matching is on toString(), the lowercased simple class name, so "idlepagestate"
            // finds IdlePageState; renaming an object changes the string it parses from.
            return PageState::class.sealedSubclasses
                .firstOrNull { ps->ps.objectInstance?.toString() == stateString }?.objectInstance ?: EmptyPageState
        }
    }

    /**
     * Order sets priority when a page carries several types: list beats detail, detail beats home,
     * and home beats custom types. An empty list goes to nextForOtherPage().
     */
    fun nextState(pageTypes:ArrayList<PageType>) = when {
        pageTypes.contains(PageType.ListPageType) -> nextForListPage()
        pageTypes.contains(PageType.DetailPageType) -> nextForDetailPage()
        pageTypes.contains(PageType.HomePageType) -> nextForHomePage()
        else -> nextForOtherPage()
    }

    fun stateName() = this.toString()

    override fun toString(): String {
        // Locale.ROOT keeps the lowercasing stable on devices with a Turkish locale, where "I"
        // would otherwise not lower to "i" and parseState would stop matching.
        return javaClass.simpleName.lowercase(Locale.ROOT)
    }

    abstract fun nextForListPage(): PageState
    abstract fun nextForDetailPage(): PageState
    abstract fun nextForHomePage(): PageState
    abstract fun nextForOtherPage(): PageState

    /**
     * Every input leads straight to DonePageState.
     */
    object EmptyPageState: PageState() {
        val listNext: PageState = DonePageState
        val detailNext: PageState = DonePageState
        val homeNext: PageState = DonePageState
        val otherNext: PageState = DonePageState

        override fun nextForListPage(): PageState {
            return listNext
        }

        override fun nextForDetailPage(): PageState {
            return detailNext
        }

        override fun nextForHomePage(): PageState {
            return homeNext
        }

        override fun nextForOtherPage(): PageState {
            return otherNext
        }
    }

    /**
     * List and other pages keep the state idle; detail or home ends it.
     */
    object IdlePageState: PageState() {
        val listNext: PageState = this
        val detailNext: PageState = DonePageState
        val homeNext: PageState = DonePageState
        val otherNext: PageState = this

        override fun nextForListPage(): PageState {
            return listNext
        }

        override fun nextForDetailPage(): PageState {
            return detailNext
        }

        override fun nextForHomePage(): PageState {
            return homeNext
        }

        override fun nextForOtherPage(): PageState {
            return otherNext
        }

    }

    /**
     * Another list page stays active, another kind of page moves to ready, and detail or home ends
     * it.
     */
    object ActivePageState: PageState() {
        /**
         * Unlike IdlePageState this successor is a var, so it can be reassigned at runtime and
         * nextForListPage() follows the new value.
         */
        var listNext: PageState = this
        val detailNext: PageState = DonePageState
        val homeNext: PageState = DonePageState
        val otherNext: PageState = ReadyPageState

        override fun nextForListPage(): PageState {
            return listNext
        }

        override fun nextForDetailPage(): PageState {
            return detailNext
        }

        override fun nextForHomePage(): PageState {
            return homeNext
        }

        override fun nextForOtherPage(): PageState {
            return otherNext
        }
    }

    object ReadyPageState: PageState() {
        /**
         * Both list and detail successors are vars and start as ErrorPageState.
         */
        var listNext: PageState = ErrorPageState
        var detailNext: PageState = ErrorPageState
        val homeNext: PageState = DonePageState
        val otherNext: PageState = LoadingPageState

        override fun nextForListPage(): PageState {
            return listNext
        }

        override fun nextForDetailPage(): PageState {
            return detailNext
        }

        override fun nextForHomePage(): PageState {
            return homeNext
        }

        override fun nextForOtherPage(): PageState {
            return otherNext
        }
    }

    /**
     * Other pages keep loading; home ends it, and list or detail go to error unless these vars are
     * reassigned.
     */
    object LoadingPageState: PageState() {
        var listNext: PageState = ErrorPageState
        var detailNext: PageState = ErrorPageState
        val homeNext: PageState = DonePageState
        val otherNext: PageState = this

        override fun nextForListPage(): PageState {
            return listNext
        }

        override fun nextForDetailPage(): PageState {
            return detailNext
        }

        override fun nextForHomePage(): PageState {
            return homeNext
        }

        override fun nextForOtherPage(): PageState {
            return otherNext
        }
    }

    /**
     * Error always moves on: to closed, or to done on a home page.
     */
    object ErrorPageState: PageState() {
        val listNext: PageState = ClosedPageState
        val detailNext: PageState = ClosedPageState
        val homeNext: PageState = DonePageState
        val otherNext: PageState = ClosedPageState

        override fun nextForListPage(): PageState {
            return listNext
        }

        override fun nextForDetailPage(): PageState {
            return detailNext
        }

        override fun nextForHomePage(): PageState {
            return homeNext
        }

        override fun nextForOtherPage(): PageState {
            return otherNext
        }
    }

    /**
     * Closed stays closed until a home page sends it to done.
     */
    object ClosedPageState: PageState() {
        val listNext: PageState = this
        val detailNext: PageState = this
        val homeNext: PageState = DonePageState
        val otherNext: PageState = this

        override fun nextForListPage(): PageState {
            return listNext
        }

        override fun nextForDetailPage(): PageState {
            return detailNext
        }

        override fun nextForHomePage(): PageState {
            return homeNext
        }

        override fun nextForOtherPage(): PageState {
            return otherNext
        }
    }

    object DonePageState: PageState() {
        val listNext: PageState = this
        val detailNext: PageState = this
        val homeNext: PageState = this
        val otherNext: PageState = this

        override fun nextForListPage(): PageState {
            return listNext
        }

        override fun nextForDetailPage(): PageState {
            return detailNext
        }

        override fun nextForHomePage(): PageState {
            return homeNext
        }

        override fun nextForOtherPage(): PageState {
            return otherNext
        }
    }
}
