// Stand-in helper, not an ML Kit class: runs Tess4J (Tesseract, language "eng") over a java.awt
// image once and nests the recognised blocks, lines and words by their boxes. Used by the stand-in
// for ML Kit's TextRecognition; it has no Android dependency.
package com.google.mlkit.vision.text;

import com.sun.jna.Pointer;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.ITessAPI.TessPageIterator;
import net.sourceforge.tess4j.ITessAPI.TessPageIteratorLevel;
import net.sourceforge.tess4j.ITessAPI.TessResultIterator;
import net.sourceforge.tess4j.TessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;

final class TesseractOcr extends Tesseract {
    static final String DEFAULT_TESSDATA = "/usr/share/tesseract-ocr/5/tessdata";

    /** A recognised block, line or word: its text, its box in image pixels and what lies in it. */
    static final class Region {
        String text;
        final Rectangle box;
        final List<Region> children = new ArrayList<>();

        Region(String text, Rectangle box) {
            this.text = text;
            this.box = box;
        }
    }

    private final String tessdata;

    /** Uses the TESSDATA_PREFIX environment variable as the tessdata folder, else DEFAULT_TESSDATA. */
    TesseractOcr() {
        String prefix = System.getenv("TESSDATA_PREFIX");
        tessdata = prefix != null && !prefix.isEmpty() ? prefix : DEFAULT_TESSDATA;
        setDatapath(tessdata);
        setLanguage("eng");
    }

    /** Recognises the image and returns its blocks, each holding its lines, each holding its words. */
    List<Region> recognize(BufferedImage image) throws TesseractException {
        init();
        try {
            // Tess4J ignores a failed init, and Tesseract would then crash the JVM: check it here.
            String loaded = getAPI().TessBaseAPIGetInitLanguagesAsString(getHandle());
            if (loaded == null || loaded.isEmpty()) {
                throw new TesseractException("Tesseract could not load language eng from tessdata " + tessdata);
            }
            setVariables();
            setImage(image, null);
            if (getAPI().TessBaseAPIRecognize(getHandle(), null) != 0) {
                throw new TesseractException("Tesseract could not recognise the image (language eng, tessdata " + tessdata + ")");
            }
            TessResultIterator it = getAPI().TessBaseAPIGetIterator(getHandle());
            if (it == null) return new ArrayList<>();
            try {
                // Words are nested into lines first, so each block's text is its lines joined by
                // newlines, and each line's text its words joined by spaces.
                List<Region> lines = nest(regions(it, TessPageIteratorLevel.RIL_TEXTLINE), regions(it, TessPageIteratorLevel.RIL_WORD), " ");
                return nest(regions(it, TessPageIteratorLevel.RIL_BLOCK), lines, "\n");
            } finally {
                getAPI().TessResultIteratorDelete(it);
            }
        } catch (IOException e) {
            throw new TesseractException(e);
        } finally {
            // Runs even when recognition throws, so every init above is paired with a dispose.
            dispose();
        }
    }

    /** Every non-blank region of one level (RIL_BLOCK, RIL_TEXTLINE or RIL_WORD), in reading order. */
    private List<Region> regions(TessResultIterator it, int level) {
        TessAPI api = getAPI();
        TessPageIterator page = api.TessResultIteratorGetPageIterator(it);
        api.TessPageIteratorBegin(page);
        List<Region> found = new ArrayList<>();
        do {
            Pointer utf8 = api.TessResultIteratorGetUTF8Text(it, level);
            if (utf8 == null) continue;
            String text = utf8.getString(0, "UTF-8").trim();
            api.TessDeleteText(utf8);
            IntBuffer left = IntBuffer.allocate(1), top = IntBuffer.allocate(1);
            IntBuffer right = IntBuffer.allocate(1), bottom = IntBuffer.allocate(1);
            if (text.isEmpty() || api.TessPageIteratorBoundingBox(page, level, left, top, right, bottom) == ITessAPI.FALSE) continue;
            found.add(new Region(text, new Rectangle(left.get(0), top.get(0), right.get(0) - left.get(0), bottom.get(0) - top.get(0))));
        } while (api.TessPageIteratorNext(page, level) == ITessAPI.TRUE);
        return found;
    }

    /**
     * Puts each child into the parent whose box overlaps it most (a new parent with the child's box
     * when none does) and grows that parent's box to cover it; then sets each parent's text to its
     * children's texts joined by the separator and returns the parents that got children.
     */
    static List<Region> nest(List<Region> parents, List<Region> children, String separator) {
        for (Region child : children) {
            Region best = null;
            long bestArea = 0;
            for (Region parent : parents) {
                Rectangle overlap = parent.box.intersection(child.box);
                long area = overlap.isEmpty() ? 0 : (long) overlap.width * overlap.height;
                // Strictly greater: on equal overlap the earlier parent keeps the child.
                if (area > bestArea) {
                    best = parent;
                    bestArea = area;
                }
            }
            if (best == null) {
                best = new Region("", new Rectangle(child.box));
                // Added to parents, so later children that overlap this child can join it.
                parents.add(best);
            }
            best.box.add(child.box);
            best.children.add(child);
        }
        List<Region> kept = new ArrayList<>();
        for (Region parent : parents) {
            if (parent.children.isEmpty()) continue;
            parent.text = parent.children.stream().map(c -> c.text).collect(Collectors.joining(separator));
            kept.add(parent);
        }
        return kept;
    }
}
