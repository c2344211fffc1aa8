package com.ixlavik.intelligenceportal.model.my.traffic;

public class CarNum {
}
