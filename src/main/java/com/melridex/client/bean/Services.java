/*
 * Builds a tree of service addresses from a parsed JSON map. Each node takes its URL and weight,
 * and any serviceCluster array becomes child nodes built by this same constructor.
 */
package com.melridex.client.bean;

import com.melridex.client.model.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;

/**
 * 服务地址及其集群
 */
public class Services extends BaseModel {

	public Services(Map<String, Object> map){

		serviceUrl = getFromMapAsString(map, "service_url");
		weight = (int) getFromMapAsLong(map, "weight");
		Object tmp = map.get("serviceCluster");
		// Elements that are not maps are skipped. If serviceCluster is missing or is not an array,
		// services stays null rather than becoming an empty list.
		if (tmp != null && tmp instanceof JSONArray) {
			services = new ArrayList<Services>();

			for (Object obj : (JSONArray) tmp) {
				if (obj instanceof Map<?, ?>) {
					@SuppressWarnings("unchecked")
					Services item = new Services((Map<String, Object>) obj);
					services.add(item);
				}
			}
		} else {
			services = null;
		}
	}
	
	// 服务url
	public String serviceUrl;
	// 权重
	public int weight;
	public List<Services> services;
}
