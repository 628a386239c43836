/*
 * Gson mapping for a JSON object with resultado and descripcion text and a list of NotasModel
 * entries under "objeto".
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultadosNotas {
    @SerializedName("resultado")
    public String resultado;
    @SerializedName("descripcion")
    public String descripcion;
    @SerializedName("objeto")
    public List<NotasModel> objeto;
}
