/*
 * Chain node for ContactsHashList, holding a string and its hash.
 */
package com.galnovik.android.melridex.Contact2;

public class NodeElement{
	public int value=0;
	public String str=null;
	public NodeElement nextNode=null;
	
	NodeElement()
	{
		this.value=0;
		this.str=null;
	}
	
	NodeElement(String str)
	{
		this.str=str;
		this.value=BKDHash(str);
	}
	
	int BKDHash(String s)  
	{  
		int seed=131;
		int hash=0;
		for(int i=0;i<s.length();i++)
		{
			hash=hash*seed+s.charAt(i);
		}
		// Multiply-by-131 hash with int overflow wrapping, masked to non-negative; "ab" gives 97 *
		// 131 + 98 = 12805.
		return hash&0x7fffffff;
	}
}
