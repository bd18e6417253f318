/*
 * Four area levels, each tied to a fixed number, from 1 for PROVINCE to 4 for TOWN.
 */
package com.app.library.widget.dialog.enums;

/**
 * 区域级别（level为接口参数）
 */
public enum AreaType {
    PROVINCE(1), CITY(2), DISTRICT(3), TOWN(4);

    private final int level;

    AreaType(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
