/*
 * Gson-mapped holder for a response with Code, Result and PkId string fields, each read and
 * written through plain getters and setters. The constructor sets only code and result, so PkId
 * stays null until it is set or deserialized.
 */
package com.dorletra.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_result
{

    /**
     * SerializedName binds each field to its capitalised JSON key, for example "Code", independent
     * of the field name.
     */
    @Expose
    @SerializedName("Code")
    String Code;
    @Expose
    @SerializedName("Result")
    String Result;

    @Expose
    @SerializedName("PkId")
    String PkId;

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

    public Datamodel_result(String code, String result) {
        Code = code;
        Result = result;

    }

    public String getPkId() {
        return PkId;
    }

    public void setPkId(String pkId) {
        PkId = pkId;
    }
}
