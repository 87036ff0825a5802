/*
 * Turns an ML Kit text result, or a plain string, into one callback call and is itself a
 * one-argument function, so it can be handed anywhere such a callback is expected. In mode 0 every
 * text block is flattened into trimmed, non-blank lines. Each contact field is then the first line
 * or regex match that passes its test. When no line fits, the company falls back to a value taken
 * from the website and the name to one taken from the email.
 */
package app.files

import com.google.mlkit.vision.text.Text
import org.json.JSONObject

// Mode 0 reads contact fields out of recognized text and passes them on as a JSON string;
// any other mode passes a non-blank string on as it is.
class ContactCardParser(
    val callback: (String) -> Unit,
    val mode: Int
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException when mode 0 is given anything other than a
                // Text.
                val blocks = (input as Text).textBlocks
                val lines = blocks.flatMap { b -> b.lines.map { ln -> (ln.text ?: "").trim() } }.filter { it.isNotBlank() }
                val text = lines.joinToString("\n")
                val mobiles = DetectorOptions.mobileRegex.findAll(text).map { it.value }.map { it.trim() }.filter { it.isNotBlank() }.toList()
                // A match wins only if it has exactly 10 digits starting with 6 to 9. For example
                // "+91 98765 43210" has 12 digits and is skipped in favour of such a match, but is
                // still used when no match qualifies.
                val mobile = mobiles.firstOrNull { it.filter(Char::isDigit).trim().length == 10 && it.filter(Char::isDigit).trim()[0] in '6'..'9' }
                    ?: mobiles.firstOrNull()
                val email = DetectorOptions.emailRegex.find(text)?.value
                val website = lines.firstNotNullOfOrNull { if (it.isBlank()) null else DetectorOptions.websiteRegex.find(it)?.value }
                // The title is the first line that contains a keyword after normalize() and has
                // fewer than 3 digits.
                val title = lines.firstOrNull { line ->
                    DetectorOptions.titleKeywords.any { k -> DetectorOptions.normalize(line).contains(k) } && !line.isBlank() && line.count { c -> c.isDigit() } < 3
                }
                val company = lines.firstOrNull { line ->
                    DetectorOptions.companyKeywords.any { k -> DetectorOptions.normalize(line).contains(k) } && !line.isBlank() && line != title && line.count { c -> c.isDigit() } < 4
                } ?: website?.removePrefix("http://")?.removePrefix("https://")?.removePrefix("www.")?.substringBefore('.')?.replaceFirstChar { it.uppercase() }
                val name = lines.firstOrNull { line ->
                    val clean = line.replace(".", ". ")
                    val words = clean.split(' ').filter { it.isNotBlank() }
                    // At most one word may start without a capital letter.
                    line != title && line != company && words.size in 2..5 && line.none { it.isDigit() } && !line.isBlank() &&
                        !DetectorOptions.websiteRegex.containsMatchIn(line) && words.count { it.first().isUpperCase() } >= words.size - 1 &&
                        DetectorOptions.companyKeywords.none { k -> DetectorOptions.normalize(line).contains(k) }
                } ?: email?.substringBefore('@')?.split('.')?.joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } }
                // org.json drops a key when its value is null, so fields that were not found are
                // absent from the JSON rather than written as null.
                callback(JSONObject().put("name", name).put("company", company).put("title", title).put("mobile", mobile).put("email", email).put("website", website).toString())
            }
            else -> {
                val value = input as String?
                if (value != null && !value.isBlank()) {
                    callback(value)
                }
            }
        }
    }
}
