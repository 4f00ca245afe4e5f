package com.valnelor.ticket.model;

import java.io.Serializable;

/**
 * Current search filter; the three fields start as empty strings and setModel never sets them to
 * null, so equals can compare them directly.
 */
public class TicketResultsFilterModel implements Serializable{

    public String cityCode = "";
    public String typeCode = "";
    public String tags = "";

    /**
     * A null argument leaves that field unchanged instead of clearing it.
     */
    public void setModel(String cityCode, String tktCode, String tagWithCommas) {
        if (cityCode != null) {
            this.cityCode = cityCode;
        }
        if (tktCode != null) {
            this.typeCode = tktCode;
        }
        if (tagWithCommas != null) {
            this.tags = tagWithCommas;
        }
    }

    /**
     * This overloads rather than overrides Object.equals, so collections and equals(Object) calls
     * still use identity; hashCode is not defined either.
     */
    public boolean equals(TicketResultsFilterModel model) {
        if (model == null) {
            return false;
        }
        return this.cityCode.equals(model.cityCode)
                && this.typeCode.equals(model.typeCode)
                && this.tags.equals(model.tags);
    }
}
