/*
 * A mutable row of the one-key payment table, holding column, detail and remark text with plain
 * getters and setters.
 */
package com.example.administrator.hangzhoudongzhan.bean;

/**
 * 一键缴费表的一行：栏目、详情、备注。
 */
public class OneKeyPaymentTableBean {
    private String column_name;
    /**
     * Spelled detal, like its getter and setter, so any rename has to change all three together.
     */
    private String detal;
    private String remarks;

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getDetal() {
        return detal;
    }

    public void setDetal(String detal) {
        this.detal = detal;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
