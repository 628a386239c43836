/*
 * Gson mapping for one entry of ResultadosNotas' "objeto" list, with three text fields.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

public class NotasModel {
    @SerializedName("fecha")
    public String fecha;
    @SerializedName("nota")
    public String nota;
    @SerializedName("estatus")
    public String estatus;
}
