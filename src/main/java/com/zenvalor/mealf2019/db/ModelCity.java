/*
 * Defines the table and column names of the city table as constants and performs no database work
 * of its own.
 */
package com.zenvalor.mealf2019.db;

public class ModelCity {

    //city table
    public static final String TBL_NAME = "tbl_city";
    public static final String COL_ID = "_id";
    public static final String COL_CITY_ID = "city_id";
    public static final String COL_CITY_NAME = "city_name";
    public static final String COL_COUNTRY_CODE = "country_code";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";


    public final String TAG = "MODEL_CITY";

}
