/*
 * A plain FieldTag: tag() returns the number it was built with, unchecked, so zero or a negative
 * number comes back as given.
 */
package app.widget;

/**
 * A FieldTag holding one field number.
 */
public final class FieldTagValue implements FieldTag {
    public final int tag;

    public FieldTagValue(int tag) {
        this.tag = tag;
    }

    @Override
    public int tag() {
        return this.tag;
    }
}
