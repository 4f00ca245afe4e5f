package util;

import app.util2.ColorResolver;

/**
 * Colour and HTML helper: {@link ColorResolver} under the name the attraction pages use.
 */
public class CompatUtil extends ColorResolver {
}
