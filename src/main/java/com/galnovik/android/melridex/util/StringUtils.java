/*
 * Static helpers for strings and bytes: trimming ASCII and full-width spaces, null-tolerant
 * equality checks, readable file sizes, null-safe StringBuffer appends, and gzip compression of
 * strings carried as ISO-8859-1 text. The methods share no state. Only the two gzip methods depend
 * on each other, as each undoes the other's byte-to-character mapping.
 */
package com.galnovik.android.melridex.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StringUtils {
	/**
	 * Removes runs of ASCII spaces and ideographic (full-width) spaces from both ends, while tabs
	 * and newlines are kept. Null and empty input are returned unchanged, so a null argument
	 * yields null.
	 */
	public static String trim(String str) {
		String serverPath = "";
		if (null != str && !str.equals("")) {
			serverPath = str.replaceAll("^[　 ]+|[　 ]+$", "");
		} else {
			serverPath = str;
		}
		return serverPath;
	}
	
	public static String leftTrim(String str) {
		String serverPath = "";
		if (null != str && !str.equals("")) {
			serverPath = str.replaceAll("^[　 ]+", "");
		} else {
			serverPath = str;
		}
		return serverPath;
	}
	
	/**
	 * Strips only the trailing run, so leading spaces stay in place.
	 */
	public static String rightTrim(String str) {
		String serverPath = "";
		if (null != str && !str.equals("")) {
			serverPath = str.replaceAll("[　 ]+$", "");
		} else {
			serverPath = str;
		}
		return serverPath;
	}
	
	
	/**
	 * 判断字符串是否相等（忽略大小写，null视为空串）
	 * @return 相等返回true，否则返回false
	 * */
	public static boolean stringEquale(String str1, String str2) {
		// For example, null and "" compare equal, and "ABC" equals "abc".
		str1 = (str1 == null ? "" : str1);
		str2 = (str2 == null ? "" : str2);
		return str1.equalsIgnoreCase(str2);
	}
	/**
	 * Reads the whole stream as Big5 text line by line and joins the lines without their line
	 * breaks. It then re-encodes the text with the platform default charset, so the returned bytes
	 * can differ from the bytes read. On an IOException it logs the error and returns an empty
	 * array, because buffer is assigned only after the loop ends. Closing the reader in finally
	 * also closes the given stream.
	 */
	public static byte[] inputStreamToByte(final InputStream is) {
		String line = null; 
		StringBuilder builder = new StringBuilder();
		BufferedReader br = null;
		byte[] buffer = {};
		try {
			br = new BufferedReader(new InputStreamReader(is, "Big5"));
			
			while ((line = br.readLine()) != null) { 
				builder.append(line);  
			} 
			buffer = builder.toString().getBytes();
		} catch (IOException e) { 
			e.printStackTrace(); 
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}			
		} 
		
		return buffer;
	}
	
	/**
	 * Two nulls count as equal and exactly one null as unequal. Otherwise Vector.equals compares
	 * the elements in order and case-sensitively, unlike the String overload.
	 */
	public static boolean stringEquale(Vector<String> str1, Vector<String> str2) {
		boolean result = true;
		if (str1 == null && str2 == null) {
		} else if (str1 != null && str2 == null) {
			result = false;
		} else if (str1 == null && str2 != null) {
			result = false;
		} else {
			if (!str1.equals(str2)) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Picks the unit by dividing by 1024 at each step. Below 1024 the byte count is printed as an
	 * integer with " B". Larger sizes are printed as KB, M, G or T with exactly fractionDigits
	 * decimals in the default locale's format, e.g. 1536 bytes with 2 digits gives 1536/1024 =
	 * 1.5, shown as "1.50KB" in an English locale. fractionDigits must be non-null once filesize
	 * reaches 1024.
	 */
	public static String getSize(long filesize, Integer fraction,
			Integer fractionDigits) {
		String fileSize = null;
		String outValue = "0";
		NumberFormat nf = NumberFormat.getInstance();
		double no = filesize + 0.0;
		if (no < 1024) {
			outValue = String.valueOf((int) no);
			fileSize = outValue + " B";
			return fileSize;
		} else {
			nf.setMaximumFractionDigits(fractionDigits.intValue());
			nf.setMinimumFractionDigits(fractionDigits.intValue());
		}

		if (no / 1024 < 1024) {
			outValue = nf.format(no / 1024);
			fileSize = outValue + "KB";
			return fileSize;
		}
		// From here no holds kilobytes, so each further no / 1024 is the value in the next unit,
		// and anything of 1024 G or more falls through to T.
		no /= 1024.0;
		if (no / 1024 < 1024) {
			outValue = nf.format(no / 1024);
			fileSize = outValue + "M";
			return fileSize;
		}
		no /= 1024.0;
		if (no / 1024 < 1024) {
			outValue = nf.format(no / 1024);
			fileSize = outValue + "G";
			return fileSize;
		}
		no /= 1024.0;
		outValue = nf.format(no / 1024);
		fileSize = outValue + "T";
		return fileSize;
	}
	
	/**
	 * StringBuffer拼接字符串，null值转"",避免StringBuffer对象中的“null”
	 * @param sb 要拼接的缓存字符串对象
	 * @param s 要拼接的字符串
	 * @return
	 */
	public static StringBuffer append(StringBuffer sb, String s){
		if(s == null)
			s = "";
		// sb must be non-null, and the same buffer is returned so calls can be chained.
		sb.append(s);
		return sb;
	}
	
	/**
	 * 使用gzip压缩字符串
	 * @param primStr
	 * @return
	 */
    public static String strCommpressByGZip(String primStr) throws IOException {
        // Null or empty input is returned unchanged rather than compressed.
        if (primStr == null || primStr.length() == 0) {
            return primStr;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // The text is encoded with the platform default charset, which must match the charset used
        // when decompressing.
        gzip.write(primStr.getBytes());
        // Closing the gzip stream finishes the compressed data and its trailer, so out may be read
        // only after this call.
        gzip.close();
        // ISO-8859-1 maps each byte to one char and back, so the compressed bytes survive being
        // held in a String.
        primStr = out.toString("ISO-8859-1");  
        out.close();  
        return primStr;  
    }
    
    /**
     * 使用gzip解压缩字符串
     * @param strData
     * @return
     */
    public static String strUncommpressByGZip(String strData) throws java.io.IOException{
    	if (strData == null || strData.length() == 0){
    		return strData;
    	}
    	ByteArrayOutputStream buf = new ByteArrayOutputStream();
    	// Recovers the exact compressed bytes by reversing the ISO-8859-1 mapping used in
    	// strCommpressByGZip.
    	ByteArrayInputStream in = new ByteArrayInputStream(strData.getBytes("ISO-8859-1"));//编码注意
    	 GZIPInputStream gzip = new GZIPInputStream(in);  
    	 byte[] buffer = new byte[256]; int rc = 0;  
    	 // read returns -1 at end of stream, and each chunk of up to 256 bytes is copied into buf.
    	 while ((rc=gzip.read(buffer)) >= 0) {
             buf.write(buffer, 0, rc);         
         }
    	 // Decodes with the platform default charset to match the encoding applied before
    	 // compression.
    	 strData = buf.toString();
    	 buf.close(); in.close(); gzip.close();
    	return strData;
    }
}
