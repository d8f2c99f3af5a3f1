package appcore.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Utility
 */
public class utility {

    /**
     * Returns today's date in the given pattern: "yyyyMMdd" gives the middle part of a
     * transaction code, e.g. "20261212".
     */
    public String getKodeTengah(String pPattern) {
        // A new formatter is made on each call, because SimpleDateFormat cannot be shared across
        // threads.
        return new SimpleDateFormat(pPattern).format(new Date());
    }

}
