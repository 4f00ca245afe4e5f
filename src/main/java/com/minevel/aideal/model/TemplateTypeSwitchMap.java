package com.minevel.aideal.model;

public final class TemplateTypeSwitchMap {

    public static final int[] $SwitchMap$com$minevel$aideal$model$TemplateType;

    static {
        // Sized by values(), so every TemplateType has a slot; constants not listed read 0.
        int[] iArr = new int[TemplateType.values().length];
        $SwitchMap$com$minevel$aideal$model$TemplateType = iArr;
        iArr[TemplateType.STANDARD.ordinal()] = 1;
        iArr[TemplateType.ONE_STEP.ordinal()] = 2;
        iArr[TemplateType.UNKNOWN.ordinal()] = 3;
    }
}
