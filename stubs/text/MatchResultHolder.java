// Stand-in for the Kotlin runtime's regex match result, under the name the app calls.
package text;

import java.util.regex.Matcher;

public final class MatchResultHolder {
    private final Matcher matcher;

    public MatchResultHolder(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }

    /**
     * The text the match covers.
     */
    public String getValue() {
        return matcher.group();
    }
}
