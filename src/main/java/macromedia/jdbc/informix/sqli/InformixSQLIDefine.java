package macromedia.jdbc.informix.sqli;

/**
 * The SQLI message codes and the precision word shared by the request classes.
 * <p>
 * Every message is a sequence of int16 codes with their arguments, big-endian, strings as an
 * int16 byte count and the bytes, padded to an even count. A client batch ends with SQ_EOT;
 * the server answers each batch with reply items ended by SQ_EOT.
 */
public class InformixSQLIDefine {
    private static String footprint = "$Revision:   3.0  $";

    // Client commands.

    /** str sql: execute at once, no parameters, no result set. */
    public static final int SQ_COMMAND = 1;

    /** int16 number of markers, str sql: prepare and describe; becomes the current statement. */
    public static final int SQ_PREPARE = 2;

    /** str user, str password, str server, str database. */
    public static final int SQ_LOGIN = 3;

    /** int16 statement id: the statement the following commands apply to. */
    public static final int SQ_ID = 4;

    /** The parameter block of InformixParameter.writeAllParameters. */
    public static final int SQ_BIND = 5;

    /** Open the cursor of the current statement with the bound values. */
    public static final int SQ_OPEN = 6;

    /** Execute the current statement with the bound values. */
    public static final int SQ_EXECUTE = 7;

    /** int16 number of rows: fetch from the cursor of the current statement. */
    public static final int SQ_FETCH = 9;

    /** Close the cursor of the current statement. */
    public static final int SQ_CLOSE = 10;

    /** Release the current statement. */
    public static final int SQ_RELEASE = 11;

    /** Ends a client batch and a server reply. */
    public static final int SQ_EOT = 12;

    public static final int SQ_COMMIT = 19;

    public static final int SQ_ROLLBACK = 20;

    public static final int SQ_BEGIN = 35;

    /** The TEXT or BYTE descriptor of a row follows; the value comes back in chunks of this code. */
    public static final int SQ_FETCHBLOB = 38;

    /** End the session. */
    public static final int SQ_EXIT = 56;

    /** Smart large objects. The upload, as InformixLobOutputStream frames it: int16 2, int16
     * descriptor, int32 length, int16 chunk size, chunks; the reply is SQ_EOT, 6 bytes (int16
     * SQ_LOUPLOAD, int32 bytes stored) and SQ_EOT. */
    public static final int SQ_LOUPLOAD = 0x61;

    /** Create and open: SQ_LODATA with the 72-byte locator, SQ_DONE with the descriptor. */
    public static final int SQ_LOCREATE = 98;

    /** 72-byte locator: SQ_DONE with the descriptor. */
    public static final int SQ_LOOPEN = 100;

    /** int16 descriptor. */
    public static final int SQ_LOCLOSE = 102;

    /** int16 descriptor, int32 offset, int32 count: SQ_LODATA. */
    public static final int SQ_LOREAD = 103;

    /** int16 descriptor: SQ_DONE with the length. */
    public static final int SQ_LOLENGTH = 105;

    /** int16 descriptor, int32 offset, int32 count, the bytes (padded). */
    public static final int SQ_LOWRITE = 107;

    /** int16 descriptor, int32 length. */
    public static final int SQ_LOTRUNCATE = 108;

    // Server reply items.

    /** int32 count, the bytes (padded). */
    public static final int SQ_LODATA = 104;

    /** int16 statement type, int16 statement id, int16 count, then per column: str name,
     * int16 native type, int16 extended id, int32 length, int16 scale, int16 qualifier,
     * int16 nullable. */
    public static final int SQ_DESCRIBE = 8;

    /** int32 SQLCODE, str SQLSTATE, str message. */
    public static final int SQ_ERR = 13;

    /** Per column int16 indicator (0 value, -1 NULL) and the value as a parameter is encoded. */
    public static final int SQ_TUPLE = 14;

    /** int32 rows affected. */
    public static final int SQ_DONE = 15;

    /** The cursor has no more rows. */
    public static final int SQ_NODATA = 16;

    /** str product name, str product version, int16 ANSI flag, str database, str user. */
    public static final int SQ_INFO = 81;

    /**
     * Makes the 16-bit precision word: digits (or total DATETIME digits) in the high byte, the
     * scale (or DATETIME start and end units) in the low byte.
     */
    public static int PREC_MAKE(int high, int low) {
        return (high << 8) | low;
    }

}
