/*
 * Abstract base whose subclasses supply a String name through getName.
 */
package app.encoding;

public abstract class NameSource {

    public abstract String getName();
}
