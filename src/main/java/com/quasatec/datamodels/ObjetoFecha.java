/*
 * Gson mapping for one entry of FechasModel's "objeto" list, holding the info and db text.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

public class ObjetoFecha {
    @SerializedName("info")
    public String info;
    @SerializedName("db")
    public String db;
}
