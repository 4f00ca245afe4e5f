package app.base;

import core.AbstractHandler;

/**
 * Subclasses get AbstractHandler built with false; subclasses cannot choose another value here.
 */
public class BaseHandler extends AbstractHandler {
    protected BaseHandler() {
        // Passes false to the AbstractHandler constructor for every handler in this hierarchy.
        super(false);
    }
}
