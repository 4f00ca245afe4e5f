package util;

import app.util2.ColorResolver;

/**
 * Colour, drawable and HTML helper: {@link ColorResolver} under the name some screens use.
 */
public class ResourceHelper extends ColorResolver {
}
