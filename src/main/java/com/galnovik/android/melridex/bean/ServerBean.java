/*
 * Serializable record of one device entry: id, name, ip, pc, port and status. Equality and hashing
 * use only pc, so entries are matched by pc no matter what the other fields hold.
 */
package com.galnovik.android.melridex.bean;

import java.io.Serializable;

public class ServerBean implements Serializable {

	private static final long serialVersionUID = 1L;
	// UID
	private String id;
	// 设备名
	private String name;	
	// 设备   IP
	private String ip;
	// 设备  PC
	private String pc;
	// 设备   PORT
	private int port = 80;
	// 设备 状态
	private int status = 0;

	/**
	 * 默认构造
	 */
	public ServerBean() {
		super();
	}
	/**
	 * 添加设备fragment item 构造
	 */
	public ServerBean(String pc){
		super();
		// Fixed id marks this as the add entry; name and ip stay null and port stays 80.
		this.id = "add_devices";
		this.pc = pc;
	}

	public ServerBean(String key, String pc) {
		this.id = key;
		this.pc = pc;
		this.name = pc;
		this.ip = pc;
	}
	public ServerBean(String id, String name, String ip, String pc, int port,int status) {
		this.id = id;
		this.name = name;
		if (!ip.startsWith("http://") && !ip.startsWith("https://")) {
			this.ip = "http://" + ip;
		} else {
			this.ip = ip;
		}
		this.pc = pc;
		this.port = port;
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		if(!ip.startsWith("http://")&&!ip.startsWith("https://")){
			this.ip = "http://"+ip;
		}else{
			this.ip = ip;
		}
		
	}
	public String getPc() {
		return pc;
	}
	public void setPc(String pc) {
		this.pc = pc;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	@Override
	public boolean equals(Object o) {
		// Two beans with the same pc are equal even if ip or status differ; a bean whose pc is
		// null is never equal to any other.
		if(o instanceof ServerBean){
			ServerBean sb1 = (ServerBean) o;
			if(sb1.getPc() != null){
				if(sb1.getPc().equals(pc)){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals by hashing pc alone, with 0 when pc is null.
		return pc == null ? 0 : pc.hashCode();
	}
}
