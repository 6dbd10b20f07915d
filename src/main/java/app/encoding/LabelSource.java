/*
 * Abstract base whose subclasses supply a String label through getLabel.
 */
package app.encoding;

public abstract class LabelSource {

    public abstract String getLabel();
}
