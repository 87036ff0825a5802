// Stand-in for the text recognizer's block of text: its lines.
package com.google.mlkit.vision.text;

import java.util.List;

public final class TextBlock {
    private final List<TextLine> lines;

    public TextBlock(List<TextLine> lines) {
        this.lines = lines;
    }

    public List<TextLine> getLines() {
        return lines;
    }
}
