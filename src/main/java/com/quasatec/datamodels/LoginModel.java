/*
 * Gson mapping for a JSON object with resultado and descripcion text and a list of
 * ObjetoLoginModel entries under "objeto".
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginModel {
    @SerializedName("resultado")
    public String resultado;
    @SerializedName("descripcion")
    public String descripcion;
    @SerializedName("objeto")
    public List<ObjetoLoginModel> objeto;
}
