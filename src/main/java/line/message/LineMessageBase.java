package line.message;

/**
 * Abstract base with no members; subclasses supply the SDK interface methods.
 */
public abstract class LineMessageBase implements com.linecorp.linesdk.message.Jsonable {}
