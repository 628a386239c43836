/*
 * Gson mapping for a JSON object holding only resultado and descripcion text.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

public class ReclamosSacModel {
    @SerializedName("resultado")
    public String resultado;
    @SerializedName("descripcion")
    public String descripcion;
}
