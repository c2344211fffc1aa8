package com.nj.childhospital.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A visit card of one of the user's card holders, with the holder's name and phone (GETREGYLCARD).
 */
@Root(name = "YLCARD", strict = false)
public class PatYLCard extends JZCard {
    @Element(required = false)
    public String PAT_NAME;
    @Element(required = false)
    public String MOBILE_NO;
}
