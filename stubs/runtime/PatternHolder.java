// Stand-in for the Kotlin runtime's Regex class, under the name the app calls.
package runtime;

import java.util.regex.Pattern;

public final class PatternHolder {
    public final Pattern pattern;

    public PatternHolder(String regex) {
        this.pattern = Pattern.compile(regex);
    }
}
