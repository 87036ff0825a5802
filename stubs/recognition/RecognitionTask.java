// Stand-in for the text recognizer's recognition job: runs the detector's recognizer on one picture.
package recognition;

import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.internal.TextRecognizerImpl;

import images.ScanImage;

import java.util.concurrent.Callable;

public final class RecognitionTask implements Callable<Text> {
    private final TextRecognizerImpl detector;
    private final ScanImage image;

    public RecognitionTask(TextRecognizerImpl detector, ScanImage image) {
        this.detector = detector;
        this.image = image;
    }

    @Override
    public Text call() throws Exception {
        long start = System.currentTimeMillis();
        Text text = detector.recognizer.process(image);
        detector.logger.log("recognized " + text.getTextBlocks().size() + " blocks in " + (System.currentTimeMillis() - start) + " ms");
        return text;
    }
}
