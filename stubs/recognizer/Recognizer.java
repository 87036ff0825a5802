// Stand-in for the on-device text recognizer: hands the picture to Debian's tesseract and returns its lines as blocks.
package recognizer;

import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextBlock;
import com.google.mlkit.vision.text.TextLine;

import images.ScanImage;

import recognizeroptions.RecognizerOptions;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class Recognizer {
    private final RecognizerOptions options;

    public Recognizer(RecognizerOptions options) {
        this.options = options;
    }

    /** Each non-blank line tesseract reads becomes a block of one line. */
    public Text process(ScanImage image) throws IOException, InterruptedException {
        File picture = File.createTempFile("scan", ".img");
        try {
            Files.write(picture.toPath(), image.bytes);
            Process tesseract = new ProcessBuilder("tesseract", picture.getPath(), "stdout", "-l", options.language)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            String output = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (tesseract.waitFor() != 0) {
                throw new IOException("tesseract failed with exit code " + tesseract.exitValue());
            }
            List<TextBlock> blocks = new ArrayList<>();
            // Tesseract puts blank lines between paragraphs and ends with a form feed; the trim
            // check drops both, so no block holds a paragraph as ML Kit's blocks do.
            for (String line : output.split("\n")) {
                if (!line.trim().isEmpty()) {
                    blocks.add(new TextBlock(List.of(new TextLine(line))));
                }
            }
            return new Text(blocks);
        } finally {
            picture.delete();
        }
    }
}
