// Stand-in for the Kotlin runtime's string helpers, under the names the app calls.
package text;

import java.util.ArrayList;
import java.util.List;

public final class StringsKt {
    private static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static boolean isBlank(CharSequence charSequence) {
        for (int i = 0; i < charSequence.length(); i++) {
            if (!isWhitespace(charSequence.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean contains(CharSequence charSequence, CharSequence other, boolean ignoreCase) {
        return indexOf(charSequence, other, 0, ignoreCase) >= 0;
    }

    /**
     * indexOf(string, startIndex, ignoreCase); -1 when absent. The mask only marks the arguments
     * the caller left out.
     */
    public static int h(CharSequence charSequence, String str, int startIndex, boolean ignoreCase, int mask) {
        return indexOf(charSequence, str, startIndex, ignoreCase);
    }

    /**
     * indexOf(char, ignoreCase) from the start; -1 when absent.
     */
    public static int i(CharSequence charSequence, char c, boolean ignoreCase, int mask) {
        return indexOf(charSequence, String.valueOf(c), 0, ignoreCase);
    }

    private static int indexOf(CharSequence charSequence, CharSequence other, int startIndex, boolean ignoreCase) {
        String str = charSequence.toString();
        String target = other.toString();
        for (int i = Math.max(startIndex, 0); i <= str.length() - target.length(); i++) {
            if (str.regionMatches(ignoreCase, i, target, 0, target.length())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The lines of the text, split on \r\n, \n or \r.
     */
    public static List<String> lines(CharSequence charSequence) {
        List<String> list = new ArrayList<>();
        int start = 0;
        int i = 0;
        while (i < charSequence.length()) {
            char c = charSequence.charAt(i);
            if (c == '\n' || c == '\r') {
                list.add(charSequence.subSequence(start, i).toString());
                if (c == '\r' && i + 1 < charSequence.length() && charSequence.charAt(i + 1) == '\n') {
                    i++;
                }
                start = i + 1;
            }
            i++;
        }
        list.add(charSequence.subSequence(start, charSequence.length()).toString());
        return list;
    }

    /**
     * split on any of the delimiters, keeping empty parts.
     */
    public static List<String> p(CharSequence charSequence, char[] delimiters) {
        List<String> list = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < charSequence.length(); i++) {
            char c = charSequence.charAt(i);
            for (char d : delimiters) {
                if (c == d) {
                    list.add(charSequence.subSequence(start, i).toString());
                    start = i + 1;
                    break;
                }
            }
        }
        list.add(charSequence.subSequence(start, charSequence.length()).toString());
        return list;
    }

    /**
     * substringBefore: the text before the first delimiter, or the whole text when it is absent.
     */
    public static String r(String str, char delimiter) {
        int index = str.indexOf(delimiter);
        return index == -1 ? str : str.substring(0, index);
    }

    /**
     * take: the first n characters, or the whole text when it is shorter.
     */
    public static String s(int n, String str) {
        return str.substring(0, Math.min(n, str.length()));
    }

    public static CharSequence trim(CharSequence charSequence) {
        int start = 0;
        int end = charSequence.length() - 1;
        while (start <= end && isWhitespace(charSequence.charAt(start))) {
            start++;
        }
        while (end >= start && isWhitespace(charSequence.charAt(end))) {
            end--;
        }
        return charSequence.subSequence(start, end + 1);
    }
}
