package com.minevel.aideal;

/**
 * Empty class with no fields or methods.
 */
public final class Placeholder
{
}
