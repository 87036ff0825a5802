// Stand-in for the Kotlin runtime's regex match result, under the name the app calls.
package text;

import java.util.regex.Matcher;

public final class MatchResultHolder {
    private final Matcher matcher;
    private final CharSequence input;

    public MatchResultHolder(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    /**
     * The text the match covers.
     */
    public String getValue() {
        return this.input.subSequence(this.matcher.start(), this.matcher.end()).toString();
    }
}
