/*
 * Gson mapping for one element of TiposPagosModel's "listado" array.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

public class ListadoTiposPagos {
    @SerializedName("idPago")
    public String idPago;
    @SerializedName("nombre")
    public String nombre;
}
