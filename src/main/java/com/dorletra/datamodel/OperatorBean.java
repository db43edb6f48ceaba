/*
 * Fixed after construction. Callers must pass id, name and type in that order, since all three are
 * plain strings and a swap would still compile.
 */
package com.dorletra.datamodel;

/**
 * Operator row of operator_table: id, name and type, in the order Operator_DAO passes them.
 */
public class OperatorBean {

    private String id;
    private String name;
    private String type;

    public OperatorBean(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
