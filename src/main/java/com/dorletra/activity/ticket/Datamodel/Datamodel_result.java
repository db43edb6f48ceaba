/*
 * Holds a server reply of three strings, Code, Result and PkId, as Gson reads them from JSON keys
 * of the same names; nothing here parses or checks them.
 */
package com.dorletra.activity.ticket.Datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_result {
    @SerializedName("Code")
    @Expose
    String Code;

    @SerializedName("Result")
    @Expose
    String Result;

    @SerializedName("PkId")
    @Expose
    String PkId;

    /**
     * Arguments follow field order, code first; Gson fills the fields without calling this
     * constructor.
     */
    public Datamodel_result(String code, String result, String pkId) {
        Code = code;
        Result = result;
        PkId = pkId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getPkId() {
        return PkId;
    }

    public void setPkId(String pkId) {
        PkId = pkId;
    }
}
