package app.base;

/**
 * Adds nothing, so it keeps BaseHandler's protected constructor and its false argument.
 */
public class DefaultHandler extends BaseHandler {

}
