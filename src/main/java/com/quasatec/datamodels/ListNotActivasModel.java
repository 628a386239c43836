/*
 * Gson mapping for one entry of NotActivasModel's list, with three text fields.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

public class ListNotActivasModel {
    @SerializedName("sac")
    public String sac;
    @SerializedName("creditos")
    public String creditos;
    @SerializedName("tecnico")
    public String tecnico;
}
