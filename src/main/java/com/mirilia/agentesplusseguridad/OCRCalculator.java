/*
 * Runs ML Kit's Latin text recognizer on an InputImage and reports back through a two-method
 * callback. A new recognizer is created for each call and closed in whichever listener fires, so
 * calls share no state and can overlap.
 */
package com.mirilia.agentesplusseguridad;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Reads the text of an image with ML Kit's on-device recognizer. The result comes back on the main
 * thread as one String, the recognised lines joined by "\n".
 */
public class OCRCalculator {

    public interface OCRCalculatorResultCallback {
        void onFinishCalculation(String result);

        void onFailedCalculation(Exception e);
    }

    public void processInputImage(InputImage image, OCRCalculatorResultCallback callback) {
        TextRecognizer recognizer;
        try {
            // If the client cannot be created, the callback's failure method is called and process
            // is never reached.
            recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        } catch (Exception e) {
            SentryLogcatAdapter.e("OCRCalculator", "No se pudo iniciar el reconocedor de texto", e);
            callback.onFailedCalculation(e);
            return;
        }
        recognizer.process(image)
                .addOnSuccessListener(text -> {
                    // The recognizer is closed before the callback runs, so it is released even if
                    // the callback throws.
                    recognizer.close();
                    callback.onFinishCalculation(lineas(text));
                })
                .addOnFailureListener(e -> {
                    recognizer.close();
                    SentryLogcatAdapter.e("OCRCalculator", "Error al reconocer el texto", e);
                    callback.onFailedCalculation(e);
                });
    }

    /**
     * Lines are joined in the block and line order ML Kit returns, with no blank line between
     * blocks. For example, blocks ["A","B"] and ["C"] give "A\nB\nC". An image with no text gives
     * "".
     */
    private static String lineas(Text text) {
        StringBuilder sb = new StringBuilder();
        for (Text.TextBlock block : text.getTextBlocks()) {
            for (Text.Line line : block.getLines()) {
                if (sb.length() > 0) sb.append("\n");
                sb.append(line.getText());
            }
        }
        return sb.toString();
    }
}
