/*
 * Holds the result of a password change request: the code, msg and success entries are copied out
 * of a response map.
 */
package com.melridex.client.bean;

import com.melridex.client.model.BaseModel;

import java.util.Map;

/**
 * 修改密码
 */
public class ModifyPassword extends BaseModel {

	public ModifyPassword(Map<String, Object> map){
		code = getFromMapAsInteger(map, "code");
		msg = getFromMapAsString(map, "msg");
		success = getFromMapAsBoolean(map, "success");
	}
	
	// 错误代码
	public Integer code;
	// 响应消息
	public String msg;
	// 是否成功
	public boolean success;
	
}
