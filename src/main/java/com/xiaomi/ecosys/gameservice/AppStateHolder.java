package com.xiaomi.ecosys.gameservice;

/**
 * Process-wide package name slot; it is null until assigned.
 */
public class AppStateHolder {
    public static String currentPackage;
}
