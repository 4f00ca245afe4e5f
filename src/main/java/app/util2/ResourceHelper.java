package app.util2;

/**
 * Colour and drawable helper: {@link ColorResolver} under the name some screens use.
 */
public class ResourceHelper extends ColorResolver {
}
