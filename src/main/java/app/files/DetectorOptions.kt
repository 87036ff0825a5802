/*
 * Holds the fixed patterns and keyword lists that card text is read against. The phone and e-mail
 * patterns are the very Regex objects of SharedContentParser, so shared text and scanned cards
 * always match alike.
 */
package app.files

// What the card parser looks for: the shared phone and e-mail patterns, a web address, and the
// words that mark a job title or a company.
object DetectorOptions {
    val mobileRegex: Regex = SharedContentParser.phonePattern
    val emailRegex: Regex = SharedContentParser.emailPattern

    // Needs "www." or a scheme, so the domain of an e-mail address is not taken for a website.
    val websiteRegex = Regex("""(?:https?://|www\.)[A-Za-z0-9.-]+\.[A-Za-z]{2,}(?:/\S*)?""", RegexOption.IGNORE_CASE)

    // Matched against normalize(line).
    val titleKeywords = listOf(
        "manager", "director", "executive", "engineer", "founder", "ceo", "cto", "cfo", "officer",
        "president", "consultant", "head", "lead", "sales", "marketing", "partner", "owner",
        "proprietor", "developer", "designer", "analyst", "advisor"
    )

    /**
     * Kept lowercase like titleKeywords, for comparison with normalized lines; inc. keeps its dot.
     */
    val companyKeywords = listOf(
        "technologies", "technology", "tech", "solutions", "services", "systems", "software",
        "pvt", "ltd", "limited", "llp", "inc.", "corp", "company", "enterprises", "industries",
        "consulting", "group", "labs", "traders", "international"
    )

    /**
     * Lowercases the text, turns every run of whitespace (tabs and line breaks too) into one
     * space, and trims it, e.g. "  Sales\tManager " becomes "sales manager".
     */
    fun normalize(text: String): String = text.lowercase().replace(Regex("\\s+"), " ").trim()
}
