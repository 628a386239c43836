/*
 * Gson mapping for a JSON object with resultado and descripcion text; its "notActivas" array is
 * read into the field named listado.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotActivasModel {
    @SerializedName("resultado")
    public String resultado;
    @SerializedName("descripcion")
    public String descripcion;
    @SerializedName("notActivas")
    public List<ListNotActivasModel> listado;
}
