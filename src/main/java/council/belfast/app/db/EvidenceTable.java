/*
 * Holds the name of the evidence table as a constant; it matches the table that DatabaseHelper
 * creates.
 */
package council.belfast.app.db;

public class EvidenceTable {
    public static final String TABLE_NAME = "evidence";
}
