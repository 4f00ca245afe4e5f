package com.minevel.aideal.model

import com.minevel.aideal.PageState
import com.minevel.aideal.PageType

abstract class StateMachine {

    /**
     * The loop condition never changes, so a currentState outside states never ends the loop.
     */
    fun nextState(currentState: PageState, pageTypes: ArrayList<PageType>): PageState {
        var nextAct = currentState.nextState(pageTypes)
        // The result is simply currentState.nextState(pageTypes) whenever currentState is in
        // states.
        while (!this.states.contains(currentState)) {
            nextAct = currentState.nextState(pageTypes)
        }
        return nextAct
    }

    val states: Set<PageState>
        get() = computeStates()

    abstract fun computeStates(): Set<PageState>
}
