package com.minevel.aideal;

import java.util.Observable;

/**
 * Setting the public fields directly notifies no observers.
 */
public final class BadgeConfig extends Observable{

    public boolean enabled=true;
    public BadgePosition state=BadgePosition.LeftBottom.INSTANCE;

    public final boolean getEnabled(){
        return enabled;
    }

    public final BadgePosition getState(){
        return state;
    }
}
