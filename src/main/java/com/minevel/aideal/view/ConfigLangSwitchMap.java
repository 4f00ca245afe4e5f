package com.minevel.aideal.view;

import com.minevel.aideal.ConfigLang;

public final class ConfigLangSwitchMap {

    public static final int[] $SwitchMap$com$minevel$aideal$ConfigLang;

    static {
        // The array is indexed by ConfigLang ordinal; constants not listed read 0 and match no
        // case.
        int[] iArr = new int[ConfigLang.values().length];
        $SwitchMap$com$minevel$aideal$ConfigLang = iArr;
        iArr[ConfigLang.UNIVERSAL.ordinal()] = 1;
        iArr[ConfigLang.JAPANESE.ordinal()] = 2;
        iArr[ConfigLang.ENGLISH.ordinal()] = 3;
    }
}
