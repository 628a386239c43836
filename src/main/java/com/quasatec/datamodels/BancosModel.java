/*
 * Gson mapping for a JSON object with resultado and descripcion text plus a list of
 * ListadoBancosModel read from the key "listado".
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BancosModel {
    @SerializedName("resultado")
    public String resultado;
    @SerializedName("descripcion")
    public String descripcion;
    @SerializedName("listado")
    public List<ListadoBancosModel> listadoBancos;
}
