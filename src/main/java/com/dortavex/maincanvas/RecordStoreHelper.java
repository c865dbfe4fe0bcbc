package com.dortavex.maincanvas;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper {

    /**
     * Every key lives in this one store as a record of the form "#key#value".
     */
    private static String storeName = "loveSMS_11";
    private static RecordStore store;

    private RecordStoreHelper() {
    }

    /**
     * Returns "" when the key is absent and null on a store error. The value is everything after
     * the key marker that starts a record, and the last matching record wins.
     */
    public static String readValue(String key) {
        String result = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // Assumes record IDs run from 1 to getNumRecords with no gaps.
            for (int i = 1; i <= store.getNumRecords(); i++) {

                String keyInRS = "#" + key + "#";
                String data = new String(store.getRecord(i));
                if (data.startsWith(keyInRS)) {
                    // key found in data
                    result = data.substring(data.indexOf(keyInRS) + keyInRS.length());
                }
            }
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
            result = null;
            closeStore();
        }
        return result;
    }

    /**
     * Rewrites every record that starts with the key marker; adds a new record only when none
     * matched.
     */
    public static String writeValue(String key, String value) {
        String result = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String keyInRS = "#" + key + "#";
                String data = new String(store.getRecord(i));

                if (data.startsWith(keyInRS)) { //key found
                    result = "#" + key + "#" + value ; // data in RMS
                    store.setRecord(i, result.getBytes(), 0, result.getBytes().length);
                }
            }
            store.closeRecordStore();
            // result stays the literal "" only when no record matched, so this reference test
            // works.
            if (result == "") {
                return addValue(key, value);
            }
        } catch (RecordStoreException ex) {
            closeStore();
            return ex.getMessage();
        }
        return ""; // return value
    }

    private static String addValue(String key, String value) {

        try {
            store = RecordStore.openRecordStore(storeName, true);
            String rec = "#" + key + "#" + value;
            store.addRecord(rec.getBytes(), 0, rec.getBytes().length);
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
            closeStore();
            return ex.getMessage();
        }
        return ""; // return value

    }

    /**
     * Closes the store after a failed read or write; one that is not open stays as it is.
     */
    private static void closeStore() {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException ex) {
        }
    }

}
