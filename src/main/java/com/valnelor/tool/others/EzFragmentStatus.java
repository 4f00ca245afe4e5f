/*
 * A callback contract with one method, which receives the reporting fragment's tag.
 */
package com.valnelor.tool.others;

/**
 * Told by an {@link EzFragment} when its view has been created, so a host waiting for several
 * fragments knows when all are in place.
 */
public interface EzFragmentStatus {

    void onFragmentCreated(String tag);
}
