/*
 * Holds one value together with a base type code and converts it to the Java type a caller asks
 * for. Most getters choose their path by the runtime class of data; the code in type only matters
 * in isNull, in the checks for 1014 and 1015 streams, and in getObject(exceptions).
 * getObject(targetType, ...) dispatches to the typed getters. Whole numbers pass through
 * getBigDecimal and getWhole, and dates and times fall back to parsing text from getText. Streams
 * and LOBs are read fully into memory. A null value gives null from object getters and 0 or false
 * from primitive ones, and a failed conversion throws 6024 built by badValue.
 */
package macromedia.jdbc.base;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A value and its base type code, with the conversions between the codes:
 * 1001 Byte, 1002 byte[], 1003 Short, 1004 Integer, 1005 Long, 1006 Float, 1007 Double,
 * 1008 BigDecimal, 1009 Boolean, 1010 String, 1011 java.sql.Date, 1012 Time, 1013 Timestamp,
 * 1014 binary InputStream, 1015 ASCII InputStream (one byte per character), 1018 Reader,
 * 1019 SQL NULL, 1020 Blob (BaseImplBlob or java.sql.Blob), 1021 Clob (BaseImplClob or
 * java.sql.Clob). The getters go by the Java class of the value held. Binary data as a string is
 * hexadecimal. A value that cannot be converted gives exception 6024.
 */
public class BaseData {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * One of the codes listed above. getObject(exceptions) converts to this code, and isNull
     * treats 1019 as null whatever data holds.
     */
    public int type;

    public Object data;

    public BaseData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Lets one BaseData be reused for a new value. type and data always change together, so they
     * never describe different values.
     */
    public void setData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Either mark is enough: code 1019 with any data, or any code with data null.
     */
    public boolean isNull() {
        return type == 1019 || data == null;
    }

