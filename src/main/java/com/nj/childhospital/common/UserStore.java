package com.nj.childhospital.common;

import com.nj.childhospital.util.AppDataProvider;

/**
 * The stored user under the name some request beans import.
 */
public class UserStore extends AppDataProvider {
}
