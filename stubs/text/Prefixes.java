// Stand-in for the Kotlin runtime's String.startsWith, under the name the app calls.
package text;

public final class Prefixes {
    public static boolean startsWith(String str, String prefix) {
        return str.startsWith(prefix);
    }
}
