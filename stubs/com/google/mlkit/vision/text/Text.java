// Stand-in for ML Kit's com.google.mlkit.vision.text.Text: the recognised text as blocks, each
// holding lines, each holding elements (words), with boxes in bitmap pixels.
package com.google.mlkit.vision.text;

import android.graphics.Rect;
import java.util.List;

public class Text {
    private final String text;
    private final List<TextBlock> blocks;

    Text(String text, List<TextBlock> blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    /** The blocks' texts joined with new lines. */
    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    public static class TextBlock {
        private final String text;
        private final Rect box;
        private final List<Line> lines;

        TextBlock(String text, Rect box, List<Line> lines) {
            this.text = text;
            this.box = box;
            this.lines = lines;
        }

        /** The lines' texts joined with new lines. */
        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return box;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line {
        private final String text;
        private final Rect box;
        private final List<Element> elements;

        Line(String text, Rect box, List<Element> elements) {
            this.text = text;
            this.box = box;
            this.elements = elements;
        }

        /** The elements' texts joined with spaces. */
        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return box;
        }

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class Element {
        private final String text;
        private final Rect box;

        Element(String text, Rect box) {
            this.text = text;
            this.box = box;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return box;
        }
    }
}
