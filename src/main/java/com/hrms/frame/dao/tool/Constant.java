/*
 * Holds the database driver, URL, credentials, catalog, schema and output path used by the model
 * XML generator as mutable statics, overwritten at class load from the genModelXml resource
 * bundle.
 */
package com.hrms.frame.dao.tool;

import java.util.ResourceBundle;

public class Constant {

    public static String DRIVER_NAME = "oracle.jdbc.driver.OracleDriver";

    public static String DB_URL = "jdbc:oracle:thin:@10.20.100.3:1521:easyhrp";

    public static String USER = "sa";

    public static String PASSWORD = "xxx";
    
    /**
     * Null catalog and schema leave JDBC metadata lookups unnarrowed by catalog or schema.
     */
    public static String CATALOG = null;
    
    public static String SCHEMA = null;

    public static String OUT_FILE = "c:\\model.xml";
    
    private static ResourceBundle resourceBundle;
    static {
    	try {
            // Keys are read in order, and a missing bundle or key stops the block, so fields
            // assigned earlier keep bundle values, later ones keep these defaults, and only the
            // message is printed.
            resourceBundle = ResourceBundle.getBundle("genModelXml");
            DRIVER_NAME = resourceBundle.getString("DRIVER_NAME");
            DB_URL = resourceBundle.getString("DB_URL");
            USER = resourceBundle.getString("USER");
            PASSWORD = resourceBundle.getString("PASSWORD");
            CATALOG = resourceBundle.getString("CATALOG");
            SCHEMA = resourceBundle.getString("SCHEMA");
            OUT_FILE = resourceBundle.getString("OUT_FILE");
        } catch (Exception mre) {
            System.out.println(mre.getMessage());
        }
    }


}
