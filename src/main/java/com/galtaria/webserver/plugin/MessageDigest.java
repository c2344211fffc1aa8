/*
 * Computes a message digest of a UTF-8 string with the algorithm named in the args and returns it
 * as lowercase hex. An unknown algorithm, a missing key or an encoding error becomes an error
 * result instead.
 */
package com.galtaria.webserver.plugin;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>加密工具，按传入的算法名计算消息摘要
 * 
 *
 */
public class MessageDigest extends Plugin {

	@Override
	public PluginResult exec(String action, JSONObject args) throws ActionNotFoundException {
		if ("digest".equals(action)) {
			return digest(args);
		}
		throw new ActionNotFoundException("MessageDigest", action);
	}
	
	private PluginResult digest(JSONObject args){
		PluginResult result = null;
		
		try {
			String source = args.getString("source");
			String algorithm = args.getString("algorithm");
			// The algorithm name goes straight to getInstance, so any name the platform's
			// providers know works, such as "MD5" or "SHA-256". Any other name throws
			// NoSuchAlgorithmException.
			java.security.MessageDigest digest = java.security.MessageDigest.getInstance(algorithm);
			byte[] sourceB = source.getBytes("utf-8");
			byte[] out = digest.digest(sourceB);
			String _digest = byte2HexStr(out);
			result = new PluginResult(_digest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			result = PluginResult.newErrorPluginResult(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = PluginResult.newErrorPluginResult(e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			result = PluginResult.newErrorPluginResult(e.getMessage());
		}
		
		return result;
	}
	
	
	
	//将二进制数据转化成十六进制字符串    
	public static String byte2HexStr(byte[] b)  
	{  
	 String stmp="";  
	 StringBuilder sb = new StringBuilder("");  
	 for (int n=0;n<b.length;n++)  
	 {  
	  // Masking with 0xFF turns a signed byte into 0 to 255, so byte -1 becomes "ff" rather than
	  // "ffffffff". Single-digit values get a leading zero, so 10 becomes "0a", and each byte
	  // yields exactly two characters.
	  stmp = Integer.toHexString(b[n] & 0xFF);  
	  sb.append((stmp.length()==1)? "0"+stmp : stmp);  
	 }  
	 return sb.toString().trim();  
	} 

}
