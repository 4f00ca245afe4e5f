/*
 * Holds constant ids only. Each value must match the one the bindings are written against.
 */
package com.valnelor.member;

/**
 * Data-binding variable ids used by this package; viewModel is the id the collection list
 * binding accepts in setVariable.
 */
public class BR {
    public static final int viewModel = 30;
}
