/*
 * Read-only event payload carrying an int level set at construction.
 */
package com.solririo.merchant.event;

public class LevelHolder {
    private int level;

    public LevelHolder(int level) {
        this.level = level;
    }
 
    public int getLevel() {
        return level;
    }

   
}
