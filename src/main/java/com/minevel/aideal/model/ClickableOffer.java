package com.minevel.aideal.model;

import java.util.LinkedHashSet;
import java.util.Set;

import com.minevel.aideal.PageState;

import kotlin.collections.CollectionsKt;

/**
 * The page states are shared instances, so the fallbacks set here replace any that PromotionApi
 * set, and the reverse.
 */
public final class ClickableOffer extends StateMachine {
    @Override
    public Set<PageState> computeStates() {
        // LinkedHashSet keeps array order: idle, active, ready, loading, done.
        LinkedHashSet linkedHashSet = new LinkedHashSet<>();
        PageState[] states = new PageState[5];
        states[0] = PageState.IdlePageState.instance;
        PageState.ActivePageState active = PageState.ActivePageState.instance;
        PageState.ReadyPageState ready = PageState.ReadyPageState.instance;
        active.setFallbackState(ready);
        states[1] = active;
        PageState.LoadingPageState loading = PageState.LoadingPageState.instance;
        ready.setFallbackState(loading);
        ready.setAlternateFallbackState(loading);
        states[2] = ready;
        // Loading falls back to itself on both paths.
        loading.setFallbackState(loading);
        loading.setAlternateFallbackState(loading);
        states[3] = loading;
        states[4] = PageState.DonePageState.instance;
        CollectionsKt.addAll(linkedHashSet, states);
        return linkedHashSet;
    }
}
