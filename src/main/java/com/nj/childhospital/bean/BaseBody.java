package com.nj.childhospital.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The BODY of a response: CLBZ is the status ("0" = done), CLJG the message.
 */
@Root(strict = false)
public class BaseBody {
    @Element(required = false)
    public String CLBZ;
    @Element(required = false)
    public String CLJG;
}
