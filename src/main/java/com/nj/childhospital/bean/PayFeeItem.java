package com.nj.childhospital.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One line of a bill or a charge.
 */
@Root(name = "ITEM", strict = false)
public class PayFeeItem {
    @Element(required = false)
    public String ITEM_NAME;
    @Element(required = false)
    public String ITEM_UNIT;
    @Element(required = false)
    public String COST;
    @Element(required = false)
    public String COUNT;
    @Element(required = false)
    public String JE;
}
