/*
 * A mutable pair of section and row, compared, hashed and printed by both fields.
 */
package com.braroto.lockscreen;

import java.util.Locale;

public class ListPosition {
    public int section;
    public int row;

    public ListPosition( int section, int row) {
        this.section = section;
        this.row = row;
    }

    public ListPosition() {
        this(0, 0);
    }
    
    @Override
    public int hashCode() {
    	// For example, section 2 and row 5 give 67. Different pairs can share a hash, such as (0,
    	// 31) and (1, 0). Changing the public fields after using the object as a map key would
    	// make the entry unreachable.
    	return section * 31 + row;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ListPosition)) {
            return false;
        }
        ListPosition p = (ListPosition)o;
        return section == p.section && row == p.row;
    }
    
    @Override
    public String toString() {
    	return String.format(Locale.ENGLISH, "section=%d, row=%d", section, row);
    }
}
