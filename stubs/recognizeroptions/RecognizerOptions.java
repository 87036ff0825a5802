// Stand-in for the text recognizer's options: the script (tesseract language) to read.
package recognizeroptions;

public final class RecognizerOptions {
    public static final RecognizerOptions DEFAULT = new RecognizerOptions("eng");

    public final String language;

    private RecognizerOptions(String language) {
        this.language = language;
    }

    public String loggingId() {
        return "text-recognition-" + language;
    }
}
