package app.widget;

import encoding.ValueEncoder;

/**
 * Like ThrowingFactoryChain with two tags, 1 and 2; encode always throws.
 */
public final class ThrowingFactory implements ValueEncoder {
    public static final ThrowingFactory INSTANCE = new ThrowingFactory();

    static {
        // Builds the tagged field chain once when the class is loaded.
        Class<FieldTag> cls = FieldTag.class;
        Fields.build(Fields.annotate(FieldTag.class, Fields.withTag(Fields.annotate(cls, new FieldTagValue(1)), 2)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw encoding.EncoderErrors.missingEncoder(obj);
    }
}
