package com.minevel.aideal.model

import com.minevel.aideal.PageState
import com.minevel.aideal.PageType

abstract class StateMachine {

    /**
     * A currentState outside states is walked forward until one of states is reached, stopping if a state repeats.
     */
    fun nextState(currentState: PageState, pageTypes: ArrayList<PageType>): PageState {
        val known = this.states
        val seen = HashSet<PageState>()
        var state = currentState
        var nextAct = state.nextState(pageTypes)
        // The result is simply currentState.nextState(pageTypes) whenever currentState is in
        // states.
        while (!known.contains(state) && seen.add(state)) {
            state = nextAct
            nextAct = state.nextState(pageTypes)
        }
        return nextAct
    }

    val states: Set<PageState>
        get() = computeStates()

    abstract fun computeStates(): Set<PageState>
}
