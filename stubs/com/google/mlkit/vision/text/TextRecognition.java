// Stand-in for ML Kit's com.google.mlkit.vision.text.TextRecognition: its client really reads the
// bitmap's text with Tesseract (through Tess4J, see TesseractOcr) on a background thread.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public final class TextRecognition {
    // One daemon thread: recognitions run one at a time and never keep the JVM alive.
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "mlkit-text-recognition-stub");
        thread.setDaemon(true);
        return thread;
    });

    private TextRecognition() {
    }

    /** A recognizer whose Task fails with the exception when recognition fails (e.g. TesseractException). */
    public static TextRecognizer getClient() {
        return image -> {
            TaskCompletionSource<Text> result = new TaskCompletionSource<>();
            EXECUTOR.execute(() -> {
                try {
                    result.setResult(recognize(image));
                } catch (Throwable t) {
                    result.setException(t instanceof Exception ? (Exception) t : new RuntimeException(t));
                }
            });
            return result.getTask();
        };
    }

    private static Text recognize(InputImage image) throws Exception {
        // Unlike ML Kit, which reads the image turned by its rotation, any rotation but 0 fails
        // the recognizer's Task here.
        if (image.getRotationDegrees() != 0) {
            throw new UnsupportedOperationException("This stand-in reads only rotation 0, not " + image.getRotationDegrees());
        }
        Bitmap bitmap = image.getBitmapInternal();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage awt = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        awt.setRGB(0, 0, width, height, pixels, 0, width);

        List<Text.TextBlock> blocks = new ArrayList<>();
        for (TesseractOcr.Region block : new TesseractOcr().recognize(awt)) {
            List<Text.Line> lines = new ArrayList<>();
            for (TesseractOcr.Region line : block.children) {
                List<Text.Element> elements = new ArrayList<>();
                for (TesseractOcr.Region word : line.children) {
                    elements.add(new Text.Element(word.text, rect(word.box)));
                }
                lines.add(new Text.Line(line.text, rect(line.box), elements));
            }
            blocks.add(new Text.TextBlock(block.text, rect(block.box), lines));
        }
        return new Text(blocks.stream().map(Text.TextBlock::getText).collect(Collectors.joining("\n")), blocks);
    }

    private static Rect rect(Rectangle box) {
        return new Rect(box.x, box.y, box.x + box.width, box.y + box.height);
    }
}
