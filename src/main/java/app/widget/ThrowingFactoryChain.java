package app.widget;

import encoding.ValueEncoder;

/**
 * Encoder whose encode always throws the value EncoderErrors.missingEncoder builds from the first argument.
 */
public final class ThrowingFactoryChain implements ValueEncoder {
    public static final ThrowingFactoryChain INSTANCE = new ThrowingFactoryChain();

    static {
        // Builds the tagged field chain once when the class is loaded.
        Class<FieldTag> cls = FieldTag.class;
        // Three nested tags, 1 to 3.
        Fields.build(Fields.annotate(FieldTag.class, Fields.withTag(Fields.annotate(cls, Fields.withTag(Fields.annotate(cls, new FieldTagValue(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw encoding.EncoderErrors.missingEncoder(obj);
    }
}
