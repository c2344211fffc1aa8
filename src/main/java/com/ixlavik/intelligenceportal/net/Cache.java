package com.ixlavik.intelligenceportal.net;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 响应缓存: 键为 url+用户id+请求参数 的MD5
 */
@DatabaseTable(tableName = "CACHE")
public class Cache {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String key;
	@DatabaseField
	private String result;
	@DatabaseField
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
