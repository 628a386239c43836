/*
 * Gson mapping for one element of NumerosCuentasModel's "listado" array, all three fields as text.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

public class ListadoNumerosCuentas {
    @SerializedName("idBanco")
    public String idBanco;
    @SerializedName("numero")
    public String numero;
    @SerializedName("divisa")
    public String divisa;
}
