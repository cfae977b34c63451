package macromedia.jdbc.base;

/**
 * A statement's SQL text as the application gave it, with the JDBC escapes translated to the
 * native text: {call p(?)} and {? = call p(?)} become "<callKeyword> p(?)", and {d 'x'},
 * {t 'x'} and {ts 'x'} become the quoted literal 'x'.
 */
public class BaseSQL {
    private static String footprint = "$Revision:   3.0  $";

    private String formatted;

    private boolean isCallEscape;

    private int parameterCount;

    private String callKeyword;

    public BaseSQL(String jdbcSql, String callKeyword) {
        this.callKeyword = callKeyword;
        formatted = translate(jdbcSql);
        parameterCount = 0;
        for (int i = 0; i < formatted.length(); i = skip(formatted, i)) {
            if (formatted.charAt(i) == '?') {
                parameterCount++;
            }
        }
    }

    /**
     * The native SQL text.
     */
    public String getFormatted() {
        return formatted;
    }

    /**
     * The number of ? markers outside literals, quoted names and comments.
     */
    public int getParameterCount() {
        return parameterCount;
    }

    /**
     * @return 1 for a query (SELECT or WITH), 3 for a procedure call (the call escape, or text
     *         starting with CALL or EXECUTE PROCEDURE), 2 for any other statement.
     */
    public int getType() {
        if (isCallEscape) {
            return 3;
        }
        String words = leadingWords(formatted);
        if (words.startsWith("select ") || words.startsWith("with ")) {
            return 1;
        }
        if (words.startsWith("call ") || words.startsWith("execute procedure ")) {
            return 3;
        }
        return 2;
    }

    /**
     * Translates the escapes in a text, the inner ones first.
     */
    private String translate(String s) {
        StringBuffer result = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            int next = skip(s, i);
            if (s.charAt(i) != '{') {
                result.append(s, i, next);
                i = next;
                continue;
            }
            int depth = 0;
            int end = i;
            while (end < s.length()) {
                char c = s.charAt(end);
                if (c == '{') {
                    depth++;
                } else if (c == '}' && --depth == 0) {
                    break;
                }
                end = skip(s, end);
            }
            if (end >= s.length()) { // no closing brace: keep the text as it is
                result.append(s.substring(i));
                break;
            }
            result.append(translateEscape(translate(s.substring(i + 1, end))));
            i = end + 1;
        }
        return result.toString();
    }

    /**
     * Translates the contents of one escape (without its braces).
     */
    private String translateEscape(String body) {
        String text = body.trim();
        String lower = text.toLowerCase();
        if (lower.startsWith("?")) {
            String rest = lower.substring(1).trim();
            if (rest.startsWith("=")) {
                text = text.substring(text.length() - rest.length() + 1).trim();
                lower = text.toLowerCase();
            }
        }
        if (lower.startsWith("call") && (lower.length() == 4 || !isNamePart(lower.charAt(4)))) {
            isCallEscape = true;
            String call = text.substring(4).trim();
            if (call.indexOf('(') < 0) {
                call = call + "()";
            }
            return callKeyword + " " + call;
        }
        if (lower.startsWith("ts ") || lower.startsWith("d ") || lower.startsWith("t ")) {
            return text.substring(text.indexOf(' ')).trim();
        }
        return "{" + body + "}";
    }

    /**
     * Returns the position after the token at i: a quoted literal or name, a comment, or one
     * character.
     */
    private static int skip(String s, int i) {
        char c = s.charAt(i);
        if (c == '\'' || c == '"') {
            int end = s.indexOf(c, i + 1);
            return end < 0 ? s.length() : end + 1;
        }
        if (s.startsWith("--", i)) {
            int end = s.indexOf('\n', i);
            return end < 0 ? s.length() : end + 1;
        }
        if (s.startsWith("/*", i)) {
            int end = s.indexOf("*/", i + 2);
            return end < 0 ? s.length() : end + 2;
        }
        return i + 1;
    }

    /**
     * The first words of the text in lower case, without comments, quoted parts and other
     * signs, each followed by one blank.
     */
    private static String leadingWords(String s) {
        StringBuffer words = new StringBuffer();
        int i = 0;
        while (i < s.length() && words.length() < 40) {
            char c = s.charAt(i);
            int next = skip(s, i);
            if (next > i + 1 || !isNamePart(c)) {
                if (words.length() > 0 && words.charAt(words.length() - 1) != ' ') {
                    words.append(' ');
                }
            } else {
                words.append(Character.toLowerCase(c));
            }
            i = next;
        }
        return words.append(' ').toString();
    }

    private static boolean isNamePart(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

}
