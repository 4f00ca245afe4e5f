package com.minevel.aideal.model;

import java.util.LinkedHashSet;
import java.util.Set;

import com.minevel.aideal.PageState;

import kotlin.collections.CollectionsKt;

public final class PromotionApi extends StateMachine
{
    @Override
    public Set<PageState> computeStates(){
    LinkedHashSet linkedHashSet = new LinkedHashSet<>();
    // Uses the same shared state instances as ClickableOffer, so these fallbacks replace its ones.
    // Order kept: idle, active, ready, loading, error, closed, done.
    PageState[] states = new PageState[7];
    states[0] = PageState.IdlePageState.INSTANCE;
    PageState.ActivePageState active = PageState.ActivePageState.INSTANCE;
    // Active falls back to itself, while ready and loading both lead to error.
    active.setListNext(active);
    states[1] = active;
    PageState.ReadyPageState ready = PageState.ReadyPageState.INSTANCE;
    PageState.ErrorPageState error = PageState.ErrorPageState.INSTANCE;
    ready.setListNext(error);
    ready.setDetailNext(error);
    states[2] = ready;
    PageState.LoadingPageState loading = PageState.LoadingPageState.INSTANCE;
    loading.setListNext(error);
    loading.setDetailNext(error);
    states[3] = loading;
    states[4] = error;
    states[5] = PageState.ClosedPageState.INSTANCE;
    states[6] = PageState.DonePageState.INSTANCE;
    CollectionsKt.addAll(linkedHashSet, states);
        return linkedHashSet;
    }
}
