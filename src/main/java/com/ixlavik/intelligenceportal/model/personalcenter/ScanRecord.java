package com.ixlavik.intelligenceportal.model.personalcenter;

public class ScanRecord {
}
