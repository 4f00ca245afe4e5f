package com.valnelor.product.vacation.traveltw;

/**
 * Empty final class with no members.
 */
public final class PlaceholderHolder {
}
