/*
 * Constants naming the database file and its schema version, plus numeric result codes for item
 * validation.
 */
package cc.melvofen.db;

public final class DBDef {

    public static final class DBInfo {
        public static final String DB_NAME = "melvofen.db";
        public static final int DB_VERSION = 5;
    }

    public static final class ValidError {
        public static final int SUCCESS = 0;
        public static final int ITEM_INVAlID = 1;
        public static final int FAIL_UNKNOWN = 2;
    }
}
