package com.PrileLor.order.model;

import com.PrileLor.customer.modle.Style;

/**
 * A design style or a house type of the order pickers. getStyleList and getHouseTypList answer
 * with the rows that the billing screen reads as {@link Style}, so it is such a style.
 */
public class DesignStyle extends Style {

    /**
     * id and text are Style's fields; these getters only read them.
     */
    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
