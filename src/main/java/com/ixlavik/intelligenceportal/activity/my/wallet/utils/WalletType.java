package com.ixlavik.intelligenceportal.activity.my.wallet.utils;

import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a wallet id with a drawable id. getWalletList builds a new list on each call holding a
 * single entry: WALLET_Bestoay with the wallet_yizhifu image.
 */
public class WalletType {

	private final int id;
	private final int imgId;
	public static final int WALLET_Bestoay = 0;

	public WalletType(int id, int imgId) {
		this.id = id;
		this.imgId = imgId;
	}

	public static List<WalletType> getWalletList() {
		List<WalletType> list = new ArrayList<WalletType>();
		list.add(new WalletType(WALLET_Bestoay, R.drawable.wallet_yizhifu));
		return list;
	}

	public int getId() {
		return id;
	}

	public int getImgId() {
		return imgId;
	}

}
