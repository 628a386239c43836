/*
 * Gson mapping for a JSON object with resultado and descripcion text; its "listado" array fills
 * listadoCuentas.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NumerosCuentasModel {
    @SerializedName("resultado")
    public String resultado;
    @SerializedName("descripcion")
    public String descripcion;
    @SerializedName("listado")
    public List<ListadoNumerosCuentas> listadoCuentas;

}
