/*
 * Holder for one stock record of a product, filled through setters after the no-argument
 * constructor; size is the only value that can be read back.
 */
package com.dorletra.Model;

/**
 * One ProductStock entry of a product detail: size, color, total_qty, in_stock, out_stock, stock_id and
 * stock_code.
 */
public class Shopping_Redeem_Product_Stock_Model {

    /**
     * All numeric fields are primitive ints, so any value that is never set reads as 0 rather than
     * null.
     */
    private int size;
    private int color;
    private int total_qty;
    private int in_stock;
    private int out_stock;
    private int stock_id;
    /**
     * stock_code is the only text field and stays null until it is set.
     */
    private String stock_code;

    public Shopping_Redeem_Product_Stock_Model() {
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    public void setIn_stock(int in_stock) {
        this.in_stock = in_stock;
    }

    public void setOut_stock(int out_stock) {
        this.out_stock = out_stock;
    }

    public void setStock_id(int stock_id) {
        this.stock_id = stock_id;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }
}
