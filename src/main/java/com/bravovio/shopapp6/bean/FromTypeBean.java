/*
 * One order source in a pick list. The screen toggles its select flag, while cantSelect has no
 * setter and can only be read.
 */
package com.bravovio.shopapp6.bean;

/**
 * One order source in a selection list.
 */
public class FromTypeBean {
    private int id;
    private String name;
    private boolean select;
    private boolean cantSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCantSelect() {
        return cantSelect;
    }
}
