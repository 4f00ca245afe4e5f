package com.minevel;

import com.minevel.aideal.Action;

public final class ActionSwitchMap
{

    public static final int[] $SwitchMap$com$minevel$aideal$Action;

    /**
     * Each Action's ordinal maps to a case number; any constant not listed below stays 0.
     */
    static
    {
        int[] iArr = new int[Action.values().length];
        $SwitchMap$com$minevel$aideal$Action = iArr;
        iArr[Action.DidRedeemCoupon.ordinal()] = 1;
        iArr[Action.DidAddToCart.ordinal()] = 2;
    }
}
