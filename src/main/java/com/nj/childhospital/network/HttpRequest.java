package com.nj.childhospital.network;

/**
 * The request under the package most screens import; its builders are inherited.
 */
public class HttpRequest extends com.nj.childhospital.net.HttpRequest {
}
