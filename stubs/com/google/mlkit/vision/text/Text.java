// Stand-in for the text recognizer's result: the recognized text as blocks of lines.
package com.google.mlkit.vision.text;

import java.util.List;

public final class Text {
    private final List<TextBlock> textBlocks;

    public Text(List<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }
}
