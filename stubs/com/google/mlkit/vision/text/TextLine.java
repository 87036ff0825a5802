// Stand-in for the text recognizer's line of text.
package com.google.mlkit.vision.text;

public final class TextLine {
    private final String text;

    public TextLine(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
