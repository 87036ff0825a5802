/*
 * Builds tag lists by nesting: each withTag wraps the previous link as its value, and build walks
 * down to the innermost value, then adds tags on the way back out.
 */
package app.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable field descriptor chain: a value, optionally given a further tag (the property type
 * it is annotated with is not kept). annotate and withTag return new links; build reads the tags
 * from the innermost value outwards.
 */
public final class Fields {
    public final Object value;
    public final int tag;

    private Fields(Object value, int tag) {
        this.value = value;
        this.tag = tag;
    }

    public static Fields annotate(Class type, Object value) {
        // The first link carries tag 0, which collect treats as no tag, so it adds only its
        // value's own number when that value is a FieldTag.
        return new Fields(value, 0);
    }

    public static Fields withTag(Fields fields, int tag) {
        return new Fields(fields, tag);
    }

    /**
     * The chain's tags in order, e.g. [1, 2] for a FieldTagValue(1) tagged 2.
     */
    public static List<Integer> build(Fields fields) {
        List<Integer> tags = new ArrayList<>();
        collect(fields, tags);
        return Collections.unmodifiableList(tags);
    }

    private static void collect(Fields fields, List<Integer> tags) {
        // Recursing first puts inner tags before outer ones: a FieldTagValue(1) tagged 2 and then
        // 3 yields [1, 2, 3].
        if (fields.value instanceof Fields) {
            collect((Fields) fields.value, tags);
        } else if (fields.value instanceof FieldTag) {
            tags.add(((FieldTag) fields.value).tag());
        }
        // Zero marks no tag, so withTag(f, 0) adds nothing to the list.
        if (fields.tag != 0) {
            tags.add(fields.tag);
        }
    }
}
