package com.ixlavik.intelligenceportal.model.city.medical;

public class MedicalEntity {
}
