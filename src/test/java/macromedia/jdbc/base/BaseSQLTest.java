/*
 * Checks how BaseSQL sorts statement text into types, counts parameter markers and rewrites JDBC
 * escape clauses into native text. The native call keyword is "call" unless a test passes another
 * one to the constructor.
 */
package macromedia.jdbc.base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BaseSQLTest {

    /**
     * Each test but one builds BaseSQL through this helper, so a {call} escape is rewritten with
     * the keyword "call".
     */
    private static BaseSQL sql(String text) {
        return new BaseSQL(text, "call");
    }

    @Test
    void typeFromLeadingWords() {
        // Keywords match only as whole words, after leading blanks, comments and parentheses are
        // skipped. So "selected" and "selection" give 2, not 1. WITH counts as a query, and
        // EXECUTE counts as a call only when PROCEDURE follows, however many spaces lie between.
        assertEquals(1, sql("SELECT * FROM t").getType());
        assertEquals(1, sql(" /* c */ (select 1 from t)").getType());
        assertEquals(1, sql("with x as (select 1) select * from x").getType());
        assertEquals(2, sql("insert into t values (?)").getType());
        assertEquals(2, sql("update selected set a = 1").getType());
        assertEquals(2, sql("selection").getType());
        assertEquals(3, sql("CALL p(?)").getType());
        assertEquals(3, sql("execute  procedure p()").getType());
        assertEquals(2, sql("execute function f()").getType());
        assertEquals(3, sql("{call p(?)}").getType());
    }

    @Test
    void parameterCountSkipsLiteralsAndComments() {
        assertEquals(2, sql("select * from t where a = ? and b = '?' and c = \"?\" -- ?\n and d = ? /* ? */").getParameterCount());
        // A doubled quote keeps the literal open, so only the last marker counts.
        assertEquals(1, sql("select 'it''s ?' from t where a = ?").getParameterCount());
        // An unterminated literal runs to the end of the text and hides its marker.
        assertEquals(0, sql("select '?").getParameterCount());
        assertEquals(3, sql("{call p(?, ?, ?)}").getParameterCount());
    }

    @Test
    void escapesBecomeNativeText() {
        // The second constructor argument takes the place of the escape's CALL keyword.
        assertEquals("execute procedure p(?, ?)", new BaseSQL("{call p(?, ?)}", "execute procedure").getFormatted());
        // The "? =" return marker of the escape is dropped from the native text.
        assertEquals("call f(?)", sql("{? = call f(?)}").getFormatted());
        // An upper-case CALL becomes lower case, and a call with no argument list gets empty
        // parentheses.
        assertEquals("call p()", sql(" { CALL p } ").getFormatted().trim());
        // A {d} escape nested inside a call escape becomes a quoted literal.
        assertEquals("call p('2024-01-02', ?)", sql("{call p({d '2024-01-02'}, ?)}").getFormatted());
        assertEquals("select '2024-01-02 10:00:00', '10:00:00' from t where s = '{call x}'",
            sql("select {ts '2024-01-02 10:00:00'}, {t '10:00:00'} from t where s = '{call x}'").getFormatted());
        // An escape inside a string literal does not make the statement a call.
        assertEquals(1, sql("select a from t where s = '{call x}'").getType());
        // A {fn} escape and an unmatched trailing brace are both left unchanged.
        assertEquals("select {fn x()} from t {", sql("select {fn x()} from t {").getFormatted());
    }

}
