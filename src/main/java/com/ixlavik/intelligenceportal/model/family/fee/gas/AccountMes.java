package com.ixlavik.intelligenceportal.model.family.fee.gas;

public class AccountMes {
}
