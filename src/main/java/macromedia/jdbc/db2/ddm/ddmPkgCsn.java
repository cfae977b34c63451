package macromedia.jdbc.db2.ddm;

import macromedia.jdbc.db2.DB2Constants;

/**
 * One entry of the package section list (PKGSNLST) of a reply that opened result sets: the
 * PKGNAMCSN that names one result set's cursor in later CNTQRY and CLSQRY requests.
 */
public class ddmPkgCsn {

    private static String footprint = "$Revision:   3.0  $";

    private byte[] pkgNamCsn;

    /**
     * @param v One entry of DB2Constants.CSN_SIZE bytes: LL, code point, then the PKGNAMCSN.
     */
    public ddmPkgCsn(byte[] v) {
        pkgNamCsn = new byte[DB2Constants.CSN_SIZE - ddmDssHeader.DSSLEN];
        System.arraycopy(v, ddmDssHeader.DSSLEN, pkgNamCsn, 0, pkgNamCsn.length);
    }

    /**
     * Returns the PKGNAMCSN without its LL and code point.
     */
    public byte[] getPkgNamCsn() {
        return pkgNamCsn;
    }

}
