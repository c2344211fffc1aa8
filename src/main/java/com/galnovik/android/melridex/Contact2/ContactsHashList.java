/*
 * Keeps a set of strings in a fixed array of singly linked chains, bucketed by the NodeElement
 * hash modulo the table size. It records every newly added string so callers can later turn the
 * additions, or the whole set, into ContactInfo objects through ContactUtil. insert and
 * searchAndInsert communicate through the isInsert flag, which insert reads and then resets after
 * each call.
 */
package com.galnovik.android.melridex.Contact2;

import java.util.ArrayList;
import java.util.List;

public class ContactsHashList{
	/**
	 * Bucket count; getContacts walks link[0..mo-1], so link must be at least mo long whenever
	 * either setter changes one of them.
	 */
	private int mo;
	private NodeElement link[];
	
	private List<String> extraString=new ArrayList<String>();
	
	private boolean isInsert=false;
	
	private ArrayList<ContactInfo> extraContact=new ArrayList<ContactInfo>();
	
	public ContactsHashList(int hashSize)
	{
		this.mo=hashSize;
		link=new NodeElement[hashSize];
		for(int i=0;i<hashSize;i++)
		{
			link[i]=null;
		}
	}
	
	
	public int getMo() {
		return mo;
	}


	public void setMo(int mo) {
		this.mo = mo;
	}


	public NodeElement[] getLink() {
		return link;
	}


	public void setLink(NodeElement[] link) {
		this.link = link;
	}


	public ArrayList<ContactInfo> getExtraContact() {
		return extraContact;
	}

	/**
	 * Appends to extraContact without clearing it, so a second call adds the same contacts again;
	 * call clearExtra between batches. Strings that make ContactUtil throw are skipped.
	 */
	public ArrayList<ContactInfo> getExtraContacts(){
		for(String a:extraString){
			try {
				extraContact.add(ContactUtil.getContact(a));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return extraContact;
	}

	public void setExtraContact(ArrayList<ContactInfo> extraContact) {
		this.extraContact = extraContact;
	}


	public void clearExtra(){
		extraString.clear();
		extraContact.clear();
	}


	/**
	 * 每条链查找是否存在传入的元素，不存在则追加到链尾
	 * @return 链头
	 */
	private NodeElement searchAndInsert(NodeElement p,NodeElement ele){
		NodeElement root=new NodeElement();
		if(p==null){
			root.value=ele.value;
			root.str=ele.str;
			extraString.add(ele.str);
			isInsert=true;
			root.nextNode=null;
			return root;
		}
		NodeElement q=new NodeElement();
		// Moves in step with q, so when no match is found it rests on the last node, where the new
		// node is appended.
		NodeElement tail=p;
		for(q=p;q!=null;q=q.nextNode)
		{
			if (q!=p){
				tail=tail.nextNode;
			}
			// Presence is decided by the hash value, not the text, so of two different strings
			// with equal hashes only the first is kept.
			if(q.value==ele.value)
			{
				return p;
			}
		}
		NodeElement t=new NodeElement();
		t.value=ele.value;
		t.str=ele.str;
		extraString.add(ele.str);
		isInsert=true;
		t.nextNode=null;
		tail.nextNode=t;
		return p;
	}
	
	public boolean insert(ContactInfo con)
	{
		boolean result=false;
		String oneString=con.toString();
		NodeElement ele=new NodeElement(oneString);
		
		// The hash is non-negative, so the index lies in 0..mo-1; a ContactInfo is stored as its
		// toString text.
		link[ele.value%mo]=searchAndInsert(link[ele.value%mo], ele);
		
		if(isInsert){
			isInsert=false;
			result=true;
		}
		return result;
	}
	
	public boolean insert(String str)
	{
		boolean result=false;
		NodeElement ele=new NodeElement(str);
		
		link[ele.value%mo]=searchAndInsert(link[ele.value%mo], ele);
		
		if(isInsert){
			isInsert=false;
			result=true;
		}
		return result;
	}
	
	
	public List<ContactInfo> getContacts(){
		List<ContactInfo> cons=new ArrayList<ContactInfo>();
		for(int i=0;i<mo;i++){
			NodeElement q=link[i];
			while(q!=null){
				try {
					cons.add(ContactUtil.getContact(q.str));
				} catch (Exception e) {
					e.printStackTrace();
				}
				q=q.nextNode;
			}
		}
		return cons;
	}
}
