/*
 * Two shared Regex objects, exposed to Java as plain static fields by @JvmField. They find matches
 * inside longer text and do not check whole strings.
 */
package app.files

// The phone and e-mail patterns that shared text and scanned cards are read with.
object SharedContentParser {
    // An optional "+", then at least 10 digits, spaces and dashes, starting and ending with a digit:
    // "+91 98765 43210" and "98-765 43210" are found whole. Spaces, not line breaks, so numbers on
    // two lines stay two numbers.
    @JvmField
    val phonePattern = Regex("""\+?\d[\d -]{8,}\d""")

    @JvmField
    val emailPattern = Regex("""[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\.[A-Za-z]{2,}""")
}
