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
        states[0] = PageState.IdlePageState.INSTANCE;
        PageState.ActivePageState active = PageState.ActivePageState.INSTANCE;
        PageState.ReadyPageState ready = PageState.ReadyPageState.INSTANCE;
        active.setListNext(ready);
        states[1] = active;
        PageState.LoadingPageState loading = PageState.LoadingPageState.INSTANCE;
        ready.setListNext(loading);
        ready.setDetailNext(loading);
        states[2] = ready;
        // Loading falls back to itself on both paths.
        loading.setListNext(loading);
        loading.setDetailNext(loading);
        states[3] = loading;
        states[4] = PageState.DonePageState.INSTANCE;
        CollectionsKt.addAll(linkedHashSet, states);
        return linkedHashSet;
    }
}