    /**
     * @param maxLen The most characters to return, or -1 for all.
     */
    public String getString(int maxLen, BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return null;
        }
        String s;
        // Byte arrays, streams coded 1014 and blobs all become uppercase hex, two characters per
        // byte. For example, the bytes 0x0A and 0xFF give "0AFF".
        if (data instanceof byte[] || type == 1014 || data instanceof Blob || data instanceof BaseImplBlob) {
            s = toHex(getBytes(-1, exceptions));
        } else if (data instanceof String) {
            s = (String) data;
        } else if (data instanceof Reader || data instanceof InputStream || data instanceof Clob
                || data instanceof BaseImplClob) {
            // Readers, clobs and any other InputStream are read to the end as text. A stream here
            // is decoded one byte per character.
            s = readText(exceptions);
        } else if (data instanceof BigDecimal) {
            s = ((BigDecimal) data).toPlainString();
        } else if (data instanceof java.util.Date && !(data instanceof Date || data instanceof Time
                || data instanceof Timestamp)) {
            // A plain java.util.Date is printed in Timestamp form, yyyy-mm-dd hh:mm:ss.f. The
            // java.sql subclasses reach the next branch and use their own toString.
            s = new Timestamp(((java.util.Date) data).getTime()).toString();
        } else if (data instanceof Number || data instanceof Boolean || data instanceof java.util.Date) {
            // Numbers other than BigDecimal, Booleans and the java.sql date types use their own
            // toString, for example "true" or "3.5".
            s = data.toString();
        } else {
            throw badValue(exceptions);
        }
        // The limit counts characters after conversion, so maxLen 3 on the hex "0AFF" gives "0AF".
        // maxLen 0 gives "", and -1 keeps everything.
        return (maxLen >= 0 && s.length() > maxLen) ? s.substring(0, maxLen) : s;
    }

    /**
     * @param maxLen The most bytes to return, or -1 for all.
     */
    public byte[] getBytes(int maxLen, BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return null;
        }
        byte[] b;
        if (data instanceof byte[]) {
            // A byte[] value is returned as the same array object, not a copy, unless it gets
            // truncated below.
            b = (byte[]) data;
        } else if (data instanceof InputStream) {
            try {
                // readAllBytes reads the stream to its end, so a stream value gives its bytes on
                // the first read.
                b = ((InputStream) data).readAllBytes();
            } catch (IOException e) {
                throw exceptions.getException(e);
            }
        } else if (data instanceof Blob || data instanceof BaseImplBlob) {
            // The blob's length is cast to int and the whole blob is read into one array.
            Blob blob = getBlob(exceptions);
            b = blob.getBytes(1, (int) blob.length());
        } else if (data instanceof String) {
            // Text is read as hex after trimming, which is the reverse of toHex. For example, "
            // 0aff " gives the bytes 0x0A and 0xFF.
            b = fromHex(((String) data).trim(), exceptions);
        } else {
            throw badValue(exceptions);
        }
        // Truncation copies a prefix. For example, maxLen 2 on 5 bytes returns the first 2.
        if (maxLen >= 0 && b.length > maxLen) {
            byte[] part = new byte[maxLen];
            System.arraycopy(b, 0, part, 0, maxLen);
            b = part;
        }
        return b;
    }

    public byte getByte(BaseExceptions exceptions) throws SQLException {
        // getWhole checks the range before this cast, so the narrowing casts never wrap. For
        // example, 300 is rejected for a byte instead of becoming 44.
        return (byte) getWhole(Byte.MIN_VALUE, Byte.MAX_VALUE, exceptions);
    }

    public short getShort(BaseExceptions exceptions) throws SQLException {
        return (short) getWhole(Short.MIN_VALUE, Short.MAX_VALUE, exceptions);
    }

    public int getInteger(BaseExceptions exceptions) throws SQLException {
        return (int) getWhole(Integer.MIN_VALUE, Integer.MAX_VALUE, exceptions);
    }

    public long getLong(BaseExceptions exceptions) throws SQLException {
        return getWhole(Long.MIN_VALUE, Long.MAX_VALUE, exceptions);
    }

    public float getFloat(BaseExceptions exceptions) throws SQLException {
        // Narrows the double with no range check, so a value beyond float range becomes infinity.
        return (float) getDouble(exceptions);
    }

    public double getDouble(BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            // Null gives 0 here, so a caller cannot tell SQL NULL from zero without calling
            // isNull.
            return 0;
        }
        if (data instanceof Double || data instanceof Float) {
            return ((Number) data).doubleValue();
        }
        // Double.parseDouble also accepts forms such as "NaN" or "Infinity", which the BigDecimal
        // path would reject.
        if (data instanceof String) {
            try {
                return Double.parseDouble(((String) data).trim());
            } catch (NumberFormatException e) {
                throw badValue(exceptions);
            }
        }
        // BigDecimal, whole numbers, Booleans, readers and clobs all pass through getBigDecimal.
        return getBigDecimal(exceptions).doubleValue();
    }

    public BigDecimal getBigDecimal(BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return null;
        }
        if (data instanceof BigDecimal) {
            return (BigDecimal) data;
        }
        if (data instanceof Byte || data instanceof Short || data instanceof Integer || data instanceof Long) {
            // longValue is exact for all four whole types, so no precision is lost.
            return BigDecimal.valueOf(((Number) data).longValue());
        }
        if (data instanceof Boolean) {
            // true maps to 1 and false to 0, so getInteger on a Boolean gives 1 or 0.
            return ((Boolean) data).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        try {
            if (data instanceof Float || data instanceof Double) {
                // Uses the decimal string, so 0.1f becomes 0.1 and not its binary expansion. NaN
                // and infinities throw NumberFormatException and become 6024.
                return new BigDecimal(data.toString());
            }
            // Anything else has to be text. For example, " 12.50 " trims to 12.50, with scale 2.
            return new BigDecimal(getText(exceptions).trim());
        } catch (NumberFormatException e) {
            throw badValue(exceptions);
        }
    }

    public boolean getBoolean(BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return false;
        }
        if (data instanceof Boolean) {
            return ((Boolean) data).booleanValue();
        }
        // Only the words true and false are special, in any letter case. Other strings are parsed
        // as numbers, so "1" is true, "0" is false, and "yes" throws 6024.
        if (data instanceof String) {
            String s = ((String) data).trim();
            if (s.equalsIgnoreCase("true")) {
                return true;
            }
            if (s.equalsIgnoreCase("false")) {
                return false;
            }
        }
        // Any nonzero number is true, for example 0.5 or -3.
        return getBigDecimal(exceptions).signum() != 0;
    }

    public Date getDate(BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return null;
        }
        if (data instanceof Date) {
            return (Date) data;
        }
        if (data instanceof Timestamp) {
            // Keeps only the date part, taken in the local time zone by toLocalDateTime.
            return Date.valueOf(((Timestamp) data).toLocalDateTime().toLocalDate());
        }
        // Time is left out here, so a Time value goes on to getText and is rejected with 6024.
        if (data instanceof java.util.Date && !(data instanceof Time)) {
            return new Date(((java.util.Date) data).getTime());
        }
        String s = getText(exceptions).trim();
        try {
            // Text longer than 10 characters is read as a full yyyy-mm-dd hh:mm:ss timestamp and
            // cut down to its date. Text of 10 characters or fewer must be yyyy-mm-dd.
            return s.length() > 10 ? Date.valueOf(Timestamp.valueOf(s).toLocalDateTime().toLocalDate())
                    : Date.valueOf(s);
        } catch (IllegalArgumentException e) {
            throw badValue(exceptions);
        }
    }

    public Time getTime(BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return null;
        }
        if (data instanceof Time) {
            return (Time) data;
        }
        if (data instanceof Timestamp) {
            // A Timestamp keeps its local time of day and loses its date and its fraction of a
            // second.
            return Time.valueOf(((Timestamp) data).toLocalDateTime().toLocalTime());
        }
        // A Date or a plain java.util.Date is not handled above, so getText rejects it with 6024.
        String s = getText(exceptions).trim();
        try {
            // A '-' after the first character marks a timestamp string, and its time part is kept.
            // Otherwise the text must be hh:mm:ss.
            return s.indexOf('-') > 0 ? Time.valueOf(Timestamp.valueOf(s).toLocalDateTime().toLocalTime())
                    : Time.valueOf(s);
        } catch (IllegalArgumentException e) {
            throw badValue(exceptions);
        }
    }

    public Timestamp getTimestamp(BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return null;
        }
        if (data instanceof Timestamp) {
            return (Timestamp) data;
        }
        if (data instanceof java.util.Date) {
            // Any other java.util.Date, Date and Time included, is converted through its
            // millisecond value.
            return new Timestamp(((java.util.Date) data).getTime());
        }
        String s = getText(exceptions).trim();
        try {
            // Text with no ':' is treated as a date alone and given midnight, so "yyyy-mm-dd"
            // becomes "yyyy-mm-dd 00:00:00".
            return Timestamp.valueOf(s.indexOf(':') < 0 ? s + " 00:00:00" : s);
        } catch (IllegalArgumentException e) {
            throw badValue(exceptions);
        }
    }

    public InputStream getBinaryStream(BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return null;
        }
        if (data instanceof InputStream) {
            // Any InputStream is returned unchanged whatever its code, so a stream coded 1015
            // comes back as the same object.
            return (InputStream) data;
        }
        // Any other value goes through getBytes, so a hex string comes back as its decoded bytes.
        return new ByteArrayInputStream(getBytes(-1, exceptions));
    }

    public InputStream getAsciiStream(BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return null;
        }
        if (data instanceof InputStream) {
            return (InputStream) data;
        }
        // Other values go through getString and are encoded ISO-8859-1, one byte per character.
        // Binary values therefore come back as hex text, and characters above 255 are replaced by
        // '?'.
        return new ByteArrayInputStream(getString(-1, exceptions).getBytes(StandardCharsets.ISO_8859_1));
    }

    public Reader getCharacterStream(BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return null;
        }
        if (data instanceof Reader) {
            return (Reader) data;
        }
        // Only a 1015 stream is decoded directly. A binary stream falls through to getString and
        // comes back as hex text.
        if (type == 1015 && data instanceof InputStream) {
            return new InputStreamReader((InputStream) data, StandardCharsets.ISO_8859_1);
        }
        return new StringReader(getString(-1, exceptions));
    }

    public Clob getClob(BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return null;
        }
        if (data instanceof Clob) {
            return (Clob) data;
        }
        if (data instanceof BaseImplClob) {
            // A new BaseClob wrapper is built around the implementation clob on every call.
            return new BaseClob((BaseImplClob) data);
        }
        // Strings and readers are not turned into clobs and give 6024.
        throw badValue(exceptions);
    }

    public Blob getBlob(BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return null;
        }
        if (data instanceof Blob) {
            return (Blob) data;
        }
        if (data instanceof BaseImplBlob) {
            // A new BaseBlob wrapper is built on every call, so callers get separate wrapper
            // objects.
            return new BaseBlob((BaseImplBlob) data);
        }
        // Byte arrays and streams are not turned into blobs and give 6024.
        throw badValue(exceptions);
    }

    /**
     * Returns the value as the object of its own type code.
     */
    public Object getObject(BaseExceptions exceptions) throws SQLException {
        // Even a conversion to the value's own code runs through the getter. For example, a 1010
        // String comes back through getString with no limit.
        return getObject(type, -1, null, exceptions);
    }

    /**
     * Returns the value as the object of a base type code.
     * 
     * @param targetType The base type code wanted.
     * @param x The most characters or bytes (1010, 1002) or the scale (1008); -1 for none.
     * @param connection The driver's connection (not used by the conversions).
     */
    public Object getObject(int targetType, int x, Object connection, BaseExceptions exceptions)
            throws SQLException {
        if (isNull()) {
            return null;
        }
        switch (targetType) {
        case 1001:
            return Byte.valueOf(getByte(exceptions));
        case 1002:
            return getBytes(x, exceptions);
        case 1003:
            return Short.valueOf(getShort(exceptions));
        case 1004:
            return Integer.valueOf(getInteger(exceptions));
        case 1005:
            return Long.valueOf(getLong(exceptions));
        case 1006:
            return Float.valueOf(getFloat(exceptions));
        case 1007:
            return Double.valueOf(getDouble(exceptions));
        case 1008:
            BigDecimal bd = getBigDecimal(exceptions);
            // Rounds half up to x places, so 2.345 with x 2 gives 2.35. An x of -1 keeps the
            // value's own scale.
            return x >= 0 ? bd.setScale(x, RoundingMode.HALF_UP) : bd;
        case 1009:
            return Boolean.valueOf(getBoolean(exceptions));
        case 1010:
            return getString(x, exceptions);
        case 1011:
            return getDate(exceptions);
        case 1012:
            return getTime(exceptions);
        case 1013:
            return getTimestamp(exceptions);
        case 1014:
            return getBinaryStream(exceptions);
        case 1015:
            return getAsciiStream(exceptions);
        case 1018:
            return getCharacterStream(exceptions);
        case 1019:
            // Asking for code 1019 gives null even when the value is not null.
            return null;
        case 1020:
            return getBlob(exceptions);
        case 1021:
            return getClob(exceptions);
        default:
            // Any code not in this switch fails as a bad value, with the message naming the value
            // held.
            throw badValue(exceptions);
        }
    }

    /**
     * The value as a whole number within the given range (a fraction is cut off).
     */
    private long getWhole(long min, long max, BaseExceptions exceptions) throws SQLException {
        if (isNull()) {
            return 0;
        }
        // The range check compares the double before it is cut, so 127.5 is above a byte's maximum
        // of 127 and is rejected. NaN needs its own test, because every comparison with it is
        // false.
        if (data instanceof Float || data instanceof Double) {
            double d = ((Number) data).doubleValue();
            if (Double.isNaN(d) || d < min || d > max) {
                throw badValue(exceptions);
            }
            // The cast cuts toward zero, so -2.7 gives -2.
            return (long) d;
        }
        // Other values are cut toward zero before the check, so a BigDecimal of 127.9 passes as
        // the byte 127.
        BigDecimal bd = getBigDecimal(exceptions).setScale(0, RoundingMode.DOWN);
        if (bd.compareTo(BigDecimal.valueOf(min)) < 0 || bd.compareTo(BigDecimal.valueOf(max)) > 0) {
            throw badValue(exceptions);
        }
        return bd.longValue();
    }

    /**
     * The value as text, for the conversions from character data.
     */
    private String getText(BaseExceptions exceptions) throws SQLException {
        // Only character data counts as text. A 1015 stream qualifies but a binary stream does
        // not, and numbers or dates are rejected, so getDate on an Integer throws 6024.
        if (data instanceof String) {
            return (String) data;
        }
        if (data instanceof Reader || (type == 1015 && data instanceof InputStream) || data instanceof Clob
                || data instanceof BaseImplClob) {
            return readText(exceptions);
        }
        throw badValue(exceptions);
    }

    /**
     * Reached only for clobs, readers and InputStreams, because getString and getText check those
     * classes first.
     */
    private String readText(BaseExceptions exceptions) throws SQLException {
        if (data instanceof Clob || data instanceof BaseImplClob) {
            Clob clob = getClob(exceptions);
            // Reads the whole clob at once, with its length cast to int.
            return clob.getSubString(1, (int) clob.length());
        }
        // A value that is not a Reader is an InputStream here and is decoded one byte per
        // character.
        Reader reader = (data instanceof Reader) ? (Reader) data
                : new InputStreamReader((InputStream) data, StandardCharsets.ISO_8859_1);
        StringWriter writer = new StringWriter();
        try {
            // Copies to the end of the reader, so a reader value can be read only once.
            reader.transferTo(writer);
        } catch (IOException e) {
            throw exceptions.getException(e);
        }
        return writer.toString();
    }

    private SQLException badValue(BaseExceptions exceptions) {
        // Strings are quoted in the message and other values give only their class name, for
        // example java.lang.Integer. Every caller has already returned on isNull, so data is not
        // null here.
        String value = (data instanceof String) ? "\"" + data + "\"" : data.getClass().getName();
        return exceptions.getException(6024, new String[] {value });
    }

    private static String toHex(byte[] b) {
        StringBuffer s = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Writes the high nibble, then the low one. The & 0xF drops sign bits, so byte -1
            // gives "ff", which the upper-casing below turns into "FF".
            s.append(Character.forDigit((b[i] >> 4) & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
        }
        return s.toString().toUpperCase();
    }

    private byte[] fromHex(String s, BaseExceptions exceptions) throws SQLException {
        // An odd length cannot be split into pairs and fails. An empty string gives an empty
        // array.
        if (s.length() % 2 != 0) {
            throw badValue(exceptions);
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            // Character.digit accepts either letter case and returns -1 for anything that is not
            // hex, so "0G" fails.
            int high = Character.digit(s.charAt(2 * i), 16);
            int low = Character.digit(s.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw badValue(exceptions);
            }
            // For example, "7f" gives 7 << 4 | 15 = 127.
            b[i] = (byte) ((high << 4) | low);
        }
        return b;
    }

}
