package qs;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/*
 * Query service: runs SQL on the database named in /qs/koneksi.properties
 */
public class QS {

    /**
     * Each QS keeps its own connection.
     */
    private Connection mKoneksi;

    /**
     * Runs pQuery and returns a scrollable, read-only result. The connection is opened at the
     * first call and kept for the next ones.
     */
    public ResultSet sendQuery(String pQuery) throws SQLException {
        // The properties are read and the connection opened only on the first query.
        if (mKoneksi == null) {
            Properties tProp = new Properties();
            try (InputStream tIn = QS.class.getResourceAsStream("/qs/koneksi.properties")) {
                tProp.load(tIn);
            } catch (IOException ex) {
                // This is wrapped so callers handle one exception type for both setup and query
                // failures.
                throw new SQLException("Cannot read /qs/koneksi.properties", ex);
            }
            mKoneksi = DriverManager.getConnection(tProp.getProperty("url"), tProp.getProperty("user"), tProp.getProperty("password"));
        }
        // Scroll-insensitive, so callers can move back and forth in the result, for example to
        // count its rows.
        return mKoneksi.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery(pQuery);
    }

}
