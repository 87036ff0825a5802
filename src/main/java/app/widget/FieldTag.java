/*
 * A value whose tag() gives the field number that Fields.build collects from the innermost link.
 */
package app.widget;

/**
 * The field-number property an encoder attaches to a field.
 */
public interface FieldTag {
    int tag();
}
