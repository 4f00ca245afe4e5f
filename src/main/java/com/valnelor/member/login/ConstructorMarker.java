package com.valnelor.member.login;

/**
 * Empty final class with no members; it holds no state.
 */
public final class ConstructorMarker {}
