package com.nj.childhospital.data;

/**
 * The stored data under the package some screens import.
 */
public class AppDataProvider extends com.nj.childhospital.util.AppDataProvider {
}
